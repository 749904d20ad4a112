// Stand-in for the RSS reader library that MLPodcast imports as rss.FeedReader, which no registry
// serves: it parses an RSS 2.0 feed (with the iTunes podcast tags) into the fields the podcast
// code reads, using jsoup's XML parser.
package rss

import okhttp3.OkHttpClient
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser

/** The client is the one the library would load feeds with; parseReader reads a feed already loaded. */
class FeedReader(private val client: OkHttpClient) {

    class Feed(val title: String?, val image: Image?, val author: Author?, val items: List<Item>)
    class Image(val url: String?)
    class Author(val name: String?)
    class Item(val title: String?, val description: String?, val guid: String?, val enclosure: Enclosure?)
    class Enclosure(val url: String?)

    /** Throws IllegalArgumentException when the text holds no RSS channel. */
    fun parseReader(xml: String): Feed {
        val channel = Jsoup.parse(xml, "", Parser.xmlParser()).selectFirst("rss > channel")
            ?: throw IllegalArgumentException("Not an RSS feed")
        val imageUrl = channel.selectFirst("> image > url")?.text()
            ?: channel.selectFirst("> itunes|image")?.attr("href")
        val author = channel.childText("itunes:author") ?: channel.childText("managingEditor")
        return Feed(
            title = channel.childText("title"),
            image = imageUrl?.let { Image(it) },
            author = author?.let { Author(it) },
            items = channel.select("> item").map { item ->
                Item(
                    title = item.childText("title"),
                    description = item.childText("description") ?: item.childText("itunes:summary"),
                    guid = item.childText("guid"),
                    enclosure = item.selectFirst("> enclosure")?.let { Enclosure(it.attr("url")) },
                )
            },
        )
    }

    private fun Element.childText(tag: String): String? =
        children().firstOrNull { it.tagName() == tag }?.text()
}
