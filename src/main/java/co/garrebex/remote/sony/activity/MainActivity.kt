/*
 * Hosts the app's Compose screen tree and keeps its display language in step with the stored and
 * system settings. onCreate hands this activity to the ad kit, lets content draw behind the system
 * bars, sets the bar colors, and builds the theme, scaffold and navigation, telling navigation
 * whether this is a first launch. A back-press handler exists only while the drawer is open. On
 * every resume, setLanguage compares the system language with the saved choice and switches the
 * language through AppUtil when nothing is saved or the two differ.
 */
package co.garrebex.remote.sony.activity

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.LocaleManagerCompat
import androidx.core.view.WindowCompat
import co.garrebex.mladkit.MLAdKit
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.navigation.NavHostController
import co.garrebex.remote.sony.ui.screen.language.view.LangCountry
import co.garrebex.remote.sony.ui.screen.language.view.listCountry
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.SonyRemoteTheme
import co.garrebex.remote.sony.util.AppUtil
import co.garrebex.remote.sony.util.BackPressHandler
import co.garrebex.remote.sony.util.LocalBackPressedDispatcher
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    private val TAG = "MainActivity"

    /**
     * Hilt fills this during super.onCreate, so it is only read after that call, in the
     * composition and in onResume.
     */
    @Inject
    lateinit var sharePreferenceService: SharePreferenceService


    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        MLAdKit.updateActivity(this)
        val window = window
        // Passing false lets content draw behind the status and navigation bars, which is why the
        // status bar is made transparent below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val systemUiController = rememberSystemUiController()
            // Keyed on the controller, so the colors are set once per controller instance rather
            // than on every recomposition; onDispose restores nothing.
            DisposableEffect(systemUiController) {
                systemUiController.setNavigationBarColor(AppColor.background)
                systemUiController.setStatusBarColor(Color.Transparent, darkIcons = false)
                onDispose {}
            }
            ProvideWindowInsets(true) {
                SonyRemoteTheme {
                    val drawerState = rememberDrawerState(DrawerValue.Closed)
                    val scope = rememberCoroutineScope()

                    Scaffold(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppColor.background)
                    ) {
                        // Nested screens and BackPressHandler read this activity's dispatcher and
                        // the activity itself as their context through these locals.
                        CompositionLocalProvider(
                            LocalBackPressedDispatcher provides this@MainActivity.onBackPressedDispatcher,
                            LocalContext provides this@MainActivity
                        ) {
                            // Back press closes the drawer while it is open
                            if (drawerState.isOpen) {
                                // The handler is composed only while the drawer is open, so once
                                // it closes, back presses go to other callbacks on the dispatcher.
                                // Closing suspends, hence the launch in the composition's scope.
                                BackPressHandler(onBackPressed = {
                                    scope.launch {
                                        drawerState.close()
                                    }
                                })
                            }
                            Box(modifier = Modifier.fillMaxSize()) {
                                // The flag is negated, so true means this is the first launch.
                                NavHostController(!sharePreferenceService.isNotFirstOpen)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. If the chain ends at any
     * other context, it prints that class and returns null.
     */
    fun Context.test(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.test()
        else -> {
            println("QQQQQQQ1 " + this::class.java.toString())
            null
        }
    }

    /**
     * Runs on every resume, not once in onCreate, so the saved language is checked each time the
     * activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        setLanguage()
    }

    private fun setLanguage() {
        val locale: Locale? =
            LocaleManagerCompat.getSystemLocales(App.instance().applicationContext).get(0)
        // A null locale falls back to "en".
        var currentCode: String = locale?.getLanguage() ?: "en"
        val currentLocale = listCountry.find { country -> country.code == currentCode }
        // A system language missing from listCountry is replaced by English. Example: system "xx"
        // not listed, so currentCode becomes LangCountry.ENG.code.
        if (currentLocale == null) {
            currentCode = LangCountry.ENG.code
        }
        val savedLanguage = sharePreferenceService.getLanguage()
        val logger = Timber.Forest
        logger.tag("MLTEST")
        logger.i("${currentCode}_${savedLanguage}")
        // Example: nothing saved and system "fr" listed, so switch to "fr". Saved "es" with system
        // "fr", so switch to "es". Saved equal to the system code, so no call. The saved value is
        // compared with the system code, not the app's current language.
        if (savedLanguage == null) {
            AppUtil.changeLanguage(this, currentCode)
        } else if (savedLanguage != currentCode) {
            AppUtil.changeLanguage(this, savedLanguage)
        }
    }
}
