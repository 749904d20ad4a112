/*
 * Sealed set of seven update cases, each a data class wrapping the values for one piece of state:
 * loading, function list, shown media, next/previous buttons, media state, connection and
 * connected device.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.viewmodel

import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.remote.sony.data.cast.FunctionData
import co.garrebex.remote.sony.data.model.media.LocalMedia

sealed class CastEvent {
    data class UpdateLoading(val isLoading: Boolean) : CastEvent()
    data class UpdateListCast(val list: List<FunctionData>) : CastEvent()
    /**
     * The type allows a null media whatever isCast holds.
     */
    data class UpdateShowCast(val isCast: Boolean, val media: LocalMedia?) : CastEvent()
    data class UpdateButtonActionCast(val isNext: Boolean, val isPrevious: Boolean) : CastEvent()
    data class UpdateMediaStateInfo(val mediaStateInfo: Community.StateInfo?) : CastEvent()
    data class UpdateConnected(val isConnected: Boolean) : CastEvent()
    data class UpdateDeviceConnected(val deviceConnected: Device?) : CastEvent()
}
