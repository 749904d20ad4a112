/*
 * Builds the app's shared objects by hand: each function takes its dependencies as parameters and
 * constructs or returns one object, so a caller must create the inputs first. For example, a
 * SharePreferenceService and an MLStoreKit are needed before provideStorekitManager, whose result
 * then feeds providePremium and provideAppInitializer. A ConnectSDK must also exist before
 * provideConnectApi. providerFirebase and provideYoutubeDL also initialise libraries, and
 * provideYoutubeDL starts a background update as well.
 */
package co.garrebex.remote.sony.di

import android.content.Context
import android.util.Log

import co.garrebex.fluttv.ConnectSDK
import co.garrebex.fluttv.ConnectSDKProvider
import co.garrebex.mlstorekit.MLStoreKit
import co.garrebex.mlstorekit.playstore.MLStoreKitImpl
import co.garrebex.remote.sony.cast.CastApi
import co.garrebex.remote.sony.cast.CastService
import co.garrebex.remote.sony.connectmanager.ConnectSDKApi
import co.garrebex.remote.sony.connectmanager.ConnectSDKService
import co.garrebex.remote.sony.data.global.AppInitializer
import co.garrebex.remote.sony.data.global.StorekitManager
import co.garrebex.remote.sony.data.global.StorekitState
import co.garrebex.remote.sony.data.repository.ConnectSDKRepositoryImp
import co.garrebex.remote.sony.di.service.SharePreferenceInterface
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.domain.repository.ConnectSDKRepository
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import co.garrebex.remote.sony.util.youtubedll.YoutubeDLHandler

import com.yausername.youtubedl_android.YoutubeDL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import com.google.firebase.FirebaseApp

/**
 * Passed as the cast service id to ConnectSDKProvider whenever providerConnectSDK builds a
 * ConnectSDK.
 */
internal const val CAST_SERVICE_ID = ""

object AppModule {
    /**
     * Each call constructs a new SharePreferenceService, so callers that want one shared instance
     * must keep the result.
     */
    fun provideSharePreference(context: Context): SharePreferenceService {
        return SharePreferenceService(context)
    }

    fun provideYoutubeDLHandle(youtubeDL: YoutubeDL): YoutubeDLHandler {
        return YoutubeDLHandler(youtubeDL)
    }

    fun providerConnectSDK(context: Context): ConnectSDK {
        return ConnectSDKProvider.provideConnectSDK(context, CAST_SERVICE_ID)
    }

    fun providerFirebase(context: Context): FirebaseApp {
        // The !! throws NullPointerException when initializeApp returns null, so the failure
        // happens here instead of later.
        return FirebaseApp.initializeApp(context)!!
    }

    fun provideYoutubeDL(context: Context): YoutubeDL {
        // Initialise the downloader before returning it and update it in the background;
        // failures are logged.
        try {
            YoutubeDL.getInstance().init(context)
            // This update runs only if init did not throw. A failed init skips it.
            CoroutineScope(Dispatchers.IO).launch {
                // Without this catch, an exception from the update would escape launch to the
                // thread's uncaught-exception handler, which on Android ends the process.
                try {
                    YoutubeDL.getInstance().updateYoutubeDL(context, YoutubeDL.UpdateChannel._STABLE)
                } catch (e: Exception) {
                    Log.e("AppModule", "YoutubeDL update failed", e)
                }
            }
        } catch (e: Exception) {
            Log.e("AppModule", "YoutubeDL init failed", e)
        }
        // The instance is returned after init has run.
        return YoutubeDL.getInstance()
    }

    fun provideConnectApi(connectSDK: ConnectSDK, context: Context): ConnectSDKApi {
        return ConnectSDKService(context, connectSDK)
    }

    fun provideCastService(
        context: Context,
        connectSDKUseCase: ConnectSDKUseCase,
    ): CastApi {
        return CastService(context,connectSDKUseCase)
    }

    /**
     * Returns the given implementation typed as the domain interface, so callers depend only on
     * ConnectSDKRepository.
     */
    fun provideConnectSDKRepository(
        repository: ConnectSDKRepositoryImp
    ): ConnectSDKRepository {
        return repository
    }

    /**
     * Exposes the manager's own state flow, so every subscriber observes that one manager's state.
     */
    fun providePremium(storekitManager: StorekitManager): StateFlow<StorekitState> {
        return storekitManager.storekitStateFlow
    }

    fun provideStoreKit(context: Context): MLStoreKit {
        return MLStoreKitImpl(context)
    }

    fun provideStorekitManager(
        context: Context,
        localStorage: SharePreferenceService,
        mlStoreKit: MLStoreKit
    ): StorekitManager {
        return StorekitManager(context, localStorage, mlStoreKit)
    }

    fun provideAppInitializer(
        storekitManager: StorekitManager,
        localStorage: SharePreferenceInterface
    ): AppInitializer {
        return AppInitializer(storekitManager, localStorage)
    }
}
