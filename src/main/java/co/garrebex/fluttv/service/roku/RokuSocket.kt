/*
 * Controls playback on a Roku device over ECP. A WebSocket session on port 8060 carries commands
 * and notifications, and HTTP queries through ApiRukoService read device, app and media-player
 * state. initAddress comes first: it points the HTTP service at the device, asks whether the
 * device is a TV, and opens the socket. The device's authenticate notify is answered only while
 * isAuth is false, and the event subscription follows it. cast and sendPlayPause write JSON
 * requests onto the socket, while getPlayState polls the player XML once a second and reports
 * playing, paused, seeking and finished states to the ManagerListener, as do the socket's
 * media-player-state-changed notifies. The socket, auth flag, polling scope, reconnect scope and
 * request counter are mutable state shared between the socket's threads and IO coroutines.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.service.roku.data.AuthenticationCode
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.service.roku.data.MediaRokuType
import co.garrebex.fluttv.service.roku.network.ApiRukoService
import com.google.gson.Gson
import java.io.StringReader
import java.net.URL
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import timber.log.Timber

/**
 * Holds the connection to one device at a time, and the listener that receives its playback state.
 */
class RokuSocket {

    companion object {
        val TAG = "RokuSocketManager"
        /**
         * Shared object, so every caller that uses instance works with the same connection and
         * listener.
         */
        val instance = RokuSocket()
        /**
         * ECP port, used both for the HTTP base URL in initAddress and for the ecp-session
         * WebSocket URL.
         */
        val PORT = 8060
        /**
         * Pause in onFailure before reconnect is called; an authenticate notify that arrives first
         * cancels it.
         */
        private const val RECONNECT_DELAY_MS = 5000L
    }

    /**
     * Sent to launchApp and searched for in the active-app list; state notifies whose channel id
     * equals it are also accepted.
     */
    private var appId: String = "570218"
    private var webSocket: WebSocket? = null
    private var managerListener: Community.ManagerListener? = null
    /**
     * Scope of the one-second polling loop from getPlayState; cancelling it ends the loop, and
     * cast, stopMedia and disconnect all do so.
     */
    private var jobMedia: CoroutineScope? = null
    /**
     * Scope holding the delayed reconnect scheduled by onFailure; it is cancelled and replaced
     * each time a new failure arrives.
     */
    private var jobReconnect: CoroutineScope? = null
    /**
     * Null means no device is selected; onFailure reads it to decide whether to reconnect, and
     * reconnect reads it to know where to connect.
     */
    private var urlAddress: String? = null
    /**
     * Set once this connection's authenticate challenge has been answered, so repeated
     * authenticate notifies are ignored; reconnect and disconnect set it back to false.
     */
    private var isAuth: Boolean = false
    /**
     * getRequestId increments this before using it, so the first id issued is "0".
     */
    private var lastRequestId: Int = -1
    /**
     * Placed in param-channel-id of every input request and accepted as a match in
     * media-player-state-changed notifies.
     */
    private var channelId: String = "15985"

