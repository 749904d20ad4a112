/*
 * Walks a context's chain of base contexts until it meets an Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The Activity this context is or wraps. */
fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    // Reached once the chain hits a context that is not a ContextWrapper without passing an
    // Activity.
    throw IllegalStateException("No Activity in the context chain of $this")
}
