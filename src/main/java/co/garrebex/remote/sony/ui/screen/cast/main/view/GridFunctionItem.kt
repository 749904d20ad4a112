package co.garrebex.remote.sony.ui.screen.cast.main.view

import b0.v_2
import co.garrebex.remote.sony.data.cast.FunctionData
import e1.y_2
import o0.j_2

class GridFunctionItem(
    private val colorGradientBg: List<y_2>,
    private val colorGradientBorder: List<y_2>,
    val onClickFunction: (FunctionData) -> Unit,
    val dirty: Int,
    private val listCast: List<FunctionData>

) : (b0.v_2, Int, j_2, Int) -> Unit {

    override fun invoke(scope: v_2, index: Int, composer: j_2, changed: Int) {
        var dirtyChanged = changed
        // When the 0x70 bits of changed are clear, 32 or 16 is added depending on
        // composer.d(index).
        if ((changed and 0x70) == 0) {
            dirtyChanged = changed or (if (composer.d(index)) 32 else 16)
        }

        // The item is skipped only when the masked flags equal exactly 144 and composer.i() is
        // true.
        if ((dirtyChanged and 721) == 144 && (composer.i())) {
            composer.F()
        } else {
            // Remembers the item for this index across recompositions
            composer.w(-492369756)
            var item = composer.x()
            if (item == j_2.a_2.a) {
                // Throws IndexOutOfBoundsException when index falls outside listCast.
                item = listCast[index]
                composer.p(item)
            }
            composer.J()
            // Keeps only the 0x70 bits of dirty, shifted up six places, and always adds 448. For
            // example, dirty 0x30 gives 0xC00, and 0xC00 or 448 = 3520.
            ItemCastFunction(
                colorGradientBg,
                colorGradientBorder,
                item as FunctionData,
                onClickFunction,
                composer,
                ((dirty shl 6) and 7168) or 448
            )
        }
    }
}
