/*
 * Draws a remote-control tab of eight buttons in two rows of four, and every press hands that
 * button's RemoteKey to the caller's onClick. The top row uses ButtonColorLG for POINT_1_LG to
 * POINT_4_LG, and the bottom row uses ButtonSamsung for KEY_INPUT, KEY_GUIDE, APP and INFO. All
 * cells share one width, the first value of getWidthHeight4SamSung applied to getScreenWidth, and
 * the outer Column's height is derived from that same width. Nothing is remembered between
 * compositions, so each recomposition reads the screen width again and resizes the buttons.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.times

import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.ui.screen.remote.view.marginRemote
import co.garrebex.remote.sony.ui.screen.remote.view.paddingRemote
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ButtonColorLG
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ButtonSamsung
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ratioSamSung
import co.garrebex.remote.sony.ui.screen.remote.view.compose.getWidthHeight4SamSung
import co.garrebex.remote.sony.widget.getScreenWidth

/**
 * onClick is passed unchanged to all eight buttons, so the caller alone decides what a key does.
 * In each row the first Box pads only its end, the two middle ones pad both sides and the last
 * pads only its start. Two neighbouring cells are therefore 2 * paddingRemote apart, the same gap
 * the Spacer puts between the rows, and the row's outer edges get only marginRemote. Because
 * padding comes before width in each Box, the padding sits outside the widthHeight the button
 * fills. A row then needs 4 * widthHeight + 6 * paddingRemote + 2 * marginRemote. For example,
 * with widthHeight 80dp, paddingRemote 4dp and marginRemote 16dp, that is 320 + 24 + 32 = 376dp.
 */
@Composable
fun SonyTab3(onClick: (RemoteKey) -> Unit) {
    // Every button cell in both rows is this wide. aspectRatio takes width over height, so each
    // button is widthHeight / ratioSamSung tall.
    val widthHeight = getWidthHeight4SamSung(getScreenWidth()).first
    // The Column's height is fixed at three button heights plus 4 * paddingRemote. The laid-out
    // content is two button heights plus the 2 * paddingRemote Spacer, so any remaining height
    // stays empty below the second row. For example, with widthHeight 90dp, ratioSamSung 1.5 and
    // paddingRemote 5dp, each button is 60dp tall. The Column is then 180 + 20 = 200dp, and the
    // rows and gap use 60 + 10 + 60 = 130dp. The times import is what allows the Int-by-Dp product
    // in the Spacer.
    Column(modifier = Modifier
        .fillMaxWidth()
        .height(widthHeight / ratioSamSung * 3 + paddingRemote * 4),
        content = {
            Row(modifier = Modifier
                .padding(horizontal = marginRemote),
                content = {
                    Box(Modifier
                        .padding(end = paddingRemote)
                        .width(widthHeight),
                        content = {
                            ButtonColorLG(
                                RemoteKey.POINT_1_LG,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(ratioSamSung),
                                onClick
                            )
                        })
                    Box(Modifier
                        .padding(horizontal = paddingRemote)
                        .width(widthHeight),
                        content = {
                            ButtonColorLG(
                                RemoteKey.POINT_2_LG,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(ratioSamSung),
                                onClick
                            )
                        })
                    Box(Modifier
                        .padding(horizontal = paddingRemote)
                        .width(widthHeight),
                        content = {
                            ButtonColorLG(
                                RemoteKey.POINT_3_LG,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(ratioSamSung),
                                onClick
                            )
                        })
                    Box(Modifier
                        .padding(start = paddingRemote)
                        .width(widthHeight),
                        content = {
                            ButtonColorLG(
                                RemoteKey.POINT_4_LG,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(ratioSamSung),
                                onClick
                            )
                        })
                })
            Spacer(modifier = Modifier
                .height(2 * paddingRemote)
            )
            Row(modifier = Modifier
                .padding(horizontal = marginRemote),
                content = {
                    Box(Modifier
                        .padding(end = paddingRemote)
                        .width(widthHeight),
                        content = {
                            ButtonSamsung(
                                RemoteKey.KEY_INPUT,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(ratioSamSung),
                                onClick
                            )
                        })
                    Box(Modifier
                        .padding(horizontal = paddingRemote)
                        .width(widthHeight),
                        content = {
                            ButtonSamsung(
                                RemoteKey.KEY_GUIDE,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(ratioSamSung),
                                onClick
                            )
                        })
                    Box(Modifier
                        .padding(horizontal = paddingRemote)
                        .width(widthHeight),
                        content = {
                            ButtonSamsung(
                                RemoteKey.APP,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(ratioSamSung),
                                onClick
                            )
                        })
                    Box(Modifier
                        .padding(start = paddingRemote)
                        .width(widthHeight),
                        content = {
                            ButtonSamsung(
                                RemoteKey.INFO,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(ratioSamSung),
                                onClick
                            )
                        })
                })
        })
}
