/*
 * Runs analytics start-up in two phases. The first runs in the caller's coroutine: it sets
 * Crashlytics collection, rebuilds AnalyticsTracker.deviceInfo from Build and package data, and
 * calls AnalyticsTracker.setup. The second is a launched IO job. It passes the advertising id to
 * each tracker, stores that id as userId, registers Firebase listeners that feed the two string
 * dispatchers, and then calls onInitComplete. Each step logs and swallows its own failures.
 */
package obdetia

import android.content.Context
import android.os.Build
import app.analytics.AdjustCustomConfig
import app.analytics.AdjustLifecycleCallbacks
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * The start of analytics, as a block for withContext: configures crash reporting, device info and
 * the tracker at once, then returns a Job, launched in the block's scope, that does
 * advertising-id and Firebase work on IO within 5 seconds. qonVersionKey is the Qonversion
 * key. completion is the slot of the block's compiled form; callers pass null and it is unused.
 */
class InitCoroutine(
    private val isDebug: Boolean,
    private val context: Context,
    private val qonVersionKey: String,
    private val adjustCustomConfig: AdjustCustomConfig,
    private val isInitTrackerOnLaunch: Boolean,
    private val providers: List<AnalyticsProvider>,
    private val onRegisterLifeCycle: (AdjustLifecycleCallbacks) -> Unit,
    completion: Continuation<Job>?
) : suspend (CoroutineScope) -> Job {
  override suspend fun invoke(scope: CoroutineScope): Job {
    try {
        // Collection is on only when isDebug is true, and a failure here is logged without
        // stopping start-up.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isDebug)
    } catch (e: Exception) {
        Timber.tag("ObdeTia")
        Timber.e("initCrashlytics has error: %s", e.localizedMessage)
    }

    // Create deviceInfo based on device and app metadata
    AnalyticsTracker.deviceInfo.clear()

    // Values are gathered locally first, so a failure part-way still publishes what came before
    // it; if getPackageInfo throws, the four Build entries are kept and the app version entries
    // are missing.
    val collectedInfo = mutableMapOf<String, String>()
    try {
        // Basic device properties
        collectedInfo["manufacturer"] = Build.MANUFACTURER
        collectedInfo["model"] = Build.MODEL
        collectedInfo["osVersion"] = Build.VERSION.SDK_INT.toString()
        collectedInfo["osVersionRelease"] = Build.VERSION.RELEASE
        
        val packageInfo = context.packageManager.getPackageInfo(context.applicationContext.packageName, 0)
        collectedInfo["appVersionName"] = packageInfo.versionName.orEmpty()
        // longVersionCode exists from API 28 (P); older devices fall back to the deprecated int
        // versionCode.
        collectedInfo["appVersionCode"] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toString()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    AnalyticsTracker.deviceInfo.putAll(collectedInfo)

    // Runs after deviceInfo is filled and before the background job is launched.
    AnalyticsTracker.setup(context, qonVersionKey, adjustCustomConfig, isInitTrackerOnLaunch, providers, onRegisterLifeCycle)

    // launch returns at once, so invoke does not wait for the IO work; the caller can join or
    // cancel the returned Job.
    return scope.launch((Dispatchers.IO)) {
        withContext(Dispatchers.IO) {
            try {
                // The 5000 ms limit covers only the id lookup and listener registration, and the
                // Firebase callbacks may fire later. On a timeout the block is cancelled and
                // onInitComplete is skipped.
                withTimeout(5000) {
                    var advertisingId: String? = null
                    try {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
                        advertisingId = adInfo.id
                    } catch (e: Exception) {
                        Timber.tag("ObdeTia")
                        Timber.e("getAdvertisingIdInfo has error: %s", e.localizedMessage)
                    }

                    // A null or empty id skips the handlers, but userId is still overwritten below
                    // with that value.
                    if (!advertisingId.isNullOrEmpty()) {
                        AnalyticsTracker.trackers.forEach { handler ->
                            try {
                                // Each handler is guarded on its own, so one failing setUserId
                                // does not stop the rest.
                                handler.setUserId(advertisingId)
                            } catch (e: Exception) {
                                Timber.tag("ObdeTia")
                                Timber.e("initHandlers has error: %s", e.localizedMessage)
                            }
                        }
                    }
                    AnalyticsTracker.userId = advertisingId

                    try {
                        // The app-instance id goes to FirstStringDispatcher on the main thread, the
                        // messaging token to SecondStringDispatcher.
                        FirebaseAnalytics.getInstance(context).appInstanceId
                            .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { FirstStringDispatcher(it) }
                            .addOnFailureListener { logFirebaseError(it) }

                        // No executor is passed here, so the Task API's default, the main thread,
                        // runs this callback.
                        FirebaseMessaging.getInstance().token
                            .addOnSuccessListener { SecondStringDispatcher(it) }
                            .addOnFailureListener { logFirebaseError(it) }
                    } catch (e: Throwable) {
                        logFirebaseError(e)
                    }

                    // Signals that registration is done, not that the Firebase callbacks have
                    // delivered values.
                    AnalyticsTracker.onInitComplete()
                    true
                }
            } catch (tce: TimeoutCancellationException) {
                // Neither branch rethrows, so a timeout ends the Job without an exception.
                tce.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
  }

  /**
   * Gives both Firebase listeners and the surrounding catch a single log message.
   */
  private fun logFirebaseError(e: Throwable) {
      Timber.tag("ObdeTia")
      Timber.e("initFirebaseProperties has error: %s", e.localizedMessage)
  }
}
