/*
 * Builds the three intro pages from app resources and reports intro button presses to analytics.
 * The pages are posted as one UpdateListIntro event, and onEventTriggered answers that event by
 * copying its list into state. initState starts with an empty list, so readers of listIntro may
 * see no pages at first.
 */
package co.garrebex.remote.sony.ui.screen.intro.viewmodel

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.ui.screen.intro.data.IntroInfo
import co.garrebex.remote.sony.ui.theme.AppColor
import obdetia.AnalyticsTracker
import app.billing.AnalyticRequest

class IntroViewModel : BaseViewModel<IntroState, IntroEvent, IntroAction>() {
    override fun initState(): IntroState {
        return IntroState()
    }

    init {
        // Runs once per instance, so the page list is built and posted only at construction.
        createListIntro()
    }

    override fun onEventTriggered(event: IntroEvent) {
        when (event) {
            is IntroEvent.UpdateListIntro -> {
                // Replaces the whole list rather than appending, so a repeated event leaves only
                // the latest list.
                setState(viewState.value.copy(listIntro = event.listIntro))
            }
        }
    }

    override fun processAction(action: IntroAction) {
        when (action) {
            is IntroAction.ButtonPressed -> {
                // Indexes 0 and 1 get their own names; any other value, including negatives, falls
                // to step 3, so index 7 is logged as intro_step_3.
                val eventName = when (action.index) {
                    0 -> "intro_step_1"
                    1 -> "intro_step_2"
                    else -> "intro_step_3"
                }
                AnalyticsTracker.trackEvent(
                    AnalyticRequest(eventName, null)
                )
            }
        }
    }

    private fun createListIntro() {
        // Strings are resolved once here, so the titles keep the text of the locale active when
        // the view model is created.
        val context = App.instance().applicationContext

        val intro1 = IntroInfo(
            image = R.drawable.img_intro1,
            title = buildAnnotatedString {
                append(context.getString(R.string.keep_losing_your))
                append(" ")

                // Only the middle phrase is coloured; the space before it and the question mark
                // after it sit outside the style and keep the default colour.
                withStyle(
                    style = SpanStyle(
                        color = AppColor.colorAFF
                    )
                ) {
                    append(context.getString(R.string.remote))
                }
                append("?")
            },
            description = context.getString(R.string.intro1_description)
        )

        val intro2 = IntroInfo(
            image = R.drawable.img_intro2,
            title = buildAnnotatedString {
                append(context.getString(R.string.need_to))
                append(" ")

                withStyle(
                    style = SpanStyle(
                        color = AppColor.colorAFF
                    )
                ) {
                    append(context.getString(R.string.cast_media))
                }

                append(" ")

                append(context.getString(R.string.from_your_phone))
                append("?")
            },
            description = context.getString(R.string.intro2_description)
        )

        val intro3 = IntroInfo(
            image = R.drawable.img_intro3,
            title = buildAnnotatedString {
                append(context.getString(R.string.taking_time_for_searching))
                append(" ")

                withStyle(
                    style = SpanStyle(
                        color = AppColor.colorAFF
                    )
                ) {
                    // Unlike the other two titles, this one has no closing question mark, and
                    // Kotlin's lowercase() ignores the device locale.
                    append(context.getString(R.string.channels).lowercase())
                }
            },
            description = context.getString(R.string.intro3_description)
        )
        postEvent(
            IntroEvent.UpdateListIntro(listIntro = arrayListOf(intro1, intro2, intro3))
        )
    }
}
