// Part of the stand-in web services for the search kit (see SearchKitServer): the small catalogue
// that every stand-in answers from. Pages and JSON are built from it and the query sent.
package standin.searchkit

import java.util.Base64
import java.util.Locale

internal object Catalogue {

    class Track(
        /** An 11-character video id, as YouTube's. */
        val id: String,
        val title: String,
        val artist: String,
        val seconds: Int,
        val views: Long,
        val tags: String,
        /** Country codes of the charts it is in. */
        val countries: Set<String>,
        val live: Boolean = false,
    ) {
        val artistId get() = "/g/11" + artist.lowercase().filter { it.isLetter() }.take(8)
        /**
         * The id is 100000 plus the track's place in the list, so the first track is 100000.
         */
        val soundCloudId get() = 100000L + tracks.indexOf(this)
        /**
         * For example, 3600 seconds gives "1:00:00" and 245 gives "4:05".
         */
        val length get() = if (seconds >= 3600) "%d:%02d:%02d".format(Locale.ROOT, seconds / 3600, seconds / 60 % 60, seconds % 60)
        else "%d:%02d".format(Locale.ROOT, seconds / 60, seconds % 60)
    }

    class Playlist(val id: String, val title: String, val owner: String, val trackIds: List<String>) {
        val tracks get() = trackIds.map { id -> Catalogue.tracks.first { it.id == id } }
    }

    class Image(val id: String, val title: String, val site: String, val width: Int, val height: Int, val tags: String)

    class Episode(val guid: String, val title: String, val description: String, val seconds: Int, val date: String)

    class Podcast(
        val id: Long,
        val name: String,
        val artist: String,
        val genre: Int,
        val explicit: Boolean,
        val countries: Set<String>,
        val listeners: Int,
        val episodes: List<Episode>,
    )

    val tracks = listOf(
        Track("rainyLofi01", "Rainy Day Lo-Fi Beats", "Lofi Harbor", 3600, 5_400_000, "lofi chill study rain", setOf("us", "gb", "vn")),
        Track("pianoNight1", "Midnight Piano Study Session", "Keys at Night", 2700, 1_250_000, "piano study calm", setOf("us", "gb")),
        Track("lofiRadio01", "Lo-Fi Coffee Shop Radio", "Lofi Harbor", 0, 48_000, "lofi chill radio", setOf("us"), live = true),
        Track("oceanSleep1", "Ocean Waves for Sleep", "Calm Tides", 5400, 9_800_000, "sleep ocean relax", setOf("us", "gb", "vn")),
        Track("jazzFire001", "Jazz Piano by the Fire", "Keys at Night", 1980, 730_000, "jazz piano cozy", setOf("gb")),
        Track("summerPop01", "Summer Road Trip Pop Hits", "Sunny Sound", 245, 12_300_000, "pop summer hits", setOf("us", "vn")),
        Track("lofiStudy02", "Lo-Fi Study Beats Vol. 2", "Lofi Harbor", 2400, 2_100_000, "lofi study chill", setOf("us", "gb")),
        Track("guitarMorn1", "Acoustic Guitar Morning", "Wooden Strings", 212, 410_000, "guitar acoustic morning", setOf("us")),
        Track("lofiDrive01", "Lo-Fi Night Drive", "Neon Tapes", 198, 3_300_000, "lofi night drive synth", setOf("us", "gb", "vn")),
        Track("pianoFocus1", "Classical Piano for Focus", "Keys at Night", 3540, 880_000, "piano classical focus study", setOf("vn")),
        Track("synthSunset", "Synthwave Sunset Mix", "Neon Tapes", 4020, 1_900_000, "synthwave retro", setOf("gb", "vn")),
        Track("lofiWinter1", "Lo-Fi Hip Hop Winter", "Lofi Harbor", 227, 640_000, "lofi hiphop winter chill", setOf("us")),
    )

    val playlists = listOf(
        Playlist("PLlofiEssen01", "Lo-Fi Essentials", "Lofi Harbor", listOf("rainyLofi01", "lofiStudy02", "lofiDrive01", "lofiWinter1", "lofiRadio01")),
        Playlist("PLpianoStud01", "Piano for Studying", "Keys at Night", listOf("pianoNight1", "jazzFire001", "pianoFocus1")),
        Playlist("PLroadTrip001", "Road Trip", "Sunny Sound", listOf("summerPop01", "lofiDrive01", "synthSunset", "guitarMorn1")),
        Playlist("PLsleepLofi01", "Lo-Fi Sleep", "Calm Tides", listOf("oceanSleep1", "rainyLofi01")),
    )

