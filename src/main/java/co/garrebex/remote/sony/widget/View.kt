package co.garrebex.remote.sony.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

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

/** A click with no ripple drawn. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
    ) { onClick() }
}

/** The screen width in dp, as the current configuration gives it. */
@Composable
fun getScreenWidth(): Dp = LocalConfiguration.current.screenWidthDp.dp

/**
 * A linear gradient of [colors] across the whole element, running in the direction of
 * [angleInDegrees] (0 = left to right, 90 = bottom to top, -90 = top to bottom).
 */
fun Modifier.gradientBackground(colors: List<Color>, angleInDegrees: Float): Modifier = drawBehind {
    val radians = Math.toRadians(angleInDegrees.toDouble())
    val dx = cos(radians).toFloat()
    val dy = -sin(radians).toFloat()
    // Half the length of the element's projection on the direction, so the gradient spans it.
    val half = (abs(dx * size.width) + abs(dy * size.height)) / 2f
    val offset = Offset(dx * half, dy * half)
    drawRect(Brush.linearGradient(colors, start = center - offset, end = center + offset))
}

/**
 * Adds [count] cells to a lazy list as rows of [nColumns] equal-width cells; [itemContent] gets
 * the cell's index. A last row that is not full is padded with empty space.
 */
fun LazyListScope.gridItems(
    count: Int,
    nColumns: Int,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    itemContent: @Composable BoxScope.(Int) -> Unit,
) {
    val rows = (count + nColumns - 1) / nColumns
    items(rows) { row ->
        Row(modifier = modifier, horizontalArrangement = horizontalArrangement) {
            for (column in 0 until nColumns) {
                val index = row * nColumns + column
                if (index < count) {
                    Box(modifier = Modifier.weight(1f), propagateMinConstraints = true) {
                        itemContent(index)
                    }
                } else {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
