/*
 * Three stateless Compose toolbars for the media and cast screens. Each one starts with a 32dp
 * rounded back button that runs the caller's onBack or pops the nav back stack.
 * GalleryMediaToolBar adds a tappable album title and a chevron whose rotation follows isShow.
 * MediaToolBar lays a centred title over a Box and pins the back button at the start. ToolBarCast
 * shows a left-aligned title on a filled background, with a trailing placeholder. The caller owns
 * isShow and the album callback, and must recompose with a new isShow to flip the arrow.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle

/**
 * Shared sp size for the h1 titles in all three toolbars, so changing it resizes every title at
 * once.
 */
private const val RECOMMENDED_FONT_SIZE = 18

@Composable
fun GalleryMediaToolBar(
    navController: NavController? = null,
    title: String? = null,
    isShow: Boolean = false,
    onShowAlbum: () -> Unit,
    onBack: (() -> Unit)? = null
) {
    // padding(20.dp, 20.dp) is horizontal then vertical, so the row gets 20dp on every side.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp, 20.dp)
    ) {
        // RoundedCornerShape with an Int takes a percent of the size, so 12 on a 32dp box gives
        // corners of about 3.84dp.
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(
                    color = ColorC1D,
                    shape = RoundedCornerShape(12)
                )
                .clickableSingle {
                    // The caller's back handler wins; otherwise the nav controller handles it
                    onBack?.invoke() ?: navController?.popBackStack()
                }
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "icon back",
                modifier = Modifier.align(Alignment.Center),
                tint = ColorWhite
            )
        }

        // weight(1f) gives this row all the width left after the back box and the trailing text.
        // The title and chevron are centred in that remainder, not across the whole toolbar.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only a null title falls back to the default label. Any other string is shown
            // unchanged.
            Text(
                text = title ?: "All Photo",
                modifier = Modifier.clickableSingle {
                    onShowAlbum.invoke()
                },
                style = AppTextStyle.typography.h1.copy(
                    color = ColorWhite,
                    fontSize = RECOMMENDED_FONT_SIZE.sp
                )
            )

            // The 8dp gap is clickable too, so a tap between the title and the arrow still opens
            // the album. The title, the gap and the icon all call the same onShowAlbum.
            Spacer(
                modifier = Modifier
                    .width(8.dp)
                    .clickableSingle {
                        onShowAlbum.invoke()
                    }
            )

            // rotate is applied after clickableSingle and only changes drawing. isShow = true
            // turns the arrow 180 degrees, and false leaves it at 0.
            Icon(
                painter = painterResource(R.drawable.ic_down),
                contentDescription = "Down",
                modifier = Modifier
                    .clickableSingle {
                        onShowAlbum.invoke()
                    }
                    .rotate(if (isShow) 180f else 0f),
                tint = ColorWhite
            )
        }

        Text(
            text = "",
            style = AppTextStyle.typography.caption.copy(
                color = ColorWhite.copy(alpha = 0.6f),
                fontSize = 14.sp
            )
        )
    }
}

/**
 * The back button is pinned with align(CenterStart) inside a centre-aligned Box. The title is
 * therefore centred on the full toolbar width, whatever the button's size.
 */
@Composable
fun MediaToolBar(
    navController: NavController? = null,
    title: String = "",
    isPremium: Boolean = false,
    onBack: (() -> Unit)? = null
) {
    // contentAlignment Center positions every child that does not set its own alignment. Here that
    // is only the title Text.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp, 20.dp)
    ) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(
                    color = ColorC1D,
                    shape = RoundedCornerShape(12)
                )
                .clickableSingle {
                    // The caller's back handler wins; otherwise the nav controller handles it
                    onBack?.invoke() ?: navController?.popBackStack()
                }
                .align(Alignment.CenterStart)
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "icon back",
                modifier = Modifier.align(Alignment.Center),
                tint = ColorWhite
            )
        }

        // textAlign Center only shows an effect when the title wraps onto more than one line. A
        // single line is already centred by the parent Box.
        Text(
            text = title,
            style = AppTextStyle.typography.h1.copy(
                color = ColorWhite,
                fontSize = RECOMMENDED_FONT_SIZE.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun ToolBarCast(
    navController: NavController? = null,
    title: String? = null,
    isPremium: Boolean = false,
    onBack: (() -> Unit)? = null
) {
    // The background is applied before padding, so the colour also fills the 20dp padded border
    // around the content.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppColor.background, shape = RectangleShape)
            .padding(20.dp)
    ) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(
                    color = ColorC1D,
                    shape = RoundedCornerShape(12)
                )
                .clickableSingle {
                    // The caller's back handler wins; otherwise the nav controller handles it
                    onBack?.invoke() ?: navController?.popBackStack()
                }
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "icon back",
                modifier = Modifier.align(Alignment.Center),
                tint = ColorWhite
            )
        }

        // The weighted Column takes the space between the back button and the trailing
        // placeholder. Alignment.Start puts the title right after the button instead of centring
        // it.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title ?: "All Photo",
                modifier = Modifier,
                style = AppTextStyle.typography.h1.copy(
                    color = ColorWhite,
                    fontSize = RECOMMENDED_FONT_SIZE.sp
                )
            )
        }

        // Placeholder matching the back button so the title stays balanced
        Box(modifier = Modifier.size(40.dp))
    }
}
