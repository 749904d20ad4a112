/*
 * Draws a 40dp round premium icon that opens the subscription screen when tapped. The Box is
 * clipped to a circle, and the Image fills it, so the drawable is cropped round. The click is set
 * through clickableSingle and calls navigateWithArg on navController.
 */
package co.garrebex.remote.sony.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

@Composable
fun IconSubscription(
    navController: NavController,
    args: SubscriptionArg
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
    ) {
        // Filling the clipped Box gives the image the same 40dp circular bounds.
        Image(
            painter = painterResource(id = R.drawable.ic_premium),
            contentDescription = "ic_premium",
            modifier = Modifier
                .fillMaxSize()
                .clickableSingle {
                    // The caller's SubscriptionArg is passed on unchanged to
                    // ScreenName.SubscriptionScreen, together with the true flag.
                    navController.navigateWithArg(
                        ScreenName.SubscriptionScreen,
                        args,
                        true
                    )
                }
        )
    }
}
