/*
 * Defines the app's reusable buttons: a circular app bar button, a filled Material button, a
 * filled text button and an outlined text button that can show a loading spinner. Each wraps its
 * content in a clipped container whose click is routed either through clickableSingle or through
 * Material's Button onClick. Sizes, spacing and colours come from AppDimens, AppColor, Color111
 * and the theme manager. No state is shared between them; only the outlined variant derives
 * whether it accepts clicks, from its isLoading parameter.
 */
package co.garrebex.remote.sony.ui.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Button
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.AppThemeManager
import co.garrebex.remote.sony.ui.theme.Color111
import co.garrebex.remote.sony.widget.clickableSingle

@Composable
fun AppBarButton(
    onPressed: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Clip comes before the click modifier, so anything drawn after it stays inside the circle.
    // Padding comes last, so it insets only the content and the padded area still takes clicks.
    Box(
        modifier = Modifier
            .height(AppDimens.appBarButtonHeight)
            .width(AppDimens.appBarButtonWidth)
            .clip(CircleShape)
            .clickableSingle { onPressed() }
            .padding(horizontal = AppDimens.smallSpacing),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    onPressed: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The colour is read from the theme manager during composition. The Button's own container is
    // set to transparent so that this colour, drawn below as a rounded background, is what shows.
    val btnColor = AppThemeManager.colorTheme.btnColor
    // The caller's modifier is chained last, after fillMaxWidth, background and clip. A caller
    // therefore adds to these settings but cannot take them away.
    Button(
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
        ),
        onClick = { onPressed() },
        modifier = Modifier
            .fillMaxWidth()
            .background(btnColor, RoundedCornerShape(AppDimens.regularSpacing))
            .clip(RoundedCornerShape(AppDimens.regularSpacing))
            .then(modifier),
    ) {
        content()
    }
}


@Composable
fun AppTextButton(
    modifier: Modifier = Modifier,
    label: String,
    onPressed: () -> Unit,
    contentPadding: PaddingValues = PaddingValues(
        AppDimens.largeSpacing,
        AppDimens.regularSpacing,
        AppDimens.largeSpacing,
        AppDimens.regularSpacing,
    ),
    shape: RoundedCornerShape = RoundedCornerShape(12),
) {
    // Unlike AppButton, the caller's modifier comes first here, so its size and placement wrap the
    // clipped primary-coloured background and the clickable area.
    Box(
        modifier = modifier
            .clip(shape)
            .background(AppColor.primary)
            .clickableSingle { onPressed() }
            .padding(contentPadding),
        contentAlignment = Alignment.Center,
    ) {
        // The label style is fixed at 18sp Medium in Color111, drawn on the primary background.
        Text(
            text = label,
            style = AppTextStyle.typography.body1.copy(
                color = Color111,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
        )
    }
}

@Composable
fun AppTextOutlineButton(
    modifier: Modifier = Modifier,
    label: String,
    onPressed: () -> Unit,
    contentPadding: PaddingValues = PaddingValues(
        AppDimens.largeSpacing,
        AppDimens.regularSpacing,
        AppDimens.largeSpacing,
        AppDimens.regularSpacing,
    ),
    shape: RoundedCornerShape = RoundedCornerShape(12),
    isLoading: Boolean = false
) {
    // Clicks are only accepted while no loading indicator is shown
    val enableClick by remember(isLoading) {
        // Keying remember on isLoading rebuilds the derived state whenever the flag changes. For
        // example, isLoading = true gives enableClick = false, which disables clickableSingle.
        derivedStateOf { !isLoading }
    }

    Box(
        modifier = modifier
            .clip(shape)
            .border(BorderStroke(1.dp, SolidColor(AppColor.primary)), shape)
            .clickableSingle(enableClick) { onPressed() }
            .padding(contentPadding),
        contentAlignment = Alignment.Center,
    ) {
        // The Box sizes itself to whichever child is shown, plus padding. Unless the caller's
        // modifier fixes a size, the button changes size when it switches between the 24dp spinner
        // and the label.
        if (isLoading) {
            // The track uses the primary colour at 20% alpha, so the moving arc in full primary
            // stays visible against it.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(24.dp),
                color = AppColor.primary,
                trackColor = AppColor.primary.copy(alpha = 0.2f),
            )
        } else {
            Text(
                text = label,
                style = AppTextStyle.typography.body1.copy(
                    color = AppColor.primary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
            )
        }
    }
}
