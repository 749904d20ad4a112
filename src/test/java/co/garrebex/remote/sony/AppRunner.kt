package co.garrebex.remote.sony

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.start.screen
import co.garrebex.remote.sony.start.settle
import co.garrebex.remote.sony.start.tap
import co.garrebex.remote.sony.start.type
import java.io.File
import java.io.FileOutputStream
import java.util.Properties
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): runs the app in Robolectric as Android starts it (the application,
 * then the launcher activity the manifest names), lets it settle, and prints what the screen
 * shows. Steps come from the system property `app.steps`, separated by `;`: `Text` taps the node
 * showing that text or description; `Label=value` types the value into the field showing Label.
 * With `app.screenshots` set to a folder, each screen is also saved there as a PNG. With `app.data`
 * set to a file, the app's preferences are loaded from it before the start and saved back to it
 * after, so a second start is not a first open. Not part of the test suite (its name matches none
 * of Surefire's test patterns).
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {
    /** The app's preferences (SharePreferenceService's file) kept in the `app.data` file between runs. */
    @get:Rule(order = 0)
    val appData = object : ExternalResource() {
        private val file = System.getProperty("app.data")?.let(::File)
        private val preferences
            get() = ApplicationProvider.getApplicationContext<Context>()
                .getSharedPreferences("PrefShareKey_preferences", Context.MODE_PRIVATE)

        override fun before() {
            if (file?.exists() != true) return
            val saved = Properties().apply { file.reader().use { load(it) } }
            val editor = preferences.edit()
            saved.stringPropertyNames().forEach { name ->
                val (type, value) = saved.getProperty(name).split(':', limit = 2)
                when (type) {
                    "Boolean" -> editor.putBoolean(name, value.toBoolean())
                    "Integer" -> editor.putInt(name, value.toInt())
                    "Long" -> editor.putLong(name, value.toLong())
                    "Float" -> editor.putFloat(name, value.toFloat())
                    else -> editor.putString(name, value)
                }
            }
            editor.commit()
        }

        override fun after() {
            val saved = Properties()
            preferences.all.forEach { (name, value) -> if (value != null) saved.setProperty(name, "${value.javaClass.simpleName}:$value") }
            file?.writer()?.use { saved.store(it, "PrefShareKey_preferences") }
        }
    }

    @get:Rule(order = 1)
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
