/*
 * Defines the closed set of IPTV screen events, each a data class carrying a single new value or
 * pair of values, so a `when` over them can cover every case without an else branch.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.data.model.IPChannel
import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class IPTVEvent {
    data class UpdateMediaStateInfo(val mediaStateInfo: Community.StateInfo?) : IPTVEvent()
    /**
     * Both fields are nullable and set independently, so one may be null while the other is not.
     */
    data class UpdateIPTVCurrent(
        val iptv: LocalMedia?,
        val indexIPTV: Int?
    ) : IPTVEvent()

    data class UpdateIsCast(val isCast: Boolean) : IPTVEvent()
    data class UpdateISIPTV(val isIPTV: Boolean) : IPTVEvent()
    data class UpdateIPTVs(val listIpTV: List<LocalMedia>) : IPTVEvent()
    data class UpdateIPChannel(val listIPChannel: List<IPChannel>) : IPTVEvent()
}
