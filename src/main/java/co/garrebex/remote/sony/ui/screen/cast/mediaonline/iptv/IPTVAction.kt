/*
 * Defines a closed set of IPTV actions, each subclass carrying only the values it needs; because
 * the class is sealed, a when over IPTVAction can cover every case without an else branch.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import co.garrebex.remote.sony.data.model.IPChannel
import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class IPTVAction {
    data class IPTVPlay(val iptv: LocalMedia) : IPTVAction()
    /**
     * Both flags default to null, so an unset flag stays distinct from an explicit false.
     */
    data class ActionBack(val isCast: Boolean? = null, val isIPTV: Boolean? = null) :
        IPTVAction()

    data class ChannelIPTVChannel(val channel: IPChannel) : IPTVAction()

    object CloseMedia : IPTVAction()
    object ReOpenCastIPTV : IPTVAction()
    object NextMedia : IPTVAction()
    object PreviousMedia : IPTVAction()
    data class ShowCastIPTV(
        val isCast: Boolean,
        val iptv: LocalMedia?,
        val iptvIndex: Int?
    ) : IPTVAction()

    data class ShowCastIPTVPosition(
        val indexIPTV: Int?,
    ) : IPTVAction()

    object ClearCast : IPTVAction()
    object PauseVideo : IPTVAction()
}
