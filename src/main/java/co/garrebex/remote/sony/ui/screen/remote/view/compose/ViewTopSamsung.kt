/*
 * Lays out the remote's top row: back and home buttons followed by a direction/trackpad toggle,
 * each reporting its key through the one onClick callback. Sizes come from getWidthHeight3SamSung
 * applied to the screen width, and the toggle's height is derived so it lines up with the two
 * buttons.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.ui.screen.remote.view.marginRemote
import co.garrebex.remote.sony.ui.screen.remote.view.paddingRemote
import co.garrebex.remote.sony.widget.getScreenWidth

@Composable
fun ViewTopSamsung(onClick: (RemoteKey) -> Unit) {
    // The pair's first value sets the width of the back and home buttons, and the second sets the
    // toggle's width.
    val widthHeight = getWidthHeight3SamSung(getScreenWidth())
    // remember keeps the values from the first composition, so later recompositions reuse them
    // even if the computed pair changes.
    val heightBtnDiaSamsung = remember { widthHeight.first }
    val heightBtnPad = remember { widthHeight.second }
    val density = LocalDensity.current
    // Matches the buttons' height, since aspectRatio makes height equal width divided by ratio:
    // for example, a 60dp width with ratio 1.5 gives 40dp.
    val heightBtnPadWidth = heightBtnDiaSamsung / ratioSamSung
    Row(
        modifier = Modifier
            .padding(horizontal = marginRemote)
    ) {
        // 1. Back & Home
        Box(
            modifier = Modifier
                .padding(end = paddingRemote)
                .width(heightBtnDiaSamsung)
        ) {
            ButtonRoku(
                remoteKey = RemoteKey.BACK,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                onClick = { onClick(RemoteKey.BACK) }
            )
        }
        // Padding on both sides here, plus the neighbours' end and start padding, leaves a gap of
        // two paddingRemote between each pair of boxes.
        Box(
            modifier = Modifier
                .padding(horizontal = paddingRemote)
                .width(heightBtnDiaSamsung)
        ) {
            ButtonRoku(
                remoteKey = RemoteKey.HOME,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                onClick = { onClick(RemoteKey.HOME) }
            )
        }
        // 2. Direction / Trackpad Toggle
        Box(
            modifier = Modifier
                .padding(start = paddingRemote)
                .width(heightBtnPad)
        ) {
            ButtonSamsungTrackpadToggle(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(heightBtnPadWidth),
                onDirection = { onClick(RemoteKey.DIRECTION) },
                onTrackpad = { onClick(RemoteKey.TRACKPAD) },
            )
        }

    }
}
