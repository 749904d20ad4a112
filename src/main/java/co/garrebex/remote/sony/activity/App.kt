/*
 * Application entry point that sets up the key-value store and the embedded server at startup,
 * then publishes itself through a static accessor.
 */
package co.garrebex.remote.sony.activity

import co.garrebex.remote.sony.data.global.StorekitState
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.util.server.KtorSever
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import keyvalue.KeyValuePair

@HiltAndroidApp
class App : Hilt_App() {

    @Inject
    lateinit var storekitStateFlow: StateFlow<StorekitState>

    @Inject
    lateinit var sharePreferenceService: SharePreferenceService

    /**
     * Yields an empty string when no language has been saved.
     */
    val languageSave: String get() = sharePreferenceService.getLanguage() ?: ""

    override fun onCreate() {
        // Hilt's generated base class injects the fields here, so this call must come before
        // anything reads them.
        super.onCreate()
        KeyValuePair.initialize(this)
        KtorSever.createService()
        app = this
    }

    companion object {
        private lateinit var app: App

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate assigns app.
         */
        fun instance(): App = app
    }
}