    val images = listOf(
        Image("cat-window", "Cat sitting by the window", "pets-daily.example", 1600, 1067, "cat window pet"),
        Image("cat-kitten", "Sleeping kitten on a blanket", "kitten-corner.example", 1200, 800, "cat kitten sleep"),
        Image("cat-garden", "Orange cat in the garden", "pets-daily.example", 2048, 1365, "cat garden orange"),
        Image("cat-black", "Black cat portrait", "photo-club.example", 1080, 1350, "cat black portrait"),
        Image("cat-box", "Cat in a cardboard box", "kitten-corner.example", 1280, 960, "cat box funny"),
        Image("cat-snow", "Cat walking in the snow", "photo-club.example", 1920, 1280, "cat snow winter"),
        Image("beach-sunset", "Sunset over the beach", "travel-notes.example", 1920, 1080, "beach sunset sea"),
        Image("beach-palms", "Palm trees on a white beach", "travel-notes.example", 1600, 900, "beach palm tropical"),
        Image("mountain-lake", "Mountain lake at dawn", "photo-club.example", 2400, 1600, "mountain lake dawn"),
        Image("mountain-snow", "Snowy mountain peak", "travel-notes.example", 2000, 1333, "mountain snow winter"),
    )

    val podcasts = listOf(
        Podcast(
            1000001, "The Byte Sized Show", "Byte Media", 1318, false, setOf("us", "gb"), 52000,
            listOf(
                Episode("byte-12", "Phones that last", "How long should a phone live?", 1920, "Mon, 02 Dec 2024 08:00:00 GMT"),
                Episode("byte-11", "Home networks", "Routers, mesh and the rest.", 2310, "Mon, 25 Nov 2024 08:00:00 GMT"),
            ),
        ),
        Podcast(
            1000002, "Morning News Brief", "Daily Desk", 1489, false, setOf("us"), 88000,
            listOf(
                Episode("brief-300", "Tuesday briefing", "The stories of the day.", 900, "Tue, 03 Dec 2024 06:00:00 GMT"),
            ),
        ),
        Podcast(
            1000003, "Late Night Comedy Hour", "Laugh Factory Audio", 1303, true, setOf("us", "gb"), 31000,
            listOf(
                Episode("lnc-45", "Open mic", "New voices on stage.", 3600, "Fri, 29 Nov 2024 22:00:00 GMT"),
                Episode("lnc-44", "Road stories", "Touring tales.", 3480, "Fri, 22 Nov 2024 22:00:00 GMT"),
            ),
        ),
        Podcast(
            1000004, "Tech Talk Weekly", "Byte Media", 1318, false, setOf("us", "vn"), 27000,
            listOf(
                Episode("ttw-88", "Smart TVs explained", "What a TV does with your data.", 2700, "Wed, 27 Nov 2024 12:00:00 GMT"),
            ),
        ),
        Podcast(
            1000005, "Music History Tapes", "Sunny Sound", 1310, false, setOf("gb"), 12000,
            listOf(
                Episode("mht-7", "The synth years", "How synthesizers changed pop.", 2460, "Sun, 01 Dec 2024 10:00:00 GMT"),
            ),
        ),
    )

    /** True when every word of the query is in the text; hyphens are ignored, so lo-fi is lofi. */
    fun matches(query: String, vararg texts: String): Boolean {
        val words = normal(query).split(' ').filter { it.isNotEmpty() }
        val text = normal(texts.joinToString(" "))
        return words.isNotEmpty() && words.all { it in text }
    }

    private fun normal(text: String) = text.lowercase().replace("-", "")

    /** Page tokens carry what the next page needs: opaque, URL-safe text, as the services' are. */
    fun token(vararg parts: Any): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(parts.joinToString("\n").toByteArray())

    fun untoken(token: String): List<String>? =
        runCatching { String(Base64.getUrlDecoder().decode(token)).split("\n") }.getOrNull()
}