    /**
     * Sets up both transports for one device: the HTTP base URL and the WebSocket. Socket messages
     * sent before this find no socket and go nowhere.
     */
    fun initAddress(urlAddress: String) {
        this.urlAddress = urlAddress
        // configService runs before the coroutine below is launched, so the device-info query goes
        // to this address.
        ApiRukoService.instance.configService("http://$urlAddress:$PORT", null)
        // The device-info query runs on an IO coroutine and does not hold up the socket connection
        // made at the end of this method.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                ApiRukoService.instance.getRokuClient().queryDeviceInfo()
            }.onSuccess { response ->
                response.body()?.charStream()?.let { reader ->
                    val data = reader.readText()
                    // Timber.tag sets the tag for the next log call on the same thread only, which
                    // is why each log call in this class is preceded by one.
                    Timber.tag(TAG)
                    Timber.d("Detail success: %s", data)
                    // A device-info reply without an is-tv element counts as a TV; see checkTV.
                    val isTV = checkTV(data)
                    this@RokuSocket.managerListener?.notifyIsTV(isTV)
                }
            }.onFailure { e ->
                Timber.tag(TAG)
                // A failed query is only logged, and the listener gets no notifyIsTV call.
                Timber.d("Detail fail %s", e.message)
            }
        }
        this.connectSocket(urlAddress)
    }

    /**
     * The address is cleared first: cancelling the socket makes it fail, and its onFailure must
     * not reconnect to this device.
     */
    fun disconnect() {
        urlAddress = null
        isAuth = false
        jobMedia?.cancel()
        jobReconnect?.cancel()
        webSocket?.cancel()
    }

    /**
     * Emits one value: true when the installed-app list from queryApps contains id="<appID>",
     * false when it doesn't or the body is null. Exceptions from the query are not caught here and
     * reach the collector.
     */
    fun isInstalledApp(appID: String): Flow<Boolean> = flow {
        val apps = ApiRukoService.instance.getRokuClient().queryApps().body()?.charStream()?.readText()
        emit(apps?.contains("id=\"$appID\"") == true)
    }

    fun setManagerListener(listener: Community.ManagerListener) {
        this.managerListener = listener
    }

    /**
     * Drops the current socket and opens a new one to the stored address; the delayed job in
     * onFailure also calls this.
     */
    fun reconnect() {
        Timber.tag(TAG)
        Timber.d("Reconnect")
        // Reset so the new connection's authenticate challenge is answered.
        isAuth = false
        webSocket?.cancel()
        // Cleared before connecting; connectSocket assigns the new socket right away, before it
        // has opened.
        webSocket = null
        // Does nothing after disconnect, because the address is then null.
        this.urlAddress?.let { connectSocket(it) }
    }

    /**
     * Polls queryMediaPlayer once a second and maps the player state in the XML to listener calls,
     * until one of the end cases cancels jobMedia. Each call cancels the previous loop first.
     */
    fun getPlayState() {
        jobMedia?.cancel()
        // Last reported position in ms, shared by all passes of this loop; 0 means no progress has
        // been seen yet.
        var lastPosition = 0L
        val job =  CoroutineScope(Dispatchers.IO)
        job.launch {
            while (this.isActive) {
                // The delay comes before the first query, and it is also where a cancel issued
                // from inside the loop takes effect.
                delay(1000)
                // Only a null socket counts as disconnected; a socket that is assigned but not yet
                // open still lets the HTTP query run.
                if (this@RokuSocket.webSocket == null) {
                    Timber.tag(TAG)
                    Timber.d("Socket Disconnected")
                } else {
                    // runCatching wraps only the query. Exceptions thrown while parsing inside
                    // onSuccess fall through to this catch, which logs them and lets the loop
                    // continue.
                    try {
                        runCatching {
                            ApiRukoService.instance.getRokuClient().queryMediaPlayer()
                        }.onSuccess { response ->
                            response.body()?.charStream()?.let { reader ->
                                val data = reader.readText()
                                Timber.tag(TAG)
                                Timber.d("Media API: $data")
                                Timber.tag(TAG)
                                Timber.d("MediaPlayer: ${getPositionMedia(data)}")
                                // Branches on the state attribute of the first player element;
                                // null covers XML with no player element or XML that fails to
                                // parse.
                                when (getStateMedia(data)) {
                                    "play" -> {
                                        val position = getPositionMedia(data)
                                        val duration = getDurationMedia(data)
                                        // Seeking info goes out on every playing pass, with the
                                        // duration first and the position second, both in ms.
                                        this@RokuSocket.managerListener?.notifyMediaSeeking(
                                            Community.SeekingInfo(
                                                duration.toLong(),
                                                position.toLong()
                                            )
                                        )
                                        // Progress check: a first pass at position 1500 with
                                        // lastPosition 0 reports playing and stores 1500. If the
                                        // next pass reads 1500 again, the position has not moved
                                        // and lastPosition is not 0, so the loop reports finished
                                        // and cancels. A first pass at position 0 matches neither
                                        // branch and reports nothing.
                                        if (lastPosition != position.toLong()) {
                                            this@RokuSocket.managerListener?.notifyMediaPlayState(
                                                Community.StateInfo(isPlaying = true)
                                            )
                                            lastPosition = position.toLong()
                                        } else if (lastPosition != 0L) {
                                            // Cancelling the loop's own scope does not stop this
                                            // pass; the lines below still run, and the loop ends
                                            // at the next delay.
                                            jobMedia?.cancel()
                                            this@RokuSocket.managerListener?.notifyMediaPlayState(
                                                Community.StateInfo(isFinish = true)
                                            )
                                        }
                                        Timber.tag(TAG)
                                        Timber.d("MediaPlayer: Playing")
                                        // End check: a duration of 60000 with a position of 60000
                                        // reports finished. Both being "0" means no duration was
                                        // read, and that case is skipped.
                                        if (getDurationMedia(data) == position && getDurationMedia(
                                                data
                                            ) != "0"
                                        ) {
                                            this@RokuSocket.managerListener?.notifyMediaPlayState(
                                                Community.StateInfo(isFinish = true)
                                            )
                                            jobMedia?.cancel()
                                        }
                                    }

                                    "pause" -> {
                                        // A paused player keeps the loop running, so resumed
                                        // playback is still picked up.
                                        this@RokuSocket.managerListener?.notifyMediaPlayState(Community.StateInfo(isPlaying = false))
                                        Timber.tag(TAG)
                                        Timber.d("MediaPlayer: pause")
                                    }

                                    "stop" -> {
                                        // A stopped player is reported as finished, and polling
                                        // ends.
                                        this@RokuSocket.managerListener?.notifyMediaPlayState(Community.StateInfo(isFinish = true))
                                        Timber.tag(TAG)
                                        Timber.d("MediaPlayer: finish")
                                        jobMedia?.cancel()
                                    }

                                    "close" -> {
                                        // A closed player ends polling without notifying the
                                        // listener.
                                        jobMedia?.cancel()
                                    }

                                    // No readable state: nothing is reported and polling
                                    // continues.
                                    null -> {}

                                    else -> {
                                        // Other states are checked for an error attribute. Only
                                        // the exact value "true" reports isFinish = false and ends
                                        // polling; any other value lets polling go on.
                                        val isError = getErrorMedia(data)
                                        if (isError == "true") {
                                            this@RokuSocket.managerListener?.notifyMediaPlayState(
                                                Community.StateInfo(isFinish = false)
                                            )
                                            jobMedia?.cancel()
                                            Timber.tag(TAG)
                                            Timber.d("MediaPlayer: error")
                                        }
                                    }
                                }
                            }
                        }.onFailure { e ->
                            Timber.tag(TAG)
                            Timber.d("MediaPlayer Error %s", e)
                        }
                    } catch (e: Exception) {
                        Timber.tag("_isLaunchedChannel")
                        Timber.e(Log.getStackTraceString(e))
                    }
                }
            }
        }
        // Stored after launch; the loop reads jobMedia only after its first one-second delay, by
        // which time it points to this scope unless a later call has replaced it.
        this.jobMedia = job
    }

    /**
     * Sends one input request for a photo, video or audio item at once; online types go through
     * castOnline instead. Any running poll is cancelled first. For these three types url must be
     * non-null and a valid URL, or !! or URL throws to the caller; video also needs thumbnail,
     * mimeType and title.
     */
    fun cast(mediaRoku: MediaRoku) {
        this.jobMedia?.cancel()
        val requestId = getRequestId()
        // Outer request; param-params is added per type below. A linked map keeps this key order
        // in the JSON.
        val params = linkedMapOf<String, Any>(
            "request" to "input",
            "request-id" to requestId,
            "param-channel-id" to this.channelId,
        )

        when(mediaRoku.type) {
            MediaRokuType.Photo -> {
                val url = mediaRoku.url
                // Photo parameters; h is the url's host with no colon after it.
                val paramParams = linkedMapOf(
                    "a" to "sta",
                    "t" to "p",
                    "u" to url!!,
                    "prefetch" to url,
                    "h" to URL(url).host.toString(),
                    "tr" to "cut"
                )
                params["param-params"] = replaceParam(Gson().toJson(paramParams))
                val json = Gson().toJson(params)
                this.sendSocket(replaceParam(json))
            }
            MediaRokuType.Video -> {
                val url = mediaRoku.url
                // Video parameters. h is the url's host followed by a colon, and videoformat keeps
                // the part of mimeType before the first slash, so "video/mp4" gives "video".
                // Resolution and frame rate are fixed values.
                val paramParams = linkedMapOf(
                    "a" to "sta",
                    "t" to "v",
                    "u" to url!!,
                    "h" to "${URL(url).host}:",
                    "k" to mediaRoku.thumbnail!!,
                    "videoformat" to mediaRoku.mimeType!!.split("/").first(),
                    "videoname" to mediaRoku.title!!,
                    "videoresolution" to "720",
                    "framerate" to "30"
                )
                params["param-params"] = replaceParam(Gson().toJson(paramParams))
                val json = Gson().toJson(params)
                this.sendSocket(replaceParam(json))
            }
            MediaRokuType.Audio -> {
                val url = mediaRoku.url
                // Audio tolerates missing metadata: a null title, mimeType, thumbnail or artist
                // becomes an empty string. Dots are removed from the title, so "track.mp3" gives
                // "trackmp3" for both the album and the song name.
                val paramParams = linkedMapOf(
                    "a" to "sta",
                    "t" to "a",
                    "u" to url!!,
                    "h" to URL(url).host.toString(),
                    "albumname" to (mediaRoku.title?.replace(".", "") ?: ""),
                    "songformat" to (mediaRoku.mimeType?.split("/")?.firstOrNull() ?: ""),
                    "albumarturl" to (mediaRoku.thumbnail ?: ""),
                    "artistname" to (mediaRoku.artist ?: ""),
                    "songname" to (mediaRoku.title?.replace(".", "") ?: "")
                )
                params["param-params"] = replaceParam(Gson().toJson(paramParams))
                val json = Gson().toJson(params)
                this.sendSocket(replaceParam(json))
            }
            // Polling is cancelled here as well before handing off to castOnline, which sends
            // asynchronously after checking the app.
            MediaRokuType.OnlineMedia, MediaRokuType.Youtube, MediaRokuType.IPTV, MediaRokuType.OnlineImages -> {
                this.jobMedia?.cancel()
                castOnline(mediaRoku)
            }

            else -> {}
        }
    }

    /**
     * Sends the request for online content from an IO coroutine. It first asks isLaunchedChannel
     * whether the app with appId is active and sends at once if so; otherwise it launches the app
     * and sends only if the launch call succeeds.
     */
    private fun castOnline(roku: MediaRoku) {
        try {
            val job =  CoroutineScope(Dispatchers.IO)
            when(roku.type) {
                MediaRokuType.OnlineMedia, MediaRokuType.Youtube, MediaRokuType.IPTV -> {
                    job.launch {
                        // isLaunchedChannel emits once, so this collect block runs one time per
                        // cast.
                        isLaunchedChannel(appId).collectLatest { isFlutTV ->
                            val requestId = getRequestId()
                            val params = linkedMapOf<String, Any>(
                                "request" to "input",
                                "request-id" to requestId,
                                "param-channel-id" to this@RokuSocket.channelId,
                            )
                            // Online media is sent with type c. A null thumbnail becomes an empty
                            // string, but url and title must be non-null.
                            if (isFlutTV) {
                                params["param-params"] = replaceParam(
                                    Gson().toJson(
                                        linkedMapOf<String, Any>(
                                            "a" to "sta",
                                            "t" to "c",
                                            "u" to roku.url!!,
                                            "k" to (roku.thumbnail ?: ""),
                                            "viewname" to roku.title!!,
                                        )
                                    )
                                )
                                val json = Gson().toJson(params)
                                this@RokuSocket.sendSocket(replaceParam(json))
                            } else {
                                // Same request, built and sent only after launchApp reports
                                // success; exceptions thrown while building it are caught and
                                // logged by launchChannel.
                                this@RokuSocket.launchChannel {
                                    params["param-params"] = replaceParam(
                                        Gson().toJson(
                                            linkedMapOf<String, Any>(
                                                "a" to "sta",
                                                "t" to "c",
                                                "u" to roku.url!!,
                                                "k" to (roku.thumbnail ?: ""),
                                                "viewname" to roku.title!!,
                                            )
                                        )
                                    )
                                    val json = Gson().toJson(params)
                                    this@RokuSocket.sendSocket(replaceParam(json))
                                }
                            }
                            // Ends this collect block; the flow has no further values.
                            return@collectLatest
                        }
                    }
                }
                MediaRokuType.OnlineImages -> {
                    job.launch {
                        isLaunchedChannel(appId).collectLatest {  isFlutTV ->
                            roku.thumbnailList?.run {
                                val requestId = getRequestId()
                                val params = linkedMapOf<String, Any>(
                                    "request" to "input",
                                    "request-id" to requestId,
                                    "param-channel-id" to this@RokuSocket.channelId,
                                )
                                if (isFlutTV) {
                                    params["param-params"] = replaceParam(
                                        Gson().toJson(
                                            linkedMapOf<String, Any>(
                                                "a" to "sta",
                                                "t" to "m",
                                                "l" to this,
                                                "h" to "${URL(this.first()).host}:",
                                                "viewname" to roku.title!!
                                            )
                                        )
                                    )
                                    val json = Gson().toJson(params)
                                    this@RokuSocket.sendSocket(replaceParam(json))
                                } else {
                                    // Inside this plain lambda, this still refers to the list from
                                    // run.
                                    this@RokuSocket.launchChannel {
                                        params["param-params"] = replaceParam(
                                            Gson().toJson(
                                                linkedMapOf<String, Any>(
                                                    "a" to "sta",
                                                    "t" to "m",
                                                    "l" to this,
                                                    "h" to "${URL(this.first()).host}:",
                                                    "viewname" to roku.title!!
                                                )
                                            )
                                        )
                                        val json = Gson().toJson(params)
                                        this@RokuSocket.sendSocket(replaceParam(json))
                                    }
                                }
                                return@collectLatest
                            }
                        }
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            // failures while starting the cast are ignored
        }
    }

    /**
     * Sends a key-press for the Play key over the socket; no reply is awaited, and nothing is sent
     * when there is no socket.
     */
    fun sendPlayPause() {
        val requestId = getRequestId()
        val params = linkedMapOf("request" to "key-press", "request-id" to requestId, "param-key" to "Play")
        val json = Gson().toJson(params)
        this.sendSocket(json)
    }

    /**
     * Only stops local polling; nothing is sent to the device.
     */
    fun stopMedia() {
        this.jobMedia?.cancel()
    }

    /**
     * Returns the state attribute of the first player start tag, or null when there is none or the
     * XML can't be parsed. For <player state="play" ...> it gives "play".
     */
    private fun getStateMedia(xml: String): String? {
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xml))
            var eventType = parser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.name == "player") {
                    return parser.getAttributeValue(null, "state")
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Plain text search rather than parsing: returns the value of the first error attribute
     * anywhere in the XML, so error="true" gives "true". With no such attribute, substringAfter
     * yields "" and substringBefore keeps it.
     */
    private fun getErrorMedia(xml: String): String {
        return xml.substringAfter("error=\"", "").substringBefore("\"")
    }

    /**
     * Same text search for the first decoder_state attribute; returns an empty string when it is
     * absent.
     */
    private fun getDecoderStateMedia(xml: String): String {
        return xml.substringAfter("decoder_state=\"", "").substringBefore("\"")
    }

    /**
     * Reads the text after the first is-tv start tag and converts it with toBoolean, which gives
     * true only for "true" in any letter case. With no is-tv element the device is taken to be a
     * TV. Parse errors are not caught here.
     */
    private fun checkTV(xml: String): Boolean {
        val factory = XmlPullParserFactory.newInstance()
        val parser = factory.newPullParser()
        parser.setInput(StringReader(xml))
        var eventType = parser.eventType

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.name == "is-tv") {
                parser.next()  // Move to the text within the <is-tv> tag
                return parser.text.toBoolean()
            }
            eventType = parser.next()
        }
        return true
    }

    /**
     * Extracts the number from an element written as <position>12345 ms</position>, giving
     * "12345". Any other layout, or empty input, gives "0". The \d+ group means the result holds
     * only digits.
     */
    private fun getPositionMedia(xml: String): String {
        var result = "0"
        if (xml.isEmpty() || xml.isBlank()) return result
        val pattern = Regex("<position>(\\d+) ms</position>")
        pattern.find(xml)?.let {
            result = it.groupValues[1].trim()
        }
        return result
    }

    /**
     * Same pattern for duration; "0" doubles as the no-duration value that getPlayState's end
     * check skips.
     */
    private fun getDurationMedia(xml: String): String {
        if (xml.isEmpty() || xml.isBlank()) return "0"
        val pattern = Regex("<duration>(\\d+) ms</duration>")
        pattern.find(xml)?.let {
            return it.groupValues[1].trim()
        }
        return "0"
    }

    /**
     * Opens the ECP session socket with the ecp-2 subprotocol and stores it in webSocket
     * immediately, before it has opened. A new OkHttpClient with a 60-second call timeout is built
     * on every call.
     */
    private fun connectSocket(urlAddress: String) {
        val urlSocket = "ws://$urlAddress:${PORT}/ecp-session"
        Timber.tag(TAG)
        Timber.d(urlSocket)
        val request = Request.Builder()
            .url(urlSocket)
            .addHeader("Sec-WebSocket-Origin", "Android")
            .addHeader("Sec-WebSocket-Protocol", "ecp-2")
            .build()

        val client = OkHttpClient.Builder().callTimeout(60, TimeUnit.SECONDS).build()
        // The callbacks run on OkHttp's threads, so they read and write the shared fields at the
        // same time as the IO coroutines do.
        val socketListener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                Timber.tag(TAG)
                Timber.d("onOpen: $response")
            }

            @Throws(NoSuchAlgorithmException::class)
            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                Timber.tag(TAG)
                Timber.d("onMessage: $text}")
                try {
                    val root = JSONObject(text)
                    // Only notify messages are handled; other messages, such as replies to
                    // requests, are only logged above.
                    if (!root.isNull("notify")) {
                        if (root.getString("notify") == "authenticate") {
                            // The first authenticate notify sets isAuth before replying, so a
                            // repeated challenge on the same connection is ignored.
                            if (!this@RokuSocket.isAuth) {
                                this@RokuSocket.isAuth = true
                                // The authenticate reply and the event subscription below both
                                // carry this one request id.
                                val requestId = this@RokuSocket.getRequestId()
                                this@RokuSocket.sendSocketAuthenticate(
                                    requestId,
                                    root.getString("param-challenge")
                                )
                                this@RokuSocket.sendSocketRequestEvents(requestId)
                                // The challenge has been answered at this point, so any delayed
                                // reconnect still waiting is cancelled.
                                this@RokuSocket.jobReconnect?.cancel()
                            }
                        } else if (root.getString("notify") == "media-player-state-changed") {
                            // Only notifies whose channel id equals channelId or appId are
                            // reported; a missing field throws JSONException, which is caught
                            // below.
                            if (root.getString("param-channel-id") == this@RokuSocket.channelId ||
                                root.getString("param-channel-id") == this@RokuSocket.appId) {
                                if (!root.isNull("param-media-player-state")) {
                                    when (root.getString("param-media-player-state")) {
                                        "play" -> {
                                            this@RokuSocket.managerListener?.notifyMediaPlayState(
                                                Community.StateInfo(
                                                    isPlaying = true
                                                )
                                            )
                                        }

                                        "pause" -> {
                                            this@RokuSocket.managerListener?.notifyMediaPlayState(
                                                Community.StateInfo(
                                                    isPlaying = false
                                                )
                                            )
                                        }

                                        "buffer" -> {
                                            // Buffering reports not playing with a zero seek
                                            // position and starts polling, which then takes over
                                            // reporting progress and the end of playback.
                                            this@RokuSocket.managerListener?.notifyMediaPlayState(
                                                Community.StateInfo(
                                                    isPlaying = false
                                                )
                                            )
                                            this@RokuSocket.managerListener?.notifyMediaSeeking(Community.SeekingInfo(0L, 0L))
                                            this@RokuSocket.getPlayState()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // Malformed JSON or a missing key is printed, and the message is dropped.
                    e.printStackTrace()
                }
            }

            // Binary frames are only logged.
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
                Timber.tag(TAG)
                Timber.d("OnMessage byte: $bytes")
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                Timber.tag(TAG)
                Timber.e("failure: ${t.message}")
                // A socket failure reconnects to the last address given to initAddress after a
                // pause; the TV's authenticate notify cancels a reconnect still waiting. After
                // disconnect there is no address, and no reconnect.
                if (this@RokuSocket.urlAddress == null) return
                this@RokuSocket.jobReconnect?.cancel()
                this@RokuSocket.jobReconnect = CoroutineScope(Dispatchers.IO).apply {
                    launch {
                        delay(RECONNECT_DELAY_MS)
                        this@RokuSocket.reconnect()
                    }
                }
            }

            // A clean close only logs; reconnecting is driven by onFailure alone.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                Timber.tag(TAG)
                Timber.e("onClose: $reason}")
            }
        }
        webSocket = client.newWebSocket(request, socketListener)
    }

    /**
     * Synchronized because ids are taken both from the socket listener and from IO coroutines.
     * Each call increments the counter and returns the new value as a string: "0", "1", "2" and so
     * on.
     */
    @Synchronized
    private fun getRequestId(): String {
        this@RokuSocket.lastRequestId++
        return this@RokuSocket.lastRequestId.toString()
    }

    private fun replaceParam(data: String): String {
        return data.replace("\\u003d", "=").removePrefix("\\")
    }

    /**
     * Answers the challenge with the value from AuthenticationCode.parseCode; this message is not
     * passed through replaceParam.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun sendSocketAuthenticate(requestId: String, challenge: String) {
        val params = linkedMapOf<String, Any>(
            "request" to "authenticate",
            "request-id" to requestId,
            "param-response" to AuthenticationCode.parseCode(challenge)
        )
        val json = Gson().toJson(params)
        this.sendSocket(json)
    }

    /**
     * Emits one value: true when the active-app reply contains id="<appID>". A failed query is
     * logged and gives false, so castOnline then tries to launch the app.
     */
    private suspend fun isLaunchedChannel(appID: String): Flow<Boolean> = flow {
        var isLaunched = false
        try {
            val activeApp = ApiRukoService.instance.getRokuClient().queryActiveApps().body()?.charStream()?.readText()
            isLaunched = activeApp?.contains("id=\"$appID\"") == true
        } catch (e: Exception) {
            Timber.tag("_isLaunchedChannel")
            Timber.e(Log.getStackTraceString(e))
        }
        emit(isLaunched)
    }

    /**
     * Launches the app with appId through ECP, then runs onLaunched once the Roku has taken it.
     */
    private suspend fun launchChannel(onLaunched: () -> Unit) {
        // A non-success HTTP status skips onLaunched silently; exceptions from the call or from
        // onLaunched itself are logged.
        try {
            if (ApiRukoService.instance.getRokuClient().launchApp(appId).isSuccessful) {
                onLaunched()
            }
        } catch (e: Exception) {
            Timber.tag(TAG)
            Timber.e(Log.getStackTraceString(e))
        }
    }

    /**
     * Subscribes to device events in a single comma-separated param-events string, each name
     * prefixed with +. Of these, only media-player-state-changed is acted on in onMessage.
     */
    private fun sendSocketRequestEvents(requestId: String) {
        val params = linkedMapOf<String, Any>(
            "request" to "request-events",
            "request-id" to requestId,
            "param-events" to "+language-changed,"+
                    "+language-changing,"+
                    "+media-player-state-changed,"+
                    "+plugin-ui-run,"+
                    "+plugin-ui-run-script,"+
                    "+plugin-ui-exit,"+
                    "+screensaver-run,"+
                    "+screensaver-exit,"+
                    "+plugins-changed,"+
                    "+sync-completed,"+
                    "+power-mode-changed,"+
                    "+volume-changed,"+
                    "+textedit-opened,"+
                    "+textedit-closed,"+
                    "+textedit-changed,"+
                    "+device-name-changed,"+
                    "+device-location-changed,"+
                    "+audio-setting-changed,"+
                    "+audio-settings-invalidated,"+
                    "+language-changed,"+
                    "+language-changing,"+
                    "+media-player-state-changed,"+
                    "+plugin-ui-run,"+
                    "+plugin-ui-run-script,"+
                    "+plugin-ui-exit,"+
                    "+screensaver-run,"+
                    "+screensaver-exit,"+
                    "+plugins-changed,"+
                    "+sync-completed,"+
                    "+power-mode-changed,"+
                    "+volume-changed,"+
                    "+textedit-opened,"+
                    "+textedit-closed,"+
                    "+textedit-changed,"+
                    "+device-name-changed,"+
                    "+device-location-changed,"+
                    "+audio-setting-changed,"+
                    "+audio-settings-invalidated,"+
                    "+language-changed,"+
                    "+language-changing,"+
                    "+media-player-state-changed,"+
                    "+plugin-ui-run,"+
                    "+plugin-ui-run-script,"+
                    "+plugin-ui-exit,"+
                    "+screensaver-run,"+
                    "+screensaver-exit,"+
                    "+plugins-changed,"+
                    "+sync-completed,"+
                    "+power-mode-changed,"+
                    "+volume-changed,"+
                    "+textedit-opened,"+
                    "+textedit-closed,"+
                    "+textedit-changed,"+
                    "+device-name-changed,"+
                    "+device-location-changed,"+
                    "+audio-setting-changed,"+
                    "+audio-settings-invalidated,"+
                    "+language-changed,"+
                    "+language-changing,"+
                    "+media-player-state-changed,"+
                    "+plugin-ui-run,"+
                    "+plugin-ui-run-script,"+
                    "+plugin-ui-exit,"+
                    "+screensaver-run,"+
                    "+screensaver-exit,"+
                    "+plugins-changed,"+
                    "+sync-completed,"+
                    "+power-mode-changed,"+
                    "+volume-changed,"+
                    "+textedit-opened,"+
                    "+textedit-closed,"+
                    "+textedit-changed,"+
                    "+device-name-changed,"+
                    "+device-location-changed,"+
                    "+audio-setting-changed,"+
                    "+audio-settings-invalidated"
        )
        val json = Gson().toJson(params)
        this.sendSocket(json)
    }

    /**
     * Every outgoing message goes through here; with no socket the call does nothing.
     */
    private fun sendSocket(text: String) {
        Timber.tag(TAG)
        Timber.d("Send: %s", text)
        this.webSocket?.send(text)
    }
}
