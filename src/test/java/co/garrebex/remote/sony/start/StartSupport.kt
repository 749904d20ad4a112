package co.garrebex.remote.sony.start

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import co.garrebex.fluttv.forgetTvSettings
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import co.garrebex.remote.sony.di.service.SharePreferenceService
import com.android.billingclient.api.PlayStoreStandIn
import java.net.InetSocketAddress
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.shadows.ShadowLooper
import standin.sony.StandInSonyTv

/**
 * Drives the app as a person would, for the start command and the tests that run a job from the
 * start: lets it settle, reads what the screen shows, taps and types.
 */
typealias AppRule = AndroidComposeTestRule<*, *>

/** Lets the app's main thread, its frame clock and its background work run for about [rounds] quarter seconds. */
fun AppRule.settle(rounds: Int = 20) {
    repeat(rounds) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        mainClock.advanceTimeBy(250)
    }
}

/** Every root on screen (the activity, and each dialog or sheet over it). */
fun AppRule.roots(): List<SemanticsNode> =
    onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()

/** The lines the screen shows: texts, field contents in brackets, descriptions in parentheses, taps marked. */
fun AppRule.screen(): List<String> {
    val lines = mutableListOf<String>()
    fun walk(node: SemanticsNode, depth: Int) {
        val config = node.config
        val texts = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.EditableText)?.let { listOf("[${it.text}]") }.orEmpty() +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "($it)" }
        val tap = if (config.contains(SemanticsActions.OnClick)) " <tap>" else ""
        if (texts.isNotEmpty() || tap.isNotEmpty()) lines += "  ".repeat(depth) + texts.joinToString(" ") + tap
        node.children.forEach { walk(it, depth + 1) }
    }
    roots().forEach { walk(it, 0) }
    return lines
}

/** True when some node shows [text] (or has it as its description). */
fun AppRule.shows(text: String): Boolean =
    onAllNodes(hasText(text, substring = true) or hasContentDescription(text), useUnmergedTree = true)
        .fetchSemanticsNodes().isNotEmpty()

/** How many nodes show exactly [text]. */
fun AppRule.count(text: String): Int = onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size

/** Waits, settling, until [text] shows; fails with the screen if it never does. */
fun AppRule.waitFor(text: String, rounds: Int = 80) = settleUntil("\"$text\"", rounds) { shows(text) }

/** Waits, settling, until [condition] holds; fails with the screen if it never does. */
fun AppRule.settleUntil(what: String, rounds: Int = 80, condition: () -> Boolean) {
    repeat(rounds) {
        if (condition()) return
        settle(1)
    }
    throw AssertionError("never saw $what. The screen:\n" + screen().joinToString("\n"))
}

/** Waits until the app has opened the stand-in Play Store's flow for [productId] (it does so on a background thread). */
fun AppRule.awaitStoreFlow(productId: String) =
    settleUntil("the store's flow for $productId") { PlayStoreStandIn.openFlowProductId() == productId }

/** Taps the first node showing [text] or described by it, then lets the app settle. */
fun AppRule.tap(text: String) = tapStill(hasText(text) or hasContentDescription(text)) { 0 }

/**
 * Taps the node that [pick] chooses by its place among the nodes [matcher] finds, once it lies
 * still on screen, then lets the app settle. The app slides some sheets in on a background thread,
 * and a tap on a node still below the screen or moving is lost.
 */
fun AppRule.tapStill(matcher: SemanticsMatcher, pick: (count: Int) -> Int) {
    val nodes = onAllNodes(matcher, useUnmergedTree = true)
    var before: Rect? = null
    var index = 0
    settleUntil("${matcher.description} still on screen") {
        val found = nodes.fetchSemanticsNodes()
        index = pick(found.size)
        val node = found.getOrNull(index) ?: return@settleUntil false
        val bounds = node.boundsInWindow
        val window = generateSequence(node) { it.parent }.last().boundsInWindow
        (bounds == before && window.contains(bounds.center)).also { before = bounds }
    }
    nodes[index].performClick()
    settle()
}

/** Types [value] into the field showing [field] (as its text or its placeholder), then lets the app settle. */
fun AppRule.type(field: String, value: String) {
    val shows = hasText(field, substring = true)
    onAllNodes(hasSetTextAction() and (shows or hasAnyDescendant(shows)), useUnmergedTree = true).onFirst()
        .performTextInput(value)
    settle()
}

/** Goes as a new user does through the intro's three pages, each once it shows, and the rate prompt. */
fun AppRule.throughTheIntro() {
    listOf("Keep losing your", "Need to", "Taking time").forEach {
        waitFor(it)
        tap("Next")
    }
    tap("No, Thanks")
}

/** Starts as a new user does: through the intro, then closes the limit offer and the intro offer under it, to home. */
fun AppRule.openHomeAsNewUser() {
    throughTheIntro()
    waitFor("TRY FREE TRIAL NOW")
    tap("ic_close")
    settleUntil("the limit offer closed") { !shows("TRY FREE TRIAL NOW") }
    tap("ic_close")
    waitFor("Connect to TV")
}

/** The activities the app started (the host records them) since the last call, less the home screen's permission requests. */
fun startedActivities(): List<Intent> =
    generateSequence { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity }
        .filter { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }.toList()

/** Scrolls the first scrollable list to the node showing [text] (or described by it), then lets the app settle. */
fun AppRule.scrollTo(text: String) {
    onAllNodes(hasScrollToNodeAction(), useUnmergedTree = true).onFirst().performScrollToNode(hasText(text, substring = true) or hasContentDescription(text))
    settle(2)
}

/** An outer rule that makes the launch a returning user's (not a first open), through the app's own preferences. */
fun returningUser(): TestRule = object : ExternalResource() {
    override fun before() {
        SharePreferenceService(ApplicationProvider.getApplicationContext()).setIsNotFirstOpen()
    }
}

/**
 * Two stand-in Sony TVs on this machine, the app's discovery pointed at them: "Living room Sony" on
 * 127.0.0.1 and "Bedroom Sony" on 127.0.0.2 (the app tells TVs apart by address), both serving
 * their API on one port, as TVs do; their pre-shared key is [psk].
 */
class StandInSonyTvs(val psk: String = "1234") : ExternalResource() {
    lateinit var livingRoom: StandInSonyTv
    lateinit var bedroom: StandInSonyTv

    override fun before() {
        livingRoom = StandInSonyTv(InetSocketAddress("127.0.0.1", 0), psk, "Living room Sony")
        bedroom = StandInSonyTv(InetSocketAddress("127.0.0.2", 0), psk, "Bedroom Sony", livingRoom.httpPort)
        System.setProperty("fluttv.ssdp.address", "127.0.0.1:${livingRoom.ssdpPort},127.0.0.2:${bedroom.ssdpPort}")
        System.setProperty("fluttv.sony.port", livingRoom.httpPort.toString())
    }

    override fun after() {
        livingRoom.close()
        bedroom.close()
        forgetTvSettings()
    }
}
