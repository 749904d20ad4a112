package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import co.garrebex.remote.sony.data.cast.FunctionData

/**
 * One tile of the cast grid: the item at [index] of [listCast], remembered for this grid slot.
 */
@Composable
fun GridFunctionItem(
    colorGradientBg: List<Color>,
    colorGradientBorder: List<Color>,
    onClickFunction: (FunctionData) -> Unit,
    listCast: List<FunctionData>,
    index: Int,
) {
    // Remembers the item for this index across recompositions. Throws IndexOutOfBoundsException
    // when index falls outside listCast.
    val item = remember { listCast[index] }
    ItemCastFunction(
        colorGradientBg,
        colorGradientBorder,
        item,
        onClickFunction,
    )
}
