/*
 * Loads an M3U channel playlist over HTTP, turns it into IPTV media items and drives casting of
 * those channels through ConnectSDKUseCase. Actions from the screen go through processAction,
 * which posts events. Only onEventTriggered changes the state, always by copying the current
 * viewState. The playback position lives in indexIPTV and listIPTV. Next, previous, replay and
 * clear all go through ShowCastIPTVPosition, which looks up the item, casts it and records it as
 * current. Media play state from the use case is collected for the model's lifetime and mirrored
 * into mediaStateInfo.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import android.net.Uri
import androidx.lifecycle.viewModelScope
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.model.IPChannel
import co.garrebex.remote.sony.data.model.IPTV
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.MediaType
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class IPTVViewModel(private val connectSDKUseCase: ConnectSDKUseCase) :
    BaseViewModel<IPTVState, IPTVEvent, IPTVAction>() {

    private val TAG = IPTVViewModel::class.java.simpleName

    init {
        // Posts the fixed channel list at construction, so it is in state before any playlist is
        // requested.
        createIPChannel()
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops unfinished handling of an older value when a newer one arrives,
            // so the state tracks the newest playback report.
            connectSDKUseCase.mediaPlayState().collectLatest {
                postEvent(IPTVEvent.UpdateMediaStateInfo(it))
            }
        }
    }


    private fun getTvgGroupTitle(input: String): String {
        // Takes the first quoted value only. An empty value such as group-title="" does not match
        // the one-or-more character class, so it falls back to "Undefined" just like a missing
        // attribute.
        val pattern = Regex("group-title=\"([^\"]+)\"")

        pattern.find(input)?.let {
            return it.groupValues[1]
        }

        return "Undefined"
    }

    private fun getTvgId(input: String): String {
        // Same first-match rule as the group title, but a missing or empty tvg-id gives an empty
        // string.
        val pattern = Regex("tvg-id=\"([^\"]+)\"")

        pattern.find(input)?.let {
            return it.groupValues[1]
        }
        return ""
    }


    private fun getTvgLogo(input: String): String {
        val pattern = Regex("tvg-logo=\"([^\"]+)\"")

        pattern.find(input)?.let {
            return it.groupValues[1]
        }
        return ""
    }

    // Parses an M3U playlist: each #EXTINF line describes a channel, the following http(s) line is its stream URL.
    internal fun parseIpChannelString(input: String): List<LocalMedia> {
        val programs = mutableListOf<IPTV>()
        var currentProgram: IPTV? = null

        input.lines().forEach { line ->
            when {
                // The tvg attributes are searched in the whole line, while the title comes from
                // the trimmed text after the directive.
                line.startsWith("#EXTINF:") -> {
                    // "#EXTINF:" is 8 characters, so index 9 also skips the first character after
                    // the colon. For "#EXTINF:-1 tvg-id=\"a\",News" this gives "1
                    // tvg-id=\"a\",News", and the title is "News".
                    val info = line.substring(9).trim()
                    val tvgId = getTvgId(line)
                    val tvgLogo = getTvgLogo(line)
                    val tvgGroupTitle = getTvgGroupTitle(line)
                    // The title is the second comma-separated field, so a title that contains a
                    // comma is cut there. A line with no comma gets an empty title.
                    val title = info.split(",").getOrElse(1) { "" }
                    // A second #EXTINF before any URL replaces the pending entry, so only the
                    // entry nearest to the URL is kept.
                    currentProgram = IPTV(title, "", tvgId, tvgLogo, tvgGroupTitle)
                }

                line.startsWith("http:") || line.startsWith("https:") -> {
                    // A URL with no pending #EXTINF is dropped. Resetting to null afterwards means
                    // a second URL line in a row is ignored too. Lines of any other kind, such as
                    // blank lines, #EXTM3U or other directives, leave the pending entry in place.
                    currentProgram?.let {
                        it.url = line
                        programs.add(it)
                    }
                    currentProgram = null
                }
            }
        }
        // Each item carries no local Uri or file data; only mediaType IPTV and the IPTV object
        // identify the channel for casting.
        return programs.map {
            LocalMedia(
                Uri.EMPTY, null, -1L, null, 0L,
                thumbnail = null,
                mediaType = MediaType.IPTV,
                ipTV = it
            )
        }.toMutableList()
    }

    private fun createIPChannel() {
        val list = arrayListOf<IPChannel>()
        // The system property iptv.playlist.url points the playlist elsewhere, such as a server on
        // this machine.
        list.add(IPChannel("Countries", System.getProperty("iptv.playlist.url", "https://iptv-org.github.io/iptv/countries/us.m3u")))
        postEvent(IPTVEvent.UpdateIPChannel(list))
    }

    private fun getIPTV(ipChannel: IPChannel) {
        viewModelScope.launch(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            try {
                // A malformed URL throws MalformedURLException, a subclass of IOException, so it
                // is logged by the catch below rather than crashing the coroutine.
                val url = URL(ipChannel.url)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connect()

                val responseCode = connection.responseCode
                // Any response other than 200 posts nothing, so the previous listIPTV stays in
                // state.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = connection.inputStream
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                    val response = bufferedReader.use { it.readText() }
                    val listIPTV = parseIpChannelString(response)
                    postEvent(IPTVEvent.UpdateIPTVs(listIPTV))
                    // Timber.tag sets a one-time tag that the next log call on this thread uses,
                    // so the d call below is logged under TAG.
                    Timber.tag(TAG)
                    Timber.d(response)
                }
            } catch (e: IOException) {
                Timber.tag(TAG).e(e)
            } finally {
                connection?.disconnect()
            }
        }
    }

    private fun setDefaultStateInfo() {
        postEvent(IPTVEvent.UpdateMediaStateInfo(null))
    }

    override fun initState(): IPTVState {
        return IPTVState()
    }

    override fun onEventTriggered(event: IPTVEvent) {
        when (event) {
            is IPTVEvent.UpdateIPChannel -> {
                setState(viewState.value.copy(listIPChannel = event.listIPChannel))
            }

            is IPTVEvent.UpdateIPTVs -> {
                setState(viewState.value.copy(listIPTV = event.listIpTV))
            }

            is IPTVEvent.UpdateIsCast -> {
                setState(viewState.value.copy(isCast = event.isCast))
            }
            is IPTVEvent.UpdateISIPTV -> {
                setState(viewState.value.copy(isIPTV = event.isIPTV))
            }
            is IPTVEvent.UpdateIPTVCurrent -> {
                val hasNext: Boolean
                val hasPrevious: Boolean
                // Both flags are cleared when either value is null, which is how
                // ShowCastIPTVPosition(null) turns navigation off.
                if (event.iptv == null || event.indexIPTV == null) {
                    hasNext = false
                    hasPrevious = false
                } else {
                    val size = viewState.value.listIPTV!!.size
                    // With 5 channels and index 3, 4 > 3 enables next. At index 4, 4 > 4 is false,
                    // so next is disabled.
                    hasNext = size - 1 > event.indexIPTV!!
                    hasPrevious = event.indexIPTV!! > 0
                }
                setState(viewState.value.copy(enableNext = hasNext, enablePrevious = hasPrevious))
                // This reads viewState again, so it keeps the enableNext and enablePrevious values
                // set just above.
                setState(viewState.value.copy(iptvCurrent = event.iptv, indexIPTV = event.indexIPTV))
            }

            is IPTVEvent.UpdateMediaStateInfo -> {
                setState(viewState.value.copy(mediaStateInfo = event.mediaStateInfo))
            }
        }
    }

    override fun processAction(action: IPTVAction) {
        when (action) {
            is IPTVAction.ChannelIPTVChannel -> {
                // isIPTV is set before the fetch starts, so the screen switches even if the
                // request later fails.
                postEvent(IPTVEvent.UpdateISIPTV(true))
                getIPTV(action.channel)
            }
            is IPTVAction.IPTVPlay -> {
                action.iptv.ipTV?.let {
                    connectSDKUseCase.castIPTV(it)
                }
            }

            is IPTVAction.ActionBack -> {
                when {
                    // When both flags are given, only isIPTV is applied.
                    action.isIPTV != null -> postEvent(IPTVEvent.UpdateISIPTV(action.isIPTV))
                    action.isCast != null -> postEvent(IPTVEvent.UpdateIsCast(action.isCast))
                }
            }

            // A null position goes to the else branch of ShowCastIPTVPosition, which sets isCast
            // to false and clears the current channel and its navigation flags.
            IPTVAction.ClearCast -> postAction(IPTVAction.ShowCastIPTVPosition(null))

            IPTVAction.CloseMedia -> {
                // The state is cleared first, then the use case is told to close the media.
                postAction(IPTVAction.ClearCast)
                connectSDKUseCase.closeMedia()
            }

            is IPTVAction.NextMedia -> {
                // With no current channel, playback starts at index 0. Past the last channel the
                // index stays where it is.
                val next = viewState.value.indexIPTV?.plus(1) ?: 0
                // With 3 channels and index 2, next is 3, so index stays 2 and the same channel is
                // cast again. With an empty list and no current index, next is 0, which is not
                // below size 0, so null is posted and casting is cleared.
                val index = if (next >= viewState.value.listIPTV.size) viewState.value.indexIPTV else next
                postAction(IPTVAction.ShowCastIPTVPosition(index))
            }

            is IPTVAction.PreviousMedia -> {
                viewState.value.indexIPTV?.let { index ->
                    val newIndex = index - 1
                    // At index 0 or with no current channel, nothing is posted and playback is
                    // unchanged.
                    if (newIndex >= 0) {
                        postAction(IPTVAction.ShowCastIPTVPosition(newIndex))
                    }
                }
            }

            is IPTVAction.ReOpenCastIPTV -> {
                postEvent(IPTVEvent.UpdateIsCast(true))
            }

            is IPTVAction.ShowCastIPTV -> {
                if (action.isCast) {
                    // Clearing mediaStateInfo before casting keeps PauseVideo from acting on the
                    // previous stream's finished or playing flags until the flow reports new ones.
                    setDefaultStateInfo()
                    action.iptv?.ipTV?.let {
                        connectSDKUseCase.castIPTV(it)
                    }
                    postEvent(IPTVEvent.UpdateIsCast(true))
                    postEvent(IPTVEvent.UpdateIPTVCurrent(action.iptv, action.iptvIndex))
                } else {
                    postEvent(IPTVEvent.UpdateIsCast(false))
                }
            }

            is IPTVAction.PauseVideo -> {
                // A stream reported as finished is cast again at the current index instead of
                // toggling play or pause. With no index recorded, that posts null and clears
                // casting.
                if(viewState.value.mediaStateInfo?.isFinish == true) {
                    postAction(IPTVAction.ShowCastIPTVPosition(viewState.value.indexIPTV))
                } else {
                    // With no mediaStateInfo yet, isPlay is false.
                    val isPlay = viewState.value.mediaStateInfo?.isPlaying == true
                    connectSDKUseCase.playPauseMedia(isPlay)
                }
            }

            is IPTVAction.ShowCastIPTVPosition -> {
                setDefaultStateInfo()
                if (action.indexIPTV != null) {
                    // The item is looked up in the current state, so the index must refer to the
                    // listIPTV that is loaded now.
                    val iptv = viewState.value.listIPTV!![action.indexIPTV]
                    iptv.ipTV?.let {
                        connectSDKUseCase.castIPTV(it)
                    }
                    // This branch does not set isCast. It updates the current item and the next
                    // and previous flags.
                    postEvent(IPTVEvent.UpdateIPTVCurrent(iptv, action.indexIPTV))
                } else {
                    postEvent(IPTVEvent.UpdateIsCast(false))
                    postEvent(IPTVEvent.UpdateIPTVCurrent(null, null))
                }
            }
        }
    }


}
