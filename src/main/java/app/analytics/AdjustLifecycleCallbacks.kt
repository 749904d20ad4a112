/*
 * Reports foreground and background changes to Adjust: any activity resuming calls
 * Adjust.onResume, and any activity pausing calls Adjust.onPause. All other lifecycle events are
 * ignored. It has an effect only once registered with the Application.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust

class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

  override fun onActivityDestroyed(activity: Activity) {}

  override fun onActivityPaused(activity: Activity) { Adjust.onPause() }

  override fun onActivityResumed(activity: Activity) { Adjust.onResume() }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

  override fun onActivityStarted(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {}
}
