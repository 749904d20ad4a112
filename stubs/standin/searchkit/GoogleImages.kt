// Part of the stand-in web services for the search kit (see SearchKitServer): Google's image
// search page (/search?q=...&tbm=isch, next pages with &start=N). Each hit is written into the
// page's data as Google does, [1,[0,"id",[thumbnail,w,h],[image,w,h],...,{"2003":[...],"2001":[...]}]].
package standin.searchkit

import kotlinx.serialization.json.JsonPrimitive

/**
 * Answers only /search and gives 404 for any other path. It skips start matching images, keeps
 * four, and makes each thumbnail a tenth of the full image's size.
 */
internal object GoogleImages {
    const val HOST = "www.google.com"
    private const val PAGE = 4

    fun serve(call: Call): Reply {
        if (call.path != "/search") return Reply.text(404, "Not Found")
        val query = call.query["q"].orEmpty()
        val start = call.query["start"]?.toIntOrNull() ?: 0
        val hits = Catalogue.images.filter { Catalogue.matches(query, it.title, it.tags) }.drop(start).take(PAGE)
        val items = hits.joinToString(",") { image ->
            val thumb = Media.imageUrl(call, "${image.id}-thumb")
            val full = Media.imageUrl(call, image.id)
            val page = "https://${image.site}/${image.id}"
            "[1,[0,${q(image.id)},[${q(thumb)},${image.width / 10},${image.height / 10}]," +
                "[${q(full)},${image.width},${image.height}],null,0,\"rgb(40,40,40)\",null,0," +
                "{\"2003\":[null,${q(image.id)},${q(page)},${q(image.title)},null,null,${q(image.site)}]," +
                "\"2001\":[0,0,0,\"\",\"\"]}]]"
        }
        return Reply.html(
            """<!doctype html><html><head><title>${escape(query)} - Google Search</title></head>
            |<body><div id="islrg"></div>
            |<script nonce="sk">AF_initDataCallback({key: 'ds:1', hash: '2', data:[null,[$items]], sideChannel: {}});</script>
            |</body></html>""".trimMargin()
        )
    }

    private fun q(text: String) = JsonPrimitive(text).toString()

    fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
