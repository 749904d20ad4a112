/*
 * Compose dialogs that ask the user to rate the app and, for low ratings, to leave feedback. Each
 * composable draws only while the MutableState<Boolean> passed by its caller is true, and each
 * dismiss handler sets that flag back to true, so back presses and outside taps never close a
 * dialog; only the buttons or the caller's callbacks do. RatingPopUp keeps a star count that
 * starts at 4. Its confirm button either closes the popup and calls onRateStore, or turns on a
 * local flag that shows FeedbackView stacked over it. FeedbackView binds its two input fields to
 * remembered TextFieldValue state through TextFieldBase.
 */
package co.garrebex.remote.sony.ui.screen.rating.view

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color111
import co.garrebex.remote.sony.ui.theme.Color338
import co.garrebex.remote.sony.ui.theme.Color636
import co.garrebex.remote.sony.ui.theme.Color7FF
import co.garrebex.remote.sony.ui.theme.Color858
import co.garrebex.remote.sony.ui.theme.ColorB9A
import co.garrebex.remote.sony.ui.theme.ColorCAC
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import ratingbar.RatingStars

/**
 * A simple prompt that never closes itself: both buttons only run the caller's callbacks. The
 * caller must set onShowRating to false in tabSure or tabCancel for the dialog to go away, because
 * a dismiss request sets it back to true.
 */
@Composable
fun DialogRatingBasic(
    onShowRating: MutableState<Boolean>,
    navController: NavController,
    tabCancel:() -> Unit,
    tabSure:()-> Unit
) {
    // When the flag is false, the whole Dialog leaves composition rather than being hidden, so
    // nothing inside it keeps state between showings.
    if (onShowRating.value) {
        // Tapping outside keeps the dialog shown
        Dialog(
            onDismissRequest = {onShowRating.value = true}
        ) {
            // The first padding is applied before the rounded background, so it forms a 10dp clear
            // margin outside the card; the second padding insets the content within the card.
            Column(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .background(
                        color = Color636, RoundedCornerShape(size = 24.dp)
                    )
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // The description uses the caption style, recolored and set to 16sp at normal
                // weight.
                Text(
                    text = stringResource(id = R.string.rate_view_description),
                    style = AppTextStyle.typography.caption.copy(
                        color = ColorB9A,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400)
                    )
                )

                // The modifier order matters here. The top padding comes before background and
                // click, so the 20dp gap above the button is neither colored nor tappable. The
                // vertical padding comes after, so the whole 16dp-padded area is colored and
                // responds to taps.
                Box(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxWidth()
                        .background(
                            color = AppColor.primary,
                            shape = RoundedCornerShape(size = 12.dp)
                        )
                        .clickableSingle {
                            // Any closing or navigation after the user agrees is left to tabSure.
                            tabSure()
                        }
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.sure),
                        style = AppTextStyle.typography.body1.copy(
                            color = Color111,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                // This secondary action has no visible fill, only half-transparent white text, and
                // its tappable area is the text plus 8dp above and below.
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .background(color = ColorTransparent)
                        .clickableSingle {
                            // As with the confirm button, the dialog stays open unless tabCancel
                            // clears onShowRating.
                            tabCancel()
                        }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.no_thank),
                        style = AppTextStyle.typography.body1.copy(
                            color = ColorWhite.copy(alpha = 0.5f),
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
        }

    }
}

/**
 * A feedback form with a message field, an email field, a Done button and a Cancel button. Only
 * Cancel changes the visibility flag.
 */
@Composable
fun FeedbackView(
    onShowFeedback: MutableState<Boolean>
) {
    if (onShowFeedback.value) {
        // The state is remembered inside the if block, so it is dropped when onShowFeedback turns
        // false. Reopening the form starts both fields empty again.
        val textFieldFeedback = remember { mutableStateOf(TextFieldValue("")) }
        // The email field has its own state, and nothing here checks its format.
        val textFieldEmail = remember { mutableStateOf(TextFieldValue("")) }
        // Tapping outside keeps the dialog shown
        Dialog(
            onDismissRequest ={
                onShowFeedback.value = true
            }
        ) {
            // This card has a wider 24dp outer margin than the basic rating dialog, but its
            // content is stacked the same way.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .background(
                        color = Color636, RoundedCornerShape(size = 24.dp)
                    )
                    .padding(horizontal = 25.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.img_feedback),
                    contentDescription = ""
                )
                // fillMaxWidth is needed for TextAlign.Center to take effect; without it the Text
                // wraps its content and the centering has no width to work in.
                Text(
                    text = stringResource(id = R.string.feedback_description),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 4.dp),
                    textAlign = TextAlign.Center,
                    style = AppTextStyle.typography.h3.copy(
                        color = ColorWhite,
                        fontSize = 16.sp
                    )
                )
                //FeedBack
                TextFieldBase(
                    valueText = textFieldFeedback,
                    text = stringResource(id = R.string.feedback_placeholder),
                    maxLines = 7,
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .height(100.dp)
                        .background(
                            color = ColorCAC.copy(alpha = 0.25f),
                            RoundedCornerShape(size = 8.dp)
                        ),

                    )
                //Email
                TextFieldBase(
                    valueText = textFieldEmail,
                    text = stringResource(id = R.string.your_email),
                    maxLines = 1,
                    modifier = Modifier
                        .background(
                            color = ColorCAC.copy(alpha = 0.25f),
                            RoundedCornerShape(size = 8.dp)
                        ),
                )


                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .background(
                            color = Color7FF,
                            shape = RoundedCornerShape(size = 12.dp)
                        )
                        .clickableSingle {
                            Log.d("Feedback","click sure")
                        }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.done),
                        style = AppTextStyle.typography.body1.copy(
                            color = ColorWhite,
                            fontWeight = FontWeight.Bold
                        ),
                    )
                }
                // The cancel row matches the rating dialog's "no thanks" row in look and tap area,
                // but it acts on the feedback flag directly.
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .background(color = ColorTransparent)
                        .clickableSingle {
                            // Only the feedback form closes here. Inside RatingPopUp, onShowRating
                            // is still true, so the rating popup remains visible. Both text fields
                            // are discarded as described for their remembered state.
                            onShowFeedback.value = false
                        }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.cancel),
                        style = AppTextStyle.typography.body1.copy(
                            color = ColorWhite.copy(alpha = 0.5f),
                            fontWeight = FontWeight.Bold
                        ),
                    )
                }
            }
        }

    }
}

