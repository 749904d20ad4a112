package co.garrebex.remote.sony

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import co.garrebex.remote.sony.activity.MainActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The start command (README): runs the app in Robolectric as Android starts it — the application,
 * then the launcher activity the manifest names — lets it settle, and prints what the screen
 * shows. Steps come from the system property `app.steps`, separated by `;`: `Text` taps the node
 * showing that text or description; `Label=value` types the value into the field showing Label. Not part of the
 * test suite (its name matches none of Surefire's test patterns).
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        settle()
        show("start")
        System.getProperty("app.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { index, step ->
                val field = step.substringBefore('=', "")
                if (field.isNotEmpty()) {
                    rule.onNode(hasSetTextAction() and hasText(field, substring = true), useUnmergedTree = true)
                        .performTextInput(step.substringAfter('='))
                } else {
                    rule.onAllNodes(hasText(step) or hasContentDescription(step), useUnmergedTree = true).onFirst().performClick()
                }
                settle()
                show("step ${index + 1}: $step")
            }
    }

    private fun settle() {
        repeat(20) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
            rule.mainClock.advanceTimeBy(250)
        }
    }

    private fun show(title: String) {
        println("=== $title")
        // A dialog or sheet is a root of its own, drawn over the activity's
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { print(it, 0) }
        screenshot(title)
    }

    private fun print(node: SemanticsNode, depth: Int) {
        val config = node.config
        val texts = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.EditableText)?.let { listOf("[${it.text}]") }.orEmpty() +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "($it)" }
        val tap = if (config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick)) " <tap>" else ""
        if (texts.isNotEmpty() || tap.isNotEmpty()) println("  ".repeat(depth) + texts.joinToString(" ") + tap)
        node.children.forEach { print(it, depth + 1) }
    }

    /** Where the machine can draw (Robolectric's native graphics), saves the screen as a PNG. */
    private fun screenshot(title: String) {
        val dir = System.getProperty("app.screenshots") ?: return
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(dir).mkdirs()
        FileOutputStream(File(dir, title.replace(Regex("[^A-Za-z0-9]+"), "_") + ".png")).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
