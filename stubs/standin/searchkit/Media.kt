// Part of the stand-in web services for the search kit (see SearchKitServer): the files the other
// stand-ins link to (thumbnails, artwork, streams, episodes, downloads), so that no link leads off
// this machine. Images are drawn here, one colour per name; audio and video get a short
// placeholder body of their type, as no media is encoded here.
package standin.searchkit

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

internal object Media {
    const val HOST = "media"

    fun serve(call: Call): Reply {
        val name = call.path.substringAfterLast('/')
        return when (name.substringAfterLast('.', "")) {
            "jpg" -> Reply(200, "image/jpeg", image(name))
            "mp4" -> Reply(200, "video/mp4", "stand-in video $name".toByteArray())
            "mp3" -> Reply(200, "audio/mpeg", "stand-in audio $name".toByteArray())
            else -> Reply.text(404, "Not Found")
        }
    }

    private fun image(name: String): ByteArray {
        val image = BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = java.awt.Color(name.hashCode() and 0xFFFFFF)
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    fun imageUrl(call: Call, name: String) = "${call.server.url(HOST)}/img/$name.jpg"
}
