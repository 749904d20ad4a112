package unnamed

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle

/**
 * The hint and the icon of the search field.
 */
internal object SearchBarContent {
    // The hint is size 14, smaller than the size 16 of the tab labels.
    val SearchHintContent: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search),
            style = AppTextStyle.typography.caption.copy(fontSize = 14.sp),
        )
    }

    val SearchIconContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = "ic_search",
        )
    }
}
