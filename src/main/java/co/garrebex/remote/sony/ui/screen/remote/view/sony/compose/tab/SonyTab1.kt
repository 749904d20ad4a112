/*
 * Lays out one tab of the remote as four equal columns of key buttons in three rows, with the
 * keyboard key alone under the first column in the last row. Every button reports its RemoteKey
 * through the single onClick callback. Column width comes from the screen width, button heights
 * follow from it through ratioSamSung, and all gaps are multiples of paddingRemote.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.sony.compose.tab

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ButtonRoku
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ButtonSamsungCH
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ButtonSamsungVol
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ButtonText
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ratioSamSung
import co.garrebex.remote.sony.ui.screen.remote.view.compose.getWidthHeight4SamSung
import co.garrebex.remote.sony.widget.getScreenWidth

/**
 * Emits three Rows and two Spacers as siblings with no wrapping container, so the caller's layout
 * decides how they stack. isPremium defaults to true and is passed only to the keyboard button.
 */
@Composable
fun SonyTab1(
    onClick: (RemoteKey) -> Unit,
    isPremium: Boolean = true,
) {
    val p = paddingRemote
    val widthHeight = getWidthHeight4SamSung(getScreenWidth())
    // remember has no key, so real keeps the first composition's width even if widthHeight is
    // recomputed from a different screen width later.
    val real = remember { widthHeight.first }
    val density = LocalDensity.current
    // Height of two stacked buttons and the spacer between them
    val size = p * 2 + real * 2 / ratioSamSung
    Row(modifier = Modifier.padding(horizontal = marginRemote)) {
        // Padding comes before width, so it lies outside and the content is exactly real wide.
        // Outer columns pad only their inner side and middle ones both sides, giving 2p between
        // neighbours to match the 2p vertical spacers; a row spans 4 × real + 6p plus marginRemote
        // on each side.
        Box(modifier = Modifier.padding(end = p).width(real)) {
            // Receives real and size, which equals the height of the MUTE and Jump pair in the
            // next column; e.g. real 80.dp, ratioSamSung 2 and p 5.dp give size 10 + 80 = 90.dp.
            ButtonSamsungVol(real, size, onClick)
        }
        Box(modifier = Modifier.padding(horizontal = p).width(real)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // fillMaxWidth makes the button real wide and aspectRatio makes its height real /
                // ratioSamSung, the figure used twice in size.
                ButtonRoku(
                    RemoteKey.MUTE,
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(ratioSamSung),
                    onClick
                )
                Spacer(modifier = Modifier.height(p * 2))
                ButtonRoku(
                    RemoteKey.Jump,
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(ratioSamSung),
                    onClick
                )
            }
        }
        Box(modifier = Modifier.padding(horizontal = p).width(real)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                ButtonText(
                    RemoteKey.TV,
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(ratioSamSung),
                    onClick
                )
                Spacer(modifier = Modifier.height(p * 2))
                ButtonRoku(
                    RemoteKey.SETTING,
                    Modifier
                        .fillMaxWidth().aspectRatio(ratioSamSung),
                    onClick
                )
            }
        }
        Box(modifier = Modifier.padding(start = p).width(real)) {
            // Gets the same real and size as the volume control at the other end of the row.
            ButtonSamsungCH(real, size, onClick)
        }
    }
    Spacer(modifier = Modifier.height(p * 2))
    // Repeats the first row's padding pattern, so these four keys line up under the columns above.
    Row(modifier = Modifier.padding(horizontal = marginRemote)) {
        Box(modifier = Modifier.padding(end = p).width(real)) {
            ButtonRoku(
                RemoteKey.PREVIOUS,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                onClick
            )
        }
        Box(modifier = Modifier.padding(horizontal = p).width(real)) {
            ButtonRoku(
                RemoteKey.ONLY_PLAY,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                onClick
            )
        }
        Box(modifier = Modifier.padding(horizontal = p).width(real)) {
            ButtonRoku(
                RemoteKey.PAUSE,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                onClick
            )
        }
        Box(modifier = Modifier.padding(start = p).width(real)) {
            ButtonRoku(
                RemoteKey.NEXT,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                onClick
            )
        }
    }
    Spacer(modifier = Modifier.height(p * 2))
    // The keyboard key, under the first column: a crown marks it for a non-premium user.
    Row(modifier = Modifier.padding(horizontal = marginRemote)) {
        // Only the first-column box is present; it keeps the same end padding and width, so the
        // key sits under PREVIOUS.
        Box(modifier = Modifier.padding(end = p).width(real)) {
            ButtonRoku(
                RemoteKey.KEYBOARD,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                onClick,
                isPremium
            )
        }
    }
}
