package co.garrebex.remote.sony

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.start.screen
import co.garrebex.remote.sony.start.settle
import co.garrebex.remote.sony.start.tap
import co.garrebex.remote.sony.start.type
import java.io.File
import java.io.FileOutputStream
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): runs the app in Robolectric as Android starts it (the application,
 * then the launcher activity the manifest names), lets it settle, and prints what the screen
 * shows. Steps come from the system property `app.steps`, separated by `;`: `Text` taps the node
 * showing that text or description; `Label=value` types the value into the field showing Label.
 * With `app.screenshots` set to a folder, each screen is also saved there as a PNG. Not part of
 * the test suite (its name matches none of Surefire's test patterns).
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        rule.settle()
        show("start")
        System.getProperty("app.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { index, step ->
                val field = step.substringBefore('=', "")
                if (field.isNotEmpty()) rule.type(field, step.substringAfter('=')) else rule.tap(step)
                show("step ${index + 1}: $step")
            }
    }

    private fun show(title: String) {
        println("=== $title")
        rule.screen().forEach { println(it) }
        screenshot(title)
    }

    /** Where the machine can draw, saves the screen as a PNG. */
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