/**
 * A star-rating popup that sends high ratings to the store callback and opens the feedback form
 * for low ones. The rating and the feedback flag are local state. They are discarded whenever the
 * caller's onShowRating flag turns false.
 */
@Composable
fun RatingPopUp(
    onShowRating: MutableState<Boolean>,
    onRateStore: () -> Unit,
) {
    if (onShowRating.value) {
        // This flag is created inside the if block, so closing the rating popup also resets it to
        // false. A later showing never opens with the feedback form already up.
        val onShowFeedback = remember { mutableStateOf(false) }
        // The rating starts at 4. A user who taps the confirm button without touching the stars
        // therefore takes the store branch: 4 >= 4 clears onShowRating and calls onRateStore.
        val ratingService = remember { mutableStateOf(4) }
        // Tapping outside keeps the dialog shown
        Dialog(
            onDismissRequest = {onShowRating.value = true}
        ) {
            // The margin and padding layout matches the other dialogs: an outer margin, then the
            // rounded card, then the inner inset.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .background(
                        color = Color636, RoundedCornerShape(size = 24.dp)
                    )
                    .padding(horizontal = 25.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.img_rating),
                    contentDescription = ""
                )
                // Unlike the feedback heading, this Text has no fillMaxWidth or alignment. It
                // therefore sits at the start edge, which is the Column's default horizontal
                // alignment.
                Text(
                    text = stringResource(id = R.string.you_are_amazing),
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 4.dp),
                    style = AppTextStyle.typography.h3.copy(
                        color = ColorWhite,
                        fontSize = 19.sp
                    )
                )

                // No font size is set here, so the caption style's own size applies, unlike the
                // 16sp used for the same string in DialogRatingBasic.
                Text(
                    text = stringResource(id = R.string.rate_view_description),
                    style = AppTextStyle.typography.caption.copy(
                        color = ColorB9A,
                        fontWeight = FontWeight(400)
                    )
                )
                // The row centers the stacked star layers horizontally and gives them 24dp of
                // space above and below.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 24.dp),
                    horizontalArrangement = Arrangement.Center
                ){
                    // The selectable yellow stars are drawn over a fixed row of five black stars
                    Box {
                        // The count is a new state of 5 on every recomposition because it is not
                        // remembered. Any change to it would not survive a recomposition, which
                        // keeps this layer fixed at five stars.
                        RatingStars(
                            count = mutableStateOf(5),
                            enabled = false,
                            size = 40.dp,
                            spacing = 8.dp,
                            painter = painterResource(id = R.drawable.ic_rating_blackstar),
                            colorSelected = Color858,
                            colorUnselected = ColorWhite,
                        )
                        // This layer shares ratingService with the confirm handler below, so the
                        // handler reads whatever star count is current at the moment of the tap.
                        RatingStars(
                            count = ratingService,
                            enabled = true,
                            size = 40.dp,
                            spacing = 8.dp,
                            painter = painterResource(id = R.drawable.ic_rating_yellowstar),
                            colorSelected = Color338,
                            colorUnselected = ColorTransparent,
                        )
                    }
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color7FF,
                            shape = RoundedCornerShape(size = 12.dp)
                        )
                        .clickableSingle {
                            // Four stars or more go to the store page and close the popup. Fewer
                            // set the feedback flag but leave onShowRating true, so the rating
                            // popup stays shown underneath the feedback dialog.
                            if (ratingService.value >= 4) {
                                // The flag is cleared before the callback, but the popup only
                                // leaves the screen on the next recomposition. onRateStore
                                // therefore runs while this tree is still composed.
                                onShowRating.value = false
                                onRateStore()
                            } else {
                                // For example, with 3 stars selected, 3 < 4, so this line runs.
                                // FeedbackView, composed at the end of this dialog's content, then
                                // opens its own dialog over this one.
                                onShowFeedback.value = true
                            }
                        }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.sure),
                        style = AppTextStyle.typography.body1.copy(
                            color = ColorWhite,
                            fontWeight = FontWeight.Bold
                        ),
                    )
                }
                // "No thanks" is handled the same way whatever rating is selected.
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .background(color = ColorTransparent)
                        .clickableSingle {
                            // Clearing this flag removes the whole block, including the nested
                            // FeedbackView. An open feedback form closes too, and its text is
                            // lost.
                            onShowRating.value = false
                        }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.no_thank),
                        style = AppTextStyle.typography.body1.copy(
                            color = ColorWhite.copy(alpha = 0.5f),
                            fontWeight = FontWeight.Bold
                        ),
                    )
                }
            }
            // FeedbackView is composed inside this Dialog's content but outside the Column. It
            // adds nothing to the card's layout and only shows a separate dialog window while
            // onShowFeedback is true.
            FeedbackView(onShowFeedback)
        }

    }
}

