/*
 * Compose pieces for the cast screen: a 60dp media bar with thumbnail, title and previous,
 * play/pause and next controls, a tile for one cast function, and a single-line search text field.
 * MediaCast draws the thumbnail through the private AvatarCast, which picks a loader by media
 * type. MediaCast also derives its title with remember keyed on the media. Every user action
 * leaves through a caller's callback. InputSearchYoutube writes each edit into a MutableState that
 * the caller owns, so none of these functions keeps state beyond that remembered title.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.cast.FunctionData
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.MediaType
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorA31
import co.garrebex.remote.sony.ui.theme.ColorB9A
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorC32
import co.garrebex.remote.sony.ui.theme.Color45FF
import co.garrebex.remote.sony.ui.theme.Color999
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.ImageFromUrl
import co.garrebex.remote.sony.util.LoadImageFromUri
import co.garrebex.remote.sony.util.LoadImageFromUrl
import co.garrebex.remote.sony.util.LoadThumbnailAudioFromUrl
import co.garrebex.remote.sony.util.LoadThumbnailVideo
import co.garrebex.remote.sony.util.file.FileUtil
import co.garrebex.remote.sony.widget.clickableSingle
import co.garrebex.remote.sony.widget.gradientBackground

/**
 * Draws a 44dp thumbnail chosen by media type. Video and image read the local contentUri, while
 * audio, IPTV and the two online types load a URL string that falls back to an empty string when
 * null. Only audio and IPTV pass a default drawable. Null media, or any other type, hits the empty
 * else branch and draws nothing, so the bar's row then starts with the title.
 */
@Composable
private fun AvatarCast(media: LocalMedia?) {
    // A match on a non-null enum value means media itself is non-null, so the branches read
    // media's fields without safe calls.
    when (media?.mediaType) {
        MediaType.VIDEO -> {
            LoadThumbnailVideo(
                media.contentUri,
                modifier = Modifier.size(44.dp),
            )
        }

        MediaType.AUDIO -> {
            LoadThumbnailAudioFromUrl(
                media.thumbnail.orEmpty(),
                modifier = Modifier.size(44.dp),
                resDefault = R.drawable.audio_default
            )
        }

        MediaType.IPTV -> {
            ImageFromUrl(
                media.ipTV?.tvgLogo.orEmpty(),
                modifier = Modifier.size(44.dp),
                resDefault = R.drawable.ic_channel_sample
            )
        }

        MediaType.IMAGE -> {
            LoadImageFromUri(
                uri = media.contentUri,
                modifier = Modifier.size(44.dp)
            )
        }

        MediaType.VIDEO_ONLINE -> {
            LoadImageFromUrl(
                media.videoInfo?.thumbnail.orEmpty(),
                modifier = Modifier.size(44.dp)
            )
        }

        MediaType.IMAGE_ONLINE -> {
            LoadImageFromUrl(
                media.urlImage.orEmpty(),
                modifier = Modifier.size(44.dp)
            )
        }

        else -> {}
    }
}

@Composable
fun MediaCast(
    media: LocalMedia?,
    enableNext: Boolean,
    enablePrevious: Boolean,
    stateInfo: Community.StateInfo?,
    onClose: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onPlay: () -> Unit,
    onOpenCast: () -> Unit,
) {
    // Read here because LocalContext is only available in composition, and the remembered title
    // block needs it for FileUtil.nameFromUri.
    val context = LocalContext.current
    // A tap anywhere on the bar opens the cast view through onOpenCast. The close, previous, play
    // and next icons have their own clickableSingle handlers for their own taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(ColorC32)
            .clickableSingle {
                onOpenCast()
            }
    ) {
        // Declared before the Row, so it sits beneath the row in drawing order and stays pinned to
        // the top-end corner of the 60dp bar.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "ic_close",
            tint = ColorB9A,
            modifier = Modifier
                .size(22.dp)
                .align(Alignment.TopEnd)
                .clickableSingle(onClick = { onClose() })
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxSize()
                .padding(4.dp)
        ) {
            AvatarCast(media)
            // Keyed on media, so the title, and the file-name lookup behind it, is recomputed only
            // when a different media value arrives, not on every recomposition caused by stateInfo
            // or the enable flags.
            val title = remember(media) {
                // An IPTV channel shows its channel title. Online images take only media.title,
                // which may be null and then shows as an empty line. Every other type tries the
                // videoInfo title, then media.title, then the file name read from the content uri.
                // Uri.EMPTY is passed when that uri is null.
                if (media?.mediaType == MediaType.IPTV) {
                    // An IPTV item with a null ipTV yields a null title here, which the Text below
                    // shows as an empty string.
                    media.ipTV?.title
                } else if (media?.mediaType == MediaType.IMAGE_ONLINE) {
                    media?.title
                } else {
                    media?.videoInfo?.title ?: media?.title ?: FileUtil.nameFromUri(
                        context,
                        media?.contentUri ?: Uri.EMPTY
                    )
                }
            }
            // weight(1f) gives the title all the width the fixed-size icons leave over. Long names
            // are cut to one line with an ellipsis, so the control icons keep their positions.
            Text(
                text = title ?: "",
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = AppTextStyle.typography.caption.copy(color = ColorWhite, fontSize = 12.sp)
            )
            // Both the tint and the enabled flag come from enablePrevious. A disabled control
            // turns grey (Color999) and ignores taps.
            Icon(
                painter = painterResource(R.drawable.ic_previous),
                contentDescription = "ic_previous",
                tint = if (enablePrevious) ColorWhite else Color999,
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .size(24.dp)
                    .clickableSingle(
                        enabled = enablePrevious,
                        onClick = { onPrevious() }
                    )
            )
            // The pause drawable shows only when isPlaying is true and isFinish is not true. For
            // example, isPlaying = true with isFinish = true shows play, and a null stateInfo also
            // shows play. onPlay fires either way, so the caller decides whether to play or pause.
            Icon(
                painter = painterResource(
                    if (stateInfo?.isFinish == true || stateInfo?.isPlaying != true)
                        R.drawable.ic_play_audio
                    else R.drawable.ic_pause
                ),
                contentDescription = "ic_play",
                tint = Color45FF,
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .size(24.dp)
                    .clickableSingle(onClick = { onPlay() })
            )
            // Mirrors the previous control: enableNext drives both the grey tint and whether taps
            // are accepted.
            Icon(
                painter = painterResource(R.drawable.ic_next),
                contentDescription = "ic_next",
                tint = if (enableNext) ColorWhite else Color999,
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .size(24.dp)
                    .clickableSingle(
                        enabled = enableNext,
                        onClick = { onNext() }
                    )
            )
            // Keeps the next icon 12dp clear of the bar's end edge.
            Spacer(modifier = Modifier.width(12.dp))
        }
    }
}

