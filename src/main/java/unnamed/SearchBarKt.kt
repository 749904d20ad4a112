/*
 * Renders the channel search field as a single-line Material TextField bound both ways to a
 * MutableState, so whoever holds that state sees the query as it is typed. The placeholder and
 * trailing search icon come from SearchBarContent, and the text is white caption style at 14 sp.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorA31
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorTransparent

/**
 * The channel search field; each keystroke is written straight into onTextField. The border is 1
 * wide in ColorA31 and shares the 4 dp corners with the field shape.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    onTextField: MutableState<String>,
) {
    // The focused indicator is transparent, so on focus the modifier's rounded border is the
    // outline drawn; the cursor uses ColorC1D. The caller's modifier comes first in the chain, so
    // any background or border it carries sits under these.
    TextField(
        value = onTextField.value,
        onValueChange = { newText -> onTextField.value = newText },
        modifier = modifier
            .background(ColorTransparent)
            .border(1.dp, ColorA31, RoundedCornerShape(4.dp)),
        textStyle = AppTextStyle.typography.caption.copy(fontSize = 14.sp),
        placeholder = SearchBarContent.SearchHintContent,
        leadingIcon = null,
        trailingIcon = SearchBarContent.SearchIconContent,
        singleLine = true,
        shape = RoundedCornerShape(4.dp),
        colors = TextFieldDefaults.textFieldColors(
            textColor = Color.White,
            cursorColor = ColorC1D,
            focusedIndicatorColor = ColorTransparent,
            placeholderColor = Color.White,
        ),
    )
}
