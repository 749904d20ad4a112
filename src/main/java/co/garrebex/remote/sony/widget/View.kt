package co.garrebex.remote.sony.widget

import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Passes an event on unless another came less than [minDurationMillis] before it. */
private class MultipleEventsCutterImpl(private val minDurationMillis: Long = 300L) : MultipleEventsCutterManager {
    private var lastEventTimeMillis = 0L

    override fun processEvent(event: () -> Unit) {
        val now = System.currentTimeMillis()
        if (now - lastEventTimeMillis >= minDurationMillis) {
            lastEventTimeMillis = now
            event.invoke()
        }
    }
}

/** A click that ignores the repeats of a double tap. */
fun Modifier.clickableSingle(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    val cutter = remember { MultipleEventsCutterImpl() }
    clickable(enabled = enabled) { cutter.processEvent(onClick) }
}
