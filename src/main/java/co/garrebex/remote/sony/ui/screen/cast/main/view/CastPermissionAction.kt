/*
 * Handles a tap on a cast option by switching on its CastType. Local image, video and music go
 * through checkPermissionMedia, each with a media-read permission chosen by OS version and an
 * action that sets the matching open flag. Screen mirroring navigates to a route. Browser, IPTV
 * and online image set their Compose flags directly. The MutableState flags belong to the caller,
 * and any other type does nothing.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import co.garrebex.remote.sony.data.cast.CastType
import co.garrebex.remote.sony.data.cast.FunctionData
import co.garrebex.remote.sony.navigation.ScreenName

class CastPermissionAction(
    private val functionData: FunctionData,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val navController: NavController,
    private val openVideoOnline: MutableState<Boolean>,
    private val openIPTV: MutableState<Boolean>,
    private val openImageOnline: MutableState<Boolean>,
    private val openImageLocal: MutableState<Boolean>,
    private val openVideo: MutableState<Boolean>,
    private val openAudio: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        when (functionData.type) {
            CastType.IMAGE -> {
                // On API 33 (TIRAMISU) and above the granular READ_MEDIA_IMAGES permission is
                // used, and below that READ_EXTERNAL_STORAGE is used instead. For example, SDK 32
                // gives READ_EXTERNAL_STORAGE and SDK 34 gives READ_MEDIA_IMAGES.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                // checkPermissionMedia receives the chosen permission, the context and the
                // launcher, plus a new CastOpenImageLocalAction that sets openImageLocal to true
                // when it is invoked.
                checkPermissionMedia(
                    permission,
                    context,
                    permissionLauncher,
                    CastOpenImageLocalAction(openImageLocal)
                )
            }

            CastType.VIDEO -> {
                // Follows the same version split as for images, with READ_MEDIA_VIDEO used on API
                // 33 and above.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                checkPermissionMedia(
                    permission,
                    context,
                    permissionLauncher,
                    CastOpenVideoAction(openVideo)
                )
            }

            // Screen mirroring skips any permission step and navigates to the MiraCast route with
            // null nav options and null navigator extras.
            CastType.SCREEN_MIRRORING -> navController.navigate(ScreenName.MiraCastScreen.route, null, null)
            // The browser type only sets the online-video flag, with no permission check.
            CastType.BROWSER -> openVideoOnline.value = true
            CastType.MUSIC -> {
                // Follows the same version split as for images and video, with READ_MEDIA_AUDIO
                // used on API 33 and above.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_AUDIO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                checkPermissionMedia(
                    permission,
                    context,
                    permissionLauncher,
                    CastOpenAudioAction(openAudio)
                )
            }

            // IPTV and online images each set their own flag directly, with no permission step.
            CastType.IPTV -> openIPTV.value = true
            CastType.ONLINE_IMAGE -> openImageOnline.value = true
            else -> Unit
        }
    }
}