/**
 * A 74dp tappable square holding a rounded gradient tile with the function's 32dp icon, plus a
 * crown when item.isVip is true, and the function's label below. Tapping anywhere in the square
 * hands the same item back through onClickFunction.
 */
@Composable
fun ItemCastFunction(
    colorGradientBg: List<Color>,
    colorGradientBorder: List<Color>,
    item: FunctionData,
    onClickFunction: (FunctionData) -> Unit,
) {
    Column(
        modifier = Modifier.padding(bottom = 15.dp)
    ) {
        Box(
            modifier = Modifier
                .size(74.dp)
                .clickableSingle { onClickFunction(item) }
        ) {
            // The 2dp padding insets the tile inside the 74dp box so the crown can overhang its
            // corner. Clip comes before gradientBackground so the fill is rounded, and the border
            // uses the same 16dp shape. Offset.Infinite as the end point makes the border gradient
            // run from the top-left to the bottom-right of the drawn area.
            Box(
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .gradientBackground(colorGradientBg, -45f)
                    .border(
                        1.dp,
                        Brush.linearGradient(
                            colors = colorGradientBorder,
                            start = Offset.Zero,
                            end = Offset.Infinite
                        ),
                        RoundedCornerShape(16.dp)
                    )
            ) {
                // item.title is a string resource id used both as the accessibility description
                // and as the label text below.
                Image(
                    painter = painterResource(item.res),
                    contentDescription = stringResource(item.title),
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.Center)
                )
            }
            // Drawn after the tile inside the same outer box, so the 16dp crown lies on top of the
            // tile's top-end corner.
            if (item.isVip) {
                Image(
                    painter = painterResource(R.drawable.ic_crown),
                    contentDescription = "crown",
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.TopEnd)
                )
            }
        }
        // The label is capped at two lines and sets no overflow, so text beyond the second line is
        // clipped.
        Text(
            text = stringResource(item.title),
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = AppTextStyle.typography.subtitle1.copy(
                color = Color999,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500
            )
        )
    }
}

/**
 * A stateless field: each keystroke is written into onTextField.value, and the field shows
 * whatever that state holds, so the caller can read or reset the query.
 */
@Composable
fun InputSearchYoutube(onTextField: MutableState<String>) {
    // The focused indicator is transparent, so the visible outline comes from the 4dp border
    // modifier, which matches the field's shape. The placeholder text appears only while the value
    // is empty.
    TextField(
        value = onTextField.value,
        onValueChange = { onTextField.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorTransparent)
            .border(1.dp, ColorA31, RoundedCornerShape(4.dp)),
        shape = RoundedCornerShape(4.dp),
        colors = TextFieldDefaults.textFieldColors(
            textColor = ColorWhite,
            cursorColor = ColorC1D,
            focusedIndicatorColor = ColorTransparent,
            placeholderColor = ColorWhite,
        ),
        singleLine = true,
        textStyle = AppTextStyle.typography.caption.copy(fontSize = 14.sp),
        placeholder = {
            Text(
                text = stringResource(R.string.input_search_youtube),
                color = Color999,
                style = AppTextStyle.typography.subtitle1.copy(fontSize = 14.sp)
            )
        },
        trailingIcon = {},
        leadingIcon = {}
    )
}
