/*
 * Sealed set of two cast-screen inputs: a nullable local media with next and previous flags, or a
 * nullable media state.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.viewmodel

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class CastAction {
    data class ShowCastAction(
        val localMedia: LocalMedia?,
        val isNext: Boolean,
        val isPrevious: Boolean
    ) : CastAction()

    data class FetchMediaStateInfo(
        val mediaStateInfo: Community.StateInfo?
    ) : CastAction()
}
