/*
 * Handles a tap on a local audio item: when casting is limited it routes to the subscription
 * screen, otherwise it records a cast press for usage limiting, asks the audio view model to show
 * the cast view for the chosen item and index, then clears the selected album.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import android.content.Context

import androidx.compose.runtime.MutableState

import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg

import androidx.navigation.NavHostController

internal class CastAudioAction(
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val audioLocalViewModel: AudioLocalViewModel,
    private val context: Context,
) : Function2<LocalMedia, Int, Unit> {
    override fun invoke(audio: LocalMedia, index: Int) {
        // limitCast is read at tap time, so a change to that state takes effect on the next tap.
        if (limitCast.value) {
            navController.navigateWithArg(
                ScreenName.SubscriptionScreen,
                SubscriptionArg("CASTING_MUSIC", "limit_usage"),
                true
            )
        } else {
            limitUsageViewModel.postAction(LimitUsageAction.CastPress)
            audioLocalViewModel.postAction(AudioLocalAction.ShowCastAudio(true, audio, context, index))
            audioLocalViewModel.postAction(AudioLocalAction.SelectAlbum(null))
        }
    }
}