/**
 * A stateless text field: the caller owns valueText. Each edit writes the new TextFieldValue,
 * including text and selection, back into that state, and the recomposition that follows shows the
 * change.
 */
@Composable
fun TextFieldBase(
    valueText: MutableState<TextFieldValue>,
    text: String,
    maxLines: Int,
    modifier: Modifier
) {
    // maxLines limits how many lines the field shows, not how much text it accepts. The field's
    // own background and every indicator line are transparent, so the rounded background from the
    // caller's modifier is the only fill that shows.
    TextField(
        value = valueText.value,
        onValueChange = { newText ->
            valueText.value = newText
        },
        modifier = modifier,
        placeholder = {
            Text(
                text = text,
                style = AppTextStyle.typography.body1.copy(
                    color = ColorWhite.copy(alpha = 0.5f),
                    fontSize = 14.sp
                )
            )
        },
        maxLines = maxLines,
        colors = TextFieldDefaults.textFieldColors(
            textColor = ColorWhite.copy(alpha = 0.5f),
            backgroundColor = ColorTransparent,
            cursorColor = ColorCAC.copy(alpha = 0.25f),
            unfocusedIndicatorColor = ColorTransparent,
            focusedIndicatorColor = ColorTransparent,
            disabledIndicatorColor = ColorTransparent,
        )
    )
}
