/*
 * Forwards each seek update from the casting library's SeekingInfo to the cast view model as a
 * ChangeSeek action.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import co.garrebex.fluttv.community.Community

class ChangeSeekAction(
    private val videoOnlineViewModel: CastVideoViewModel,
) : (Community.SeekingInfo) -> Unit {
    override fun invoke(it: Community.SeekingInfo) {
        videoOnlineViewModel.postAction(CastVideoAction.ChangeSeek(it))
    }
}
