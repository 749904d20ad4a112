/*
 * Draws a row of tinted star images from the caller's rating state. When enabled, a tap writes the
 * new rating straight back into that state, so the row redraws from it.
 */
package ratingbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

/**
 * This is both the number of stars drawn and the highest rating a tap can set; any count above it
 * lights every star.
 */
private const val STAR_COUNT = 5

/**
 * A row of five stars drawn with [painter]: the first [count] stars in [colorSelected], the rest in
 * [colorUnselected]. When [enabled], tapping a star sets [count] to that star's number.
 */
@Composable
fun RatingStars(
    count: MutableState<Int>,
    enabled: Boolean,
    size: Dp,
    spacing: Dp,
    painter: Painter,
    colorSelected: Color,
    colorUnselected: Color,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spacing)) {
        // Stars are numbered from 1. With count 3, stars 1 to 3 take colorSelected and stars 4 and
        // 5 take colorUnselected; a count of 0 leaves all five unselected.
        for (star in 1..STAR_COUNT) {
            // Each star remembers its own interaction source and passes no indication, so a tap
            // shows no ripple. While enabled is false, the click does nothing.
            Image(
                painter = painter,
                contentDescription = "star $star",
                modifier = Modifier
                    .size(size)
                    .clickable(
                        enabled = enabled,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { count.value = star },
                colorFilter = ColorFilter.tint(if (star <= count.value) colorSelected else colorUnselected),
            )
        }
    }
}
