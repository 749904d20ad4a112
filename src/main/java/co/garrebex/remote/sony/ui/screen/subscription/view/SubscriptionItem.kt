/*
 * Renders one subscription package as a tappable rounded card whose look depends on isHighlighted:
 * a blue diagonal gradient with an invisible border when highlighted, otherwise a transparent fill
 * with a Color333 border. The top row shows the package name and an optional orange discount pill.
 * The bottom row puts the sub-name and description on the left and the price column on the right.
 * All text comes from SubscriptionPackage getters, and taps reach onClick through clickableSingle.
 */
package co.garrebex.remote.sony.ui.screen.subscription.view

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.garrebex.remote.sony.ui.composables.HSpacing
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color333
import co.garrebex.remote.sony.widget.gradientBackground
import co.garrebex.remote.sony.widget.clickableSingle

import unnamed.SubscriptionPackage

/**
 * The caller's modifier is applied first, so its constraints come before the card's own width,
 * height, clipping and padding.
 */
@Composable
fun SubscriptionItem(
    modifier: Modifier,
    context: Context,
    subPackage: SubscriptionPackage,
    isHighlighted: Boolean,
    onClick: () -> Unit,
) {
    // A transparent border keeps the 2dp border in place in both states, so the card keeps the
    // same size when highlighting changes.
    val borderColor =
        if (isHighlighted) Color.Transparent else Color333

    // Both branches return two colour stops, so gradientBackground gets the same kind of input in
    // either state.
    val gradient = if (isHighlighted) {
        listOf(
            Color(0xFF1131F5),
            Color(0xFF3F80FE)
        )
    } else {
        listOf(
            Color.Transparent,
            Color.Transparent
        )
    }
    // Order matters here. The clip comes before the gradient, so the fill is cut to the 10dp
    // corners. The border is drawn over the clipped fill. clickableSingle sits before padding, so
    // the padded area is part of the touch target. Padding comes last, so it insets only the
    // content.
    val containerModifier = modifier
        .fillMaxWidth()
        .heightIn(min = 86.dp)
        .clip(RoundedCornerShape(10.dp))
        .gradientBackground(gradient, angleInDegrees = 57f)
        .border(2.dp, borderColor, RoundedCornerShape(10.dp))
        .clickableSingle { onClick() }
        .padding(
            horizontal = AppDimens.regularSpacing,
            vertical = AppDimens.smallSpacing
        )

    Box(modifier = containerModifier) {
        Column {
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = subPackage.getNameText(false),
                    style = AppTextStyle.typography.h1.copy(
                        color = AppColor.textColor,
                        fontSize = 20.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.W500,
                    ),
                )

                // The badge is hidden when discount is exactly 0 or the discount text is empty. A
                // null discount is not equal to 0, so the text alone decides. A discount of 20
                // with non-empty text shows the pill.
                if (!(subPackage.subscription?.discount == 0 || subPackage.getDiscountText(false).isEmpty())) {
                    HSpacing(5.dp)

                    // CircleShape on a box wider than it is tall gives a pill with fully rounded
                    // ends.
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(Color(0xFFEA8807))
                            .padding(
                                horizontal = 10.dp,
                                vertical = 4.dp,
                            ),
                    ) {
                        Text(
                            text = subPackage.getDiscountText(false),
                            modifier = Modifier,
                            style = AppTextStyle.typography.h1.copy(
                                color = AppColor.textColor,
                                fontSize = 12.sp,
                                lineHeight = 14.4.sp,
                                fontWeight = FontWeight.W500,
                            ),
                        )
                    }
                }
            }

            // SpaceBetween keeps the price column on the right edge, whatever the width of the
            // left column.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Column {
                    // An empty sub-name adds nothing to the layout, so no blank line is left.
                    if (subPackage.getSubNameText(false).isNotEmpty()) {
                        Text(
                            text = subPackage.getSubNameText(false),
                            modifier = Modifier,
                            style = AppTextStyle.typography.h1.copy(
                                color = AppColor.textColor,
                                fontSize = 14.sp,
                                lineHeight = 16.8.sp,
                                fontWeight = FontWeight.W200
                            )
                        )
                    }
                    // The 2dp gap is added only with the description, so there is no stray space
                    // when it is absent.
                    if (subPackage.getFormattedDescription().isNotEmpty()) {
                        VSpacing(2.dp)
                        Text(
                            text = subPackage.getFormattedDescription(), modifier = Modifier, style = AppTextStyle.typography.h1.copy(
                                color = AppColor.textColor,
                                fontSize = 14.sp,
                                lineHeight = 16.8.sp,
                                fontWeight = FontWeight.W200
                            )
                        )
                    }
                }

                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Shown only while a discount is active
                    if ((subPackage.subscription?.discount) != null) {
                        // The ?: 0 fallback turns a null into 0, so only a positive discount shows
                        // the struck-through price. For example, 15 shows it at half alpha above
                        // the main price. A negative discount can still show the badge above but
                        // never this line.
                        if ((subPackage.subscription?.discount ?: 0) > 0) {
                            Text(
                                text = subPackage.getDiscountedPriceText(), modifier = Modifier, style = AppTextStyle.typography.h1.copy(
                                    color = AppColor.textColor.copy(alpha = 0.5f),
                                    fontSize = 14.sp,
                                    lineHeight = 16.8.sp,
                                    fontWeight = FontWeight.W200,
                                    textDecoration = TextDecoration.LineThrough
                                )
                            )
                        }
                    }

                    // This gap is always added, even when no struck-through price is shown above
                    // it.
                    VSpacing(2.dp)

                    // The display price is always shown, at 24sp, the largest text on the card.
                    Text(
                        text = subPackage.getDisplayPrice(), modifier = Modifier, style = AppTextStyle.typography.h1.copy(
                            color = AppColor.textColor,
                            fontSize = 24.sp,
                            lineHeight = 28.8.sp,
                            fontWeight = FontWeight.W500
                        )
                    )

                }
            }
        }

    }
}
