package co.garrebex.remote.sony.ui.screen.cast.main.view

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle

/**
 * Three composable lambdas, each built once and then shared.
 */
object ComposableSingletonsCastView {
    /**
     * The quick_search text in the caption style, at 14sp.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.quick_search),
            style = AppTextStyle.typography.caption.copy(fontSize = 14.sp),
        )
    }

    /**
     * Differs from lambda3 only in the drawable and the name string passed with it.
     */
    val lambda2: @Composable () -> Unit = {
        // The resource name is also passed as the content description, matching the drawable it
        // loads.
        Image(
            painter = painterResource(R.drawable.ic_youtube),
            contentDescription = "ic_youtube",
        )
    }

    val lambda3: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = "ic_search",
        )
    }
}
