// Part of the stand-in web services for the search kit (see SearchKitServer): the iTunes search
// API (/search?term=...&media=podcast), the top podcasts chart (/<cc>/rss/toppodcasts/limit=N
// [/genre=G]/explicit=B/json), the lookup API (/lookup?id=) and each podcast's RSS feed.
package standin.searchkit

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Answers the iTunes search, lookup and top-podcasts chart paths, and each podcast's RSS feed,
 * from Catalogue.podcasts. serve tries /search and /lookup first and reads any other path as a
 * chart URL.
 */
internal object ITunes {
    const val HOST = "itunes.apple.com"
    const val FEEDS_HOST = "feeds"
    private val chart = Regex("""/([a-z]{2})/rss/toppodcasts/limit=(\d+)(?:/genre=(\d+))?/explicit=(true|false)/json""")

    fun serve(call: Call): Reply {
        when (call.path) {
            "/search" -> {
                val term = call.query["term"].orEmpty()
                val country = call.query["country"]?.lowercase()
                val explicit = call.query["explicit"] != "No"
                // The media parameter is ignored, so only podcasts ever match, where iTunes
                // searches all media unless media is given. With no country, every podcast passes
                // here, where iTunes falls back to US.
                val found = Catalogue.podcasts.filter {
                    Catalogue.matches(term, it.name, it.artist) && (country == null || country in it.countries) && (explicit || !it.explicit)
                }.take(call.query["limit"]?.toIntOrNull() ?: 50)
                return results(call, found)
            }
            "/lookup" -> return results(call, Catalogue.podcasts.filter { it.id.toString() == call.query["id"] })
        }
        val (country, limit, genre, explicit) = chart.matchEntire(call.path)?.destructured ?: return Reply.text(404, "Not Found")
        val top = Catalogue.podcasts
            .filter { country in it.countries && (genre.isEmpty() || it.genre.toString() == genre) && (explicit == "true" || !it.explicit) }
            .sortedByDescending { it.listeners }
            .take(limit.toInt())
        return Reply.json(buildJsonObject {
            putJsonObject("feed") {
                putJsonObject("title") { put("label", "iTunes Store: Top Podcasts") }
                put("entry", JsonArray(top.map { podcast ->
                    buildJsonObject {
                        putJsonObject("im:name") { put("label", podcast.name) }
                        putJsonObject("im:artist") { put("label", podcast.artist) }
                        putJsonObject("id") {
                            put("label", "${call.server.url(HOST)}/$country/podcast/id${podcast.id}")
                            putJsonObject("attributes") { put("im:id", podcast.id.toString()) }
                        }
                    }
                }))
            }
        })
    }

    private fun results(call: Call, podcasts: List<Catalogue.Podcast>) = Reply.json(buildJsonObject {
        put("resultCount", podcasts.size)
        put("results", JsonArray(podcasts.map { podcast ->
            buildJsonObject {
                put("wrapperType", "track")
                put("kind", "podcast")
                put("collectionId", podcast.id)
                put("trackId", podcast.id)
                put("artistName", podcast.artist)
                put("collectionName", podcast.name)
                put("trackName", podcast.name)
                put("feedUrl", "${call.server.url(FEEDS_HOST)}/${podcast.id}.xml")
                put("trackViewUrl", "${call.server.url(HOST)}/podcast/id${podcast.id}")
                put("artworkUrl100", Media.imageUrl(call, "podcast-${podcast.id}-100"))
                put("collectionExplicitness", if (podcast.explicit) "explicit" else "notExplicit")
                put("trackCount", podcast.episodes.size)
            }
        }))
    })

    /** A podcast's RSS 2.0 feed with the iTunes tags. */
    fun serveFeed(call: Call): Reply {
        val podcast = Catalogue.podcasts.firstOrNull { "/${it.id}.xml" == call.path } ?: return Reply.text(404, "Not Found")
        val media = call.server.url(Media.HOST)
        val items = podcast.episodes.joinToString("\n") { episode ->
            """<item><title>${x(episode.title)}</title><link>${call.server.url(FEEDS_HOST)}/${podcast.id}/${episode.guid}</link>
            |<description>${x(episode.description)}</description><guid isPermaLink="false">${episode.guid}</guid>
            |<pubDate>${episode.date}</pubDate><enclosure url="$media/audio/${episode.guid}.mp3" length="${episode.seconds * 16000}" type="audio/mpeg"/>
            |<itunes:duration>${episode.seconds}</itunes:duration></item>""".trimMargin()
        }
        return Reply.text(
            200,
            """<?xml version="1.0" encoding="UTF-8"?>
            |<rss version="2.0" xmlns:itunes="http://www.itunes.com/dtds/podcast-1.0.dtd"><channel>
            |<title>${x(podcast.name)}</title><link>${call.server.url(HOST)}/podcast/id${podcast.id}</link>
            |<description>${x(podcast.name)} by ${x(podcast.artist)}</description><itunes:author>${x(podcast.artist)}</itunes:author>
            |<image><url>${Media.imageUrl(call, "podcast-${podcast.id}-600")}</url><title>${x(podcast.name)}</title></image>
            |$items
            |</channel></rss>""".trimMargin(),
            "application/rss+xml; charset=utf-8",
        )
    }

    private fun x(text: String) = GoogleImages.escape(text)
}
