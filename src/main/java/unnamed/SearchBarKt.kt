package unnamed

import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorA31
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorTransparent

import j0.b0_2
import j0.d5
import j0.o5_2

import o0.v1_2

fun SearchBar(
    modifier: androidx.compose.ui.e_2?,
    onTextField: v1_2<String>,
    composer: o0.j_2,
    changed: Int,
    changed1: Int,
) {
    val composer = composer.h(1968351664)
    // Bit 1 of changed1 marks modifier as defaulted, giving 6. Otherwise the change is recorded as
    // 4 or 2.
    val params = changed or if ((changed1 and 1) != 0) {
        6
    } else if ((changed and 14) == 0) {
        if (composer.K(modifier)) 4 else 2
    } else {
        changed
    }
    // Bit 2 of changed1 marks onTextField as defaulted, giving 48.
    val score = params or if ((changed1 and 2) != 0) {
        48
    } else if ((changed and 112) == 0) {
        if (composer.K(onTextField)) 32 else 16
    } else {
        params
    }
    var currentModifier = modifier
    if ((score and 91) != 18 || !composer.i()) {
        // A defaulted modifier is replaced here with the base modifier.
        currentModifier = if ((changed1 and 1) != 0) {
            androidx.compose.ui.e_2.a_2.c
        } else {
            currentModifier
        }
        val text = onTextField.value
        val containerColor = ColorC1D
        val transparent = e1.y_2.d
        val colors: b0_2 = d5.c(
            transparent,
            containerColor,
            transparent,
            ColorTransparent,
            0L,
            0L,
            transparent,
            composer,
            1572818,
        )
        val shape: f0.f_2 = f0.g_2.a(4.0f)
        val textStyle = b2.a0_2.b(
            16777213, 0L, sd.a_2.y(14), 0L, 0L, null,
            AppTextStyle.typography.l, null, null, null, null,
        )
        // The border is 1 wide in ColorA31 and shares the 4.0f corner size with the field shape.
        val fieldModifier = m1.c_2.q(
            androidx.compose.foundation.c_2.c(currentModifier, ColorTransparent),
            1,
            ColorA31,
            f0.g_2.a(4.0f),
        )
        // The value-change lambda is stored in the composer. It is rebuilt only when onTextField
        // changes or no value is stored yet, so recompositions reuse the same instance.
        composer.w(1157296644)
        val selected = composer.K(onTextField)
        var onValueChange = composer.g0()
        if (selected || onValueChange == o0.j_2.a_2.a) {
            onValueChange = { newText: String -> onTextField.value = newText }
            composer.O0(onValueChange)
        }
        composer.W(false)
        @Suppress("UNCHECKED_CAST")
        o5_2.b(
            text,
            onValueChange as (String) -> Unit,
            fieldModifier,
            false,
            false,
            textStyle,
            null,
            SearchBarContent.SearchHintContent,
            null,
            SearchBarContent.SearchIconContent,
            false,
            null,
            null,
            null,
            true,
            0,
            0,
            null,
            shape,
            colors,
            composer,
            918552576,
            24576,
            244824,
        )
    } else {
        composer.F()
    }
    val restartModifier = currentModifier
    // On restart SearchBar runs again with the same arguments, and changed is ORed with 1.
    composer.Z()?.let { scope ->
        scope.d = { restartComposer: o0.j_2, _: Int ->
            SearchBar(restartModifier, onTextField, restartComposer, ce.f_2.U(changed or 1), changed1)
        }
    }
}
