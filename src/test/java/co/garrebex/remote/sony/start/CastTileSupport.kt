package co.garrebex.remote.sony.start

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.forgetTvSettings
import co.garrebex.fluttv.mp4
import co.garrebex.fluttv.pointAppAt
import co.garrebex.remote.sony.di.service.SharePreferenceService
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.rules.ExternalResource
import standin.sony.StandInSonyTv

/**
 * The cast tab's jobs from the start, for a returning user (past the intro) whose phone sees a
 * stand-in Sony TV on 127.0.0.1 (settings `fluttv.ssdp.address`, `fluttv.sony.port`).
 */
class ReturningUserWithSonyTv(val name: String = "Living room Sony", val key: String = "0000") : ExternalResource() {
    lateinit var tv: StandInSonyTv

    override fun before() {
        tv = StandInSonyTv(InetSocketAddress("127.0.0.1", 0), key, name)
        pointAppAt(tv)
        SharePreferenceService(ApplicationProvider.getApplicationContext()).setIsNotFirstOpen()
    }

    override fun after() {
        tv.close()
        forgetTvSettings()
    }
}

/**
 * From the app's first screen: closes the plan offer, opens the Cast tab and taps [tile]. With no
 * TV connected the tile leads to the TV list: picks the TV, enters its key, and back on the Cast
 * tab taps [tile] again.
 */
fun AppRule.openCastTileWithTv(tile: String, tv: ReturningUserWithSonyTv) {
    waitFor("ic_close")
    tap("ic_close")
    tap("Cast")
    tap(tile)
    waitFor(tv.name)
    tap(tv.name)
    onAllNodes(hasSetTextAction(), useUnmergedTree = true).onFirst().performTextInput(tv.key)
    tap("ic_check")
    waitFor("Connect to ${tv.name}")
    tap(tile)
}

/**
 * Taps the last and innermost tappable element showing [text] or described by it (in itself or
 * its content): on the test's small screen a label can have no room of its own while its button
 * or row does.
 */
fun AppRule.press(text: String) {
    val shows = hasText(text) or hasContentDescription(text)
    tapStill(hasClickAction() and (shows or hasAnyDescendant(shows))) { it - 1 }
}

/** Types [text] into the first field on screen and presses the keyboard's action key. */
fun AppRule.enter(text: String) {
    val field = onAllNodes(hasSetTextAction(), useUnmergedTree = true).onFirst()
    if (text.isNotEmpty()) field.performTextInput(text)
    field.performImeAction()
    settle()
}

/** A web server on 127.0.0.1 serving fixed bodies by path, and recording each path asked for. */
class LocalSite : ExternalResource() {
    val requested: MutableList<String> = CopyOnWriteArrayList()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val base: String get() = "http://127.0.0.1:${server.address.port}"

    /** Serves [body] of [type] at [path]. */
    fun page(path: String, type: String, body: String) {
        server.createContext(path) { exchange ->
            requested.add(exchange.requestURI.path)
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /** Serves an MP4 of [durationMs] at [path]. */
    fun video(path: String, durationMs: Long) {
        server.createContext(path) { exchange ->
            requested.add(exchange.requestURI.path)
            val bytes = mp4(durationMs)
            exchange.responseHeaders.add("Content-Type", "video/mp4")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    override fun before() = server.start()

    override fun after() = server.stop(0)
}
