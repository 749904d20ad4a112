/*
 * Runs an embedded Ktor server on Netty that sends local media files, PNG thumbnails and video
 * downloads to other devices over HTTP. The getUrl functions turn a content Uri into a file path
 * and register it in sharedPaths. They then build a link that carries that path as the encoded
 * file query value. Each route handler serves a path only when it finds it in that set.
 * createService must run before the URL builders, because they read port, which stays 0 until
 * then.
 */
package co.garrebex.remote.sony.util.server

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import co.garrebex.remote.sony.util.Network
import co.garrebex.remote.sony.util.file.FileUtil
import io.ktor.http.ContentDisposition
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.plugins.autohead.AutoHeadResponse
import io.ktor.server.plugins.callloging.CallLogging
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.plugins.cors.routing.CORS
import io.ktor.server.plugins.defaultheaders.DefaultHeaders
import io.ktor.server.plugins.partialcontent.PartialContent
import io.ktor.server.response.header
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondFile
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

object KtorSever {
    var port = 0
    /**
     * Image, Video and Thumbnail name the routes; File names the query parameter that the builders
     * add and the handlers read back.
     */
    const val Image: String = "image"
    const val Video: String = "video"
    const val File: String = "file"
    const val Thumbnail: String = "thumbnail"

    const val TAG = "KtorSever"

    /**
     * Holds the paths a handler may serve, each with the leading slash that share adds. It is a
     * concurrent set because the URL builders add to it while request handlers read it. Nothing in
     * this object removes entries, not even stopService.
     */
    private val sharedPaths: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Prefixes the path with a slash and registers it, so "a/b.jpg" becomes "/a/b.jpg". A null
     * path becomes "/null". Adding a path that is already there leaves the set unchanged.
     */
    private fun share(path: String?): String {
        val fullPath = "/$path"
        sharedPaths.add(fullPath)
        return fullPath
    }

    /**
     * Null until createService starts an engine, and null again after stopService.
     */
    private var server: ApplicationEngine? = null

    /**
     * Serves on every interface of the phone, or on the address that the setting
     * `sony.mediaserver.host` names.
     */
    fun createService() {
        // Stored in port so that the URL builders can put the same number into their links.
        port = getFreePort()

        // The start(false) call at the end returns at once instead of blocking the caller until
        // the engine stops.
        server = embeddedServer(Netty, port = port, host = System.getProperty("sony.mediaserver.host", "0.0.0.0")) {
            // These headers go on every response, including the 404 and 400 texts. The DLNA values
            // are fixed strings sent as written.
            install(DefaultHeaders) {
                header("Accept-Ranges", "bytes")
                header("transferMode.dlna.org", "Streaming")
                header(
                    "contentFeatures.dlna.org",
                    "DLNA.ORG_PN=MPEG_PS_PAL;" +
                            "DLNA.ORG_OP=01;" +
                            "DLNA.ORG_FLAGS=01700000000000000000000000000000"
                )
                header("Connection", "Keep-Alive")
            }
            install(CallLogging)
            install(ContentNegotiation)
            install(AutoHeadResponse)
            install(CORS)
            // Lets respondFile answer Range requests with a partial slice of the file, and
            // AutoHeadResponse answers HEAD requests through the GET routes.
            install(PartialContent)

            routing {
                route("/$Image"){
                    get("{file...}"){
                        try {
                            // Timber.tag applies only to the next log call, which is why it is set
                            // again before every log line.
                            Timber.tag(TAG)
                            Timber.d("Image ${call.parameters}")
                            // Holds the decoded query value, for example "/a/b.jpg" from
                            // file=%2Fa%2Fb.jpg. It must match a sharedPaths entry exactly.
                            val fileUrl = call.parameters["file"]
                            if (fileUrl != null) {
                                // Disk checks and sending run on the IO dispatcher, so this
                                // blocking work stays off the engine's request threads.
                                withContext(Dispatchers.IO) {
                                    val file = java.io.File(fileUrl)
                                    // Serves the path only if share registered it and it still
                                    // exists on disk; otherwise the reply is a 404 text.
                                    if (fileUrl !in sharedPaths || !file.exists()) {
                                        call.respondText("File not found", status = HttpStatusCode.NotFound)
                                    } else {
                                        Timber.tag(TAG)
                                        Timber.d("Image result image")
                                        call.respondFile(file)
                                    }
                                }
                            } else {
                                Timber.tag(TAG)
                                Timber.d("Url null")
                                call.respondText("Missing file URL", status = HttpStatusCode.BadRequest)
                            }
                        } catch(e: Exception){
                            Timber.tag(TAG)
                            Timber.e("Error ${e.message}")
                            // Rethrowing after the log leaves the error response to Ktor.
                            throw e
                        }
                    }
                }

                route("/$Thumbnail"){
                    get("{file...}"){
                        try {
                            Timber.tag(TAG)
                            Timber.d("Thumbnail ${call.parameters}")
                            val fileUrl = call.parameters["file"]
                            if (fileUrl != null) {
                                withContext(Dispatchers.IO) {
                                    // Unlike the other routes, this one does not check that the
                                    // file exists. A missing or unreadable file makes thumbnailOf
                                    // return null.
                                    if (fileUrl !in sharedPaths) {
                                        call.respondText("File not found", status = HttpStatusCode.NotFound)
                                        return@withContext
                                    }
                                    val bitmap: Bitmap? = thumbnailOf(fileUrl)

                                    Timber.tag(TAG)
                                    Timber.d("Thumb result image")

                                    val stream = ByteArrayOutputStream()
                                    // When bitmap is null nothing is written, so the reply is an
                                    // empty body that is still typed image/png with status 200.
                                    bitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                    val imageData = stream.toByteArray()

                                    call.respondBytes(imageData, ContentType.Image.PNG)
                                }
                            } else {
                                Timber.tag(TAG)
                                Timber.d("Url null")
                                call.respondText("Missing file URL", status = HttpStatusCode.BadRequest)
                            }
                        } catch(e: Exception){
                            Timber.tag(TAG)
                            Timber.e("Error ${e.message}")
                            throw e
                        }
                    }
                }

                route("/${Video}"){
                    get("{file...}"){
                        try {
                            Timber.tag(TAG)
                            Timber.d("video ${call.parameters}")
                            val fileUrl = call.parameters["file"]
                            if (fileUrl != null) {
                                withContext(Dispatchers.IO) {
                                    val file = java.io.File(fileUrl)
                                    if (fileUrl !in sharedPaths || !file.exists()) {
                                        call.respondText("File not found", status = HttpStatusCode.NotFound)
                                    } else {
                                        // Marks the reply as an attachment named "video", whatever
                                        // the file's real name is.
                                        call.response.header(
                                            HttpHeaders.ContentDisposition,
                                            ContentDisposition.Attachment.withParameter(
                                                ContentDisposition.Parameters.FileName,
                                                "video"
                                            ).toString()
                                        )
                                        call.respondFile(file)
                                    }
                                }
                            } else {
                                Timber.tag(TAG)
                                Timber.d("Url null")
                                call.respondText("Missing file URL", status = HttpStatusCode.BadRequest)
                            }
                        }catch (e: Exception){
                            Timber.tag(TAG)
                            Timber.e("Error: ${e.message}")
                            throw e
                        }
                    }
                }
            }
        }.start(false)
    }

