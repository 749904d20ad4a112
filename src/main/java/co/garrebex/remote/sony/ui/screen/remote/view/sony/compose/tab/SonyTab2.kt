/*
 * Draws a twelve-key remote pad as three rows of four equal cells: keys 1 to 4, keys 5 to 8, then
 * DOT, 9, 0 and CH_LIST. One cell width is computed from the screen width, and every cell reuses
 * it. Each button's height then follows from that width through ratioSamSung. The function keeps
 * no state. Every button receives the same onClick together with its own RemoteKey, so the caller
 * learns which key was pressed only from the key passed back.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.sony.compose.tab

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.times
import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.ui.screen.remote.view.marginRemote
import co.garrebex.remote.sony.ui.screen.remote.view.paddingRemote
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ButtonNumberText
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ButtonSamsung
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ButtonText
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ratioSamSung
import co.garrebex.remote.sony.ui.screen.remote.view.compose.getWidthHeight4SamSung
import co.garrebex.remote.sony.widget.getScreenWidth

/**
 * The rows and spacers are emitted straight into the caller's layout, with no wrapping column.
 * They stack vertically only when the caller places this composable in a column-like parent.
 */
@Composable
fun SonyTab2(
    onClick: (RemoteKey) -> Unit
) {
    // Only the first component of the returned pair is used, as the cell width. It is read again
    // on every recomposition, so a change in the reported screen width resizes all twelve cells
    // together.
    val width = getWidthHeight4SamSung(getScreenWidth()).first
    Row(modifier = Modifier
        .padding(
            horizontal = marginRemote
        ), verticalAlignment = Alignment.Top
    ) {
        // Padding comes before width, so each box is width plus its padding and the button inside
        // keeps the full width. The first box pads only its end, the middle two pad both sides and
        // the last pads only its start. Adjacent cells are therefore always 2 × paddingRemote
        // apart, and the outer cells sit flush with the row margin. For example, with a padding of
        // 8dp each row spans 2 × margin + 4 × width + 48dp.
        Box(
            modifier = Modifier
                .padding(end = paddingRemote)
                .width(width)
        ) {
            // fillMaxWidth takes the box's inner width, which is exactly width, because the
            // padding sits outside it. aspectRatio then derives the height from that width. Every
            // cell in the grid uses the same two modifiers, so all rows end up the same height.
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_1,
                onClick = onClick
            )
        }
        Box(
            modifier = Modifier
                .padding(horizontal = paddingRemote)
                .width(width)
        ) {
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_2,
                onClick = onClick
            )
        }
        Box(
            modifier = Modifier
                .padding(horizontal = paddingRemote)
                .width(width)
        ) {
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_3,
                onClick = onClick
            )
        }
        Box(
            modifier = Modifier
                .padding(
                    start = paddingRemote
                )
                .width(width)
        ) {
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_4,
                onClick = onClick
            )
        }
    }
    // The vertical gap is 2 × paddingRemote, matching the horizontal gap between adjacent cells.
    // With a padding of 8dp, for example, buttons are 16dp apart both across and down.
    Spacer(modifier = Modifier.height(2 * paddingRemote))
    // The second row repeats the first row's margin and padding pattern, so its four cells line up
    // column by column with the row above.
    Row(modifier = Modifier
        .padding(
            horizontal = marginRemote
        ), verticalAlignment = Alignment.Top
    ) {
        // The end-only padding keeps KEY_5 flush with the row margin, as KEY_1 is. Changing this
        // box's padding alone would shift every cell in this row out of line with the other rows.
        Box(
            modifier = Modifier
                .padding(end = paddingRemote)
                .width(width)
        ) {
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_5,
                onClick = onClick
            )
        }
        Box(
            modifier = Modifier
                .padding(
                    horizontal = paddingRemote
                )
                .width(width)
        ) {
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_6,
                onClick = onClick
            )
        }
        Box(
            modifier = Modifier
                .padding(
                    horizontal = paddingRemote
                )
                .width(width)
        ) {
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_7,
                onClick = onClick
            )
        }
        Box(
            modifier = Modifier
                .padding(start = paddingRemote)
                .width(width)
        ) {
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_8,
                onClick = onClick
            )
        }
    }
    // This spacer must stay equal to the one above, or the third row's spacing would differ from
    // the spacing between the first two rows.
    Spacer(modifier = Modifier.height(2 * paddingRemote))
    Row(modifier = Modifier
        .padding(
            horizontal = marginRemote
        ), verticalAlignment = Alignment.Top
    ) {
        // The third row mixes three button composables. All of them get the same width,
        // fillMaxWidth and aspectRatio, so the cells stay uniform whichever button type is drawn
        // inside.
        Box(
            modifier = Modifier
                .padding(end = paddingRemote)
                .width(width)
        ) {
            // DOT takes the leftmost slot, and 0 sits third in the row rather than under the first
            // column.
            ButtonText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.DOT,
                onClick = onClick
            )
        }
        Box(
            modifier = Modifier
                .padding(horizontal = paddingRemote)
                .width(width)
        ) {
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_9,
                onClick = onClick
            )
        }
        Box(
            modifier = Modifier
                .padding(horizontal = paddingRemote)
                .width(width)
        ) {
            ButtonNumberText(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.KEY_0,
                onClick = onClick
            )
        }
        Box(
            modifier = Modifier
                .padding(
                    start = paddingRemote
                )
                .width(width)
        ) {
            // CH_LIST fills the last, start-padded cell and closes the grid. Like the other
            // buttons, it reports its key through the shared onClick.
            ButtonSamsung(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratioSamSung),
                remoteKey = RemoteKey.CH_LIST,
                onClick = onClick
            )
        }
    }
}
