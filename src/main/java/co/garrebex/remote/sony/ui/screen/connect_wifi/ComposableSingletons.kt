package co.garrebex.remote.sony.ui.screen.connect_wifi

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle

/**
 * The brand title of the Wi-Fi screen. The resource text is uppercased with Kotlin's
 * locale-independent rule at each composition.
 */
@Composable
internal fun ConnectWifiTitle() {
    Text(
        text = stringResource(R.string.sony).uppercase(),
        style = AppTextStyle.typography.body1.copy(
            color = AppColor.textColor,
            fontSize = 24.sp,
            fontWeight = FontWeight.Medium
        )
    )
}