    fun stopService() {
        // Allows no grace period for calls in progress and waits at most 1000 ms before forcing
        // the stop. With no server running this does nothing.
        server?.stop(0, 1000)
        server = null
    }

    /**
     * The picture of a media file: an audio file's embedded art, else a video's frame; null when
     * it has neither.
     */
    private fun thumbnailOf(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // If there is no embedded picture, or its bytes do not decode to a bitmap, falls back
            // to a frame that the retriever picks from the video.
            retriever.embeddedPicture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                ?: retriever.frameAtTime
        } catch (e: RuntimeException) {
            // An unreadable or unsupported source surfaces as a runtime exception from the
            // retriever and becomes a null thumbnail.
            null
        } finally {
            // Releases the retriever on every exit, including the catch.
            retriever.release()
        }
    }

    /**
     * Binding port 0 makes the OS choose a free port. The socket is then closed so that Netty can
     * bind the same number.
     */
    fun getFreePort(): Int = ServerSocket(0).let { socket ->
        val port = socket.localPort
        socket.close()
        port
    }

    /**
     * Resolves the Uri to a file path, registers it and returns a link to the image route. The
     * link only works while the server runs on the recorded port.
     */
    fun getUrlImageFromUri(context: Context, uri: Uri): String {
        val path = FileUtil.pathFromUri(context, uri)
        // The query value is encoded here; Ktor decodes it for the handler.
        val encodedPath = URLEncoder.encode(share(path), "UTF-8")
        // For the path "a/b.jpg" and port 8080, this gives host:8080/image?file=%2Fa%2Fb.jpg.
        return "http://${Network.getIpAddress(context)}:$port/$Image?$File=$encodedPath"
    }

    fun getUrlVideoFromUri(context: Context, uri: Uri): String {
        val path = FileUtil.pathFromUri(context, uri)
        // Uses the same scheme as the image link but points at the video route, which sends the
        // file as an attachment.
        val encodedPath = URLEncoder.encode(share(path), "UTF-8")
        return "http://${Network.getIpAddress(context)}:$port/$Video?$File=$encodedPath"
    }

    fun getUrlThumbAudioFormUri(context: Context, uri: Uri): String {
        val path = FileUtil.pathFromUri(context, uri)
        // Points at the thumbnail route, which answers with a PNG of the file's embedded art or a
        // video frame rather than the file itself.
        val encodedPath = URLEncoder.encode(share(path), "UTF-8")
        return "http://${Network.getIpAddress(context)}:$port/$Thumbnail?$File=$encodedPath"
    }
}
