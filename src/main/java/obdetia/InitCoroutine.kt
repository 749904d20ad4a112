package obdetia

import android.content.Context
import android.os.Build
import app.analytics.AdjustCustomConfig
import app.analytics.AdjustLifecycleCallbacks
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Configures crash reporting, device info and the tracker synchronously, then returns a Job that
 * does advertising-id and Firebase work on IO within 5 seconds.
 */
suspend fun InitCoroutine(
    scope: CoroutineScope,
    isDebug: Boolean,
    context: Context,
    adjustToken: String,
    adjustCustomConfig: AdjustCustomConfig,
    isDebugMode: Boolean,
    providers: List<AnalyticsProvider>,
    lifecycleCallback: (AdjustLifecycleCallbacks) -> Unit
): Job {
    // A crash-reporting failure is only logged, so the rest of setup still runs.
    try {
        val crashlytics = zf.f_2.c().b(ng.e_2::class.java)
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        crashlytics.a(isDebug)
    } catch (e: Exception) {
        rr.a_2.a.apply {
            f("ObdeTia")
            b("initCrashlytics has error: %s", e.localizedMessage)
        }
    }

    // Create deviceInfo based on device and app metadata
    AnalyticsTracker.deviceInfo.clear()

    // Fields are gathered locally, so if a later lookup throws, the fields already set are still
    // published at the putAll below.
    val deviceInfo2 = mutableMapOf<String, String>()
    try {
        // Basic device properties
        deviceInfo2["manufacturer"] = Build.MANUFACTURER
        deviceInfo2["model"] = Build.MODEL
        deviceInfo2["osVersion"] = Build.VERSION.SDK_INT.toString()
        deviceInfo2["osVersionRelease"] = Build.VERSION.RELEASE
        
        val packageInfo = context.packageManager.getPackageInfo(context.applicationContext.packageName, 0)
        deviceInfo2["appVersionName"] = packageInfo.versionName
        // longVersionCode exists from API 28 (P). Older devices fall back to the deprecated int
        // versionCode.
        deviceInfo2["appVersionCode"] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    AnalyticsTracker.deviceInfo.putAll(deviceInfo2)

    // Runs before the launch, so the background job only starts after setup has returned.
    AnalyticsTracker.setup(context, adjustToken, adjustCustomConfig, isDebugMode, providers, lifecycleCallback)

    return scope.launch((Dispatchers.IO)) {
        withContext(Dispatchers.IO) {
            try {
                // On timeout the block is cancelled and the exception is only printed, so
                // onInitComplete is then skipped.
                withTimeout(5000) {
                    var advertisingId: String? = null
                    try {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
                        advertisingId = adInfo.id
                    } catch (e: Exception) {
                        rr.a_2.a.apply {
                            f("ObdeTia")
                            b("getAdvertisingIdInfo has error: %s", e.localizedMessage)
                        }
                    }

                    // Handlers get no user id when it is null or empty, but the value is still
                    // stored below.
                    if (!advertisingId.isNullOrEmpty()) {
                        AnalyticsTracker.handlers.forEach { handler ->
                            try {
                                handler.setUserId(advertisingId)
                            } catch (e: Exception) {
                                rr.a_2.a.apply {
                                    f("ObdeTia")
                                    b("initHandlers has error: %s", e.localizedMessage)
                                }
                            }
                        }
                    }
                    AnalyticsTracker.advertisingId = advertisingId

                    // Throwable is caught here so Firebase failures do not prevent onInitComplete.
                    try {
                        FirebaseAnalytics.getInstance(context).a().apply {
                            d(me.l_2.a, co.garrebex.fluttv.service.sony.a_2(FirstStringDispatcher))
                            q(co.garrebex.fluttv.service.chromecast.a_2(7))
                        }

                        val messaging = FirebaseMessaging.getInstance()
                        val instanceId = messaging.b
                        // Token task: from the instance-id service when present, otherwise fetched on the messaging executor
                        val tokenTask = if (instanceId != null) {
                            instanceId.c()
                        } else {
                            val source = me.k_2<String>()
                            messaging.h.execute(e5.j_2(6, messaging, source))
                            source.a
                        }
                        tokenTask.e(ea.t_2(SecondStringDispatcher)).q(f9.t_2(9))
                    } catch (e: Throwable) {
                        rr.a_2.a.apply {
                            f("ObdeTia")
                            b("initFirebaseProperties has error: %s", e.localizedMessage)
                        }
                    }

                    // Reached only when everything above finishes inside the 5000 ms limit.
                    AnalyticsTracker.onInitComplete()
                    true
                }
            } catch (tce: TimeoutCancellationException) {
                tce.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
