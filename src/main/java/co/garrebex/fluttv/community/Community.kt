/*
 * Defines the shapes of data passed across the Community boundary. The nested data classes carry
 * requests, device and app descriptions, and playback, volume and connection results. Most of
 * their fields are nullable and default to null, so a caller can build a partial instance. Api
 * exposes one notify method per event, and each one takes a single holder from this file or a
 * Device. ManagerListener declares a matching set of callbacks that take plain values instead of
 * holders.
 */
package co.garrebex.fluttv.community

/**
 * @suppress
 */
class Community {
    /**
     * Only appType has a default, so id, name and iconURL must always be supplied. Because these
     * are data-class vars, equals and hashCode use all four fields, and changing a field after
     * storing the object in a hashed set changes its hash.
     */
    data class TVApp(
        var id: String,
        var name: String,
        var iconURL: String,
        var appType: Int? = null
    )

    /**
     * Here services is required and non-null, but type may be left as null.
     */
    data class DeviceFilter (
        var type: String? = null,
        var services: Map<String, String>
    )

    data class PairKeyRequest(
        var key: String
    )

    data class OpenAppRequest (
        var content: String? = null,
        var startTime: Long? = null
    )

    data class SendTextRequest (
        var text: String? = null
    )

    data class VolumeRequest (
        var volume: Double? = null
    )

    /**
     * All seven fields default to null, so PlayMediaRequest() is a valid empty request.
     */
    data class PlayMediaRequest (
        var url: String? = null,
        var mimeType: String? = null,
        var title: String? = null,
        var icon: String? = null,
        var loop: Boolean? = null,
        var description: String? = null,
        var inPlaylist: Boolean? = null
    )

    data class VolumeInfo (
        var volume: Double? = null
    )

    /**
     * Both values are Longs, and nothing here makes position stay within totalMilliSeconds.
     */
    data class SeekingInfo (
        var totalMilliSeconds: Long? = null,
        var position: Long? = null
    )

    data class StateInfo (
        var isPlaying: Boolean? = null,
        var isFinish: Boolean? = null,
        var isLive: Boolean? = null
    )

    data class FrameInfo (
        var frameUrl: String? = null
    )

    data class WebAppState (
        var launched: Boolean? = null,
        var hasError: Boolean? = null
    )

    data class ApiResult (
        var isSuccess: Boolean? = null
    )

    data class MediaResult (
        var isCompleted: Boolean? = null
    )

    data class AddressResult (
        var address: String? = null
    )

    data class FileRequest (
        var path: String
    )

    /**
     * Every field may be null, so a consumer must cope with an error that carries no device or
     * cause.
     */
    data class ConnectionError (
        var device: Device? = null,
        var category: String? = null,
        var cause: String? = null,
        var serviceType: String? = null
    )

    class Api {
        fun buildUrlFromPath(requestArg: FileRequest) {}
        fun notifyAppFound(appArg: TVApp) {}

        fun notifyConnectionError(connectionErrorArg: ConnectionError) {}

        fun notifyConnectionFailed(resultArg: ApiResult) {
        }

        fun notifyDeviceConnected(deviceArg: Device) {
        }

        fun notifyDeviceDisconnected(deviceArg: Device) {
        }

        fun notifyDeviceFound(deviceArg: Device) {
        }

        fun notifyDeviceRemoved(deviceArg: Device) {
        }

        fun notifyMediaLoading(mediaResultArg: MediaResult) {
        }

        fun notifyMediaPlayState(infoArg: StateInfo) {
        }

        fun notifyMediaSeeking(infoArg: SeekingInfo) {
        }

        fun notifyPairRequire(resultArg: ApiResult) {
        }

        fun notifyVolumeState(infoArg: VolumeInfo) {
        }

        fun notifyWebAppState(stateArg: WebAppState) {
        }

        // Unlike the notify methods, this one takes a no-argument callback rather than a data
        // holder.
        fun onUnpairLocalDevice(callback: () -> Unit) {
        }
    }

    /**
     * Every method is abstract, so an implementer must override all 15. Some take different types
     * than their Api counterparts: notifyPairRequire takes an Int rather than an ApiResult, and
     * notifyConnectionFailed takes a nullable String reason.
     */
    interface ManagerListener {

        fun notifyWifiConnecting(isConnecting: Boolean)

        fun notifyError(message: String)

        fun reconnect()

        fun notifyPairRequire(pairType: Int)

        fun notifyVolumeState(info: VolumeInfo)

        fun notifyMediaSeeking(info: SeekingInfo)

        fun notifyMediaPlayState(info: StateInfo)

        fun notifyDeviceFound(device: Device)

        fun notifyDeviceConnected(device: Device)

        fun notifyDeviceDisconnected(device: Device)

        fun notifyIsTV(isTv: Boolean)

        /**
         * The name may be null, so implementations must handle a missing name.
         */
        fun notifyRemoteTV(name: String?)

        fun notifyChannelFound(app: TVApp)

        fun notifyConnectionFailed(reason: String?)

        fun notifyAllowConnect(device: Device)
    }
}
