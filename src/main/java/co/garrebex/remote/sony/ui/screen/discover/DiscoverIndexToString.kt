package co.garrebex.remote.sony.ui.screen.discover

import kotlin.jvm.internal.Lambda

// Turns a list index into its item key
internal object DiscoverIndexToString : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * Keys are the index as text, so a key follows list position rather than device.
     */
    override fun invoke(index: Int): Any = index.toString()
}
