/*
 * Base type for the mediations handed to init. Every hook does nothing unless a subclass overrides
 * it.
 */
package co.garrebex.mladkit_core.model

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

abstract class MLAdMediation {
    open fun init(context: Context) {

    }

    open fun updateActivity(activity: Activity) {
    }

    open fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    }
}
