/*
 * Wraps a ConnectSDK instance for a Sony remote. A listener registered in init turns each SDK
 * callback into updates of private MutableStateFlows, and the public API hands those out read-only
 * through asStateFlow while forwarding commands and cast requests back to the SDK.
 * _deviceConnected is the shared hinge: connection callbacks set it, clearDataConnect resets it
 * along with the pairing code, app list and allow state, and the cast methods, play/pause,
 * power-off and seek do nothing while it is null. Callers register the allowConnect and
 * connectionError callbacks, call discover to fill the found-device list, then call connectDevice
 * and answer any pairing code through sendPaidCode.
 */
package co.garrebex.remote.sony.connectmanager

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import co.garrebex.fluttv.ConnectSDK
import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Community.DeviceFilter
import co.garrebex.fluttv.community.Community.SeekingInfo
import co.garrebex.fluttv.community.Community.StateInfo
import co.garrebex.fluttv.community.Community.TVApp
import co.garrebex.fluttv.community.Community.VolumeInfo
import co.garrebex.fluttv.community.Community.VolumeRequest
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.service.roku.data.MediaRokuType
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.model.IPTV
import com.yausername.youtubedl_android.mapper.VideoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class ConnectSDKService(
    private val context: Context,
    private val connectSDK: ConnectSDK
) : ConnectSDKApi {
    private val TAG = "ConnectSDKService"

    /**
     * Devices seen during discovery, at most one per address. notifyDeviceFound appends and
     * notifyRemoteTV removes, each building a new list so that StateFlow collectors see a change.
     */
    private val _deviceFound: MutableStateFlow<List<Device>> =
        MutableStateFlow(mutableListOf())

    private val _deviceConnected: MutableStateFlow<Device?> = MutableStateFlow(null)
    /**
     * Pairing code the TV asked for, where 0 means none pending; notifyConnectionFailed reports a
     * wrong code only while this is above 0.
     */
    private val _paidCode = MutableStateFlow(0)
    /**
     * Set by allowConnect and connectionError; while a callback is still null, its ?.invoke calls
     * are skipped.
     */
    private var _allowConnect: ((Device) -> Unit)? = null
    private var _connectionError: ((String) -> Unit)? = null
    /**
     * Apps reported for the connected TV; emptied on each allowed connection and in
     * clearDataConnect.
     */
    private var _channel: MutableStateFlow<List<TVApp>> = MutableStateFlow(mutableListOf())
    private var _mediaSeeking: MutableStateFlow<SeekingInfo?> = MutableStateFlow(null)
    private var _mediaPlayState: MutableStateFlow<StateInfo?> = MutableStateFlow(null)
    /**
     * Starts true and then follows notifyWifiConnecting.
     */
    private var _isWifiConnecting: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private var _volumeInfo: MutableStateFlow<VolumeInfo?> = MutableStateFlow(null)
    private var _isTV: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * Holds the same device as _deviceConnected after an allowed connection, but is set only after
     * the allowConnect callback has run; clearDataConnect resets it to null.
     */
    private var _isAllow: MutableStateFlow<Device?> = MutableStateFlow(null)
    /**
     * Media type of the last Roku cast; only checkLastTypeRoku reads or sets it.
     */
    private var lastMediaRokuType: MediaRokuType? = null

    init {
        // MutableStateFlow.update applies each change atomically, so the callbacks below never
        // lose a concurrent append or reset.
        connectSDK.setManagerListener(object : Community.ManagerListener {
            override fun notifyIsTV(isTv: Boolean) {
                _isTV.update {
                    isTv
                }
            }

            // Order matters here. The app list is emptied before listApp, so the
            // notifyChannelFound replies append to a fresh list rather than to the previous TV's
            // apps. The allowConnect callback then runs before _isAllow is published.
            override fun notifyAllowConnect(device: Device) {
                Timber.tag(TAG)
                Timber.d("Is allow connect : $device")
                _deviceConnected.update {
                    device
                }
                _channel.update {
                    mutableListOf()
                }
                connectSDK.listApp()
                _allowConnect?.invoke(device)
                _isAllow.update {
                    device
                }
            }

            override fun notifyChannelFound(channel: TVApp) {
                Timber.tag(TAG)
                Timber.d("$channel")
                // it + channel builds a new list with no duplicate check, so an app reported twice
                // appears twice.
                _channel.update { it + channel }
            }

            override fun notifyConnectionFailed(message: String?) {

                // A failure counts as a wrong code only when a code is pending and the message is
                // not blank. For example, code 1234 pending plus message "timeout" reports the
                // error and resets the code to 0. With no code pending, the failure is ignored.
                if (!message.isNullOrBlank() && _paidCode.value > 0) {
                    _connectionError?.invoke(context.getString(R.string.enter_the_wrong_code))
                    _paidCode.update {
                        0
                    }
                }
            }

            override fun notifyDeviceConnected(deviceArg: Device) {

            }

            override fun notifyDeviceDisconnected(device: Device) {
                Timber.tag(TAG)
                Timber.d("Disconnected: $device")
                // A late report from the TV left for another one leaves the new connection alone.
                if (_deviceConnected.value?.address == device.address) {
                    clearDataConnect()
                }
            }

            override fun notifyDeviceFound(deviceArg: Device) {
                // Deduplicates by address: if a second report arrives for an address already
                // listed, the first Device object is kept.
                if (_deviceFound.value.find { it.address == deviceArg.address } == null) {
                    _deviceFound.update {
                        it.toMutableList().apply {
                            add(deviceArg)
                        }
                    }
                }
                Timber.tag(TAG)
                Timber.d("DeviceFound: $deviceArg")

            }

            override fun notifyError(message: String) {

            }

            // Each report replaces the last one; clearMediaState resets this to null before new
            // casts.
            override fun notifyMediaPlayState(infoArg: StateInfo) {
                Timber.tag(TAG)
                Timber.d("InfoState : $infoArg   / ${_mediaPlayState.value}")
                _mediaPlayState.update {
                    infoArg
                }
            }

            override fun notifyMediaSeeking(infoArg: SeekingInfo) {
                _mediaSeeking.update {
                    infoArg
                }
            }

            override fun notifyPairRequire(code: Int) {
                Timber.tag(TAG)
                Timber.d("PairRequire: $code")
                // StateFlow drops values equal to the current one, so a repeated request for the
                // same code does not re-emit to pairRequire collectors.
                _paidCode.update {
                    code
                }
            }

            override fun notifyRemoteTV(ipAddress: String?) {
                Timber.tag(TAG)
                Timber.d("Remote  address: $ipAddress")
                // find returns the matching Device itself, not a position, and remove then drops
                // it by equality.
                val index = _deviceFound.value.find { it.address == ipAddress }
                if (index != null) {
                    _deviceFound.update {
                        // A new list is needed so that collectors see the removal
                        it.toMutableList().apply {
                            this.remove(index)
                            Timber.tag(TAG)
                            Timber.d("Remote :  index $index")
                        }

                    }
                    // Only the connected TV's removal tears down the connection; any other device
                    // simply leaves the list.
                    if (_deviceConnected.value?.address == ipAddress) {
                        clearDataConnect()
                    }
                }
            }

            override fun notifyVolumeState(infoArg: VolumeInfo) {
                Timber.tag(TAG)
                Timber.d("Volume info: $infoArg")
                _volumeInfo.update {
                    infoArg
                }
            }

            override fun notifyWifiConnecting(isConnecting: Boolean) {
                _isWifiConnecting.update {
                    isConnecting
                }
            }

            override fun reconnect() {

            }
        })
    }

    /**
     * For a first or changed type, it closes the current media on a GlobalScope IO coroutine and
     * waits 500 ms before calling onSuccess, so onSuccess runs on an IO thread. For the same type
     * as last time, it calls onSuccess at once on the caller's thread. The first and last branches
     * do identical work.
     */
    private fun checkLastTypeRoku(lastMediaRokuType: MediaRokuType, onSuccess: () -> Unit) {
        if (this@ConnectSDKService.lastMediaRokuType == null) {
            this@ConnectSDKService.lastMediaRokuType = lastMediaRokuType
            GlobalScope.launch(Dispatchers.IO) {
                connectSDK.closeMedia()
                delay(500)
                onSuccess.invoke()
            }

        } else if (this@ConnectSDKService.lastMediaRokuType == lastMediaRokuType) {
            onSuccess.invoke()
        } else if (this@ConnectSDKService.lastMediaRokuType != lastMediaRokuType) {
            this@ConnectSDKService.lastMediaRokuType = lastMediaRokuType
            GlobalScope.launch(Dispatchers.IO) {
                connectSDK.closeMedia()
                delay(500)
                onSuccess.invoke()
            }
        }
    }

    /**
     * disconnect must run before _deviceConnected is nulled, because it reads the current device;
     * with no device, only the state is reset. Found devices, media state and volume keep their
     * values.
     */
    private fun clearDataConnect() {
        _deviceConnected.value?.let {
            connectSDK.disconnect(it)
        }
        _deviceConnected.update {
            null
        }
        _paidCode.update {
            0
        }
        _channel.update {
            emptyList()
        }
        _isAllow.update {
            null
        }
        Timber.tag(TAG)
        Timber.d("Disconnected:")
    }

    /**
     * Only the play state is reset; seeking and volume keep their last values. The audio, IPTV,
     * local video and URL video casts call this first.
     */
    private fun clearMediaState(){
        _mediaPlayState.update {
            null
        }
    }

    override fun allowConnect(allowConnect: (Device) -> Unit) {
        _allowConnect = allowConnect
    }

    override fun castAudioLocal(
        name: String,
        extension: String?,
        icon: String?,
        extra: String?,
        contentUri: Uri,
        url: String
    ) {
        clearMediaState()
        if (_deviceConnected.value != null) {
            val request = Community.PlayMediaRequest().apply {
                this.url = url
                title = name
                description = ""
                this.icon = icon
                loop = false
                inPlaylist = false
                // The extension is lowercased because MimeTypeMap lookups are case-sensitive; a
                // null or unknown extension leaves mimeType null.
                mimeType =
                    MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension?.lowercase())
            }
            connectSDK.playMedia(request)
        }
    }

    override fun castIPTV(iptv: IPTV) {
        clearMediaState()
        Timber.tag(TAG)
        Timber.d("Link IPTV: $iptv")
        // The let only checks that a device is connected; the request goes to connectSDK, not to
        // that device.
        _deviceConnected.value?.let {
            val request = Community.PlayMediaRequest().apply {
                this.url = iptv.url
                title = iptv.title
                description = iptv.title
                icon = iptv.tvgLogo
                loop = false
                inPlaylist = false
                mimeType = MediaType.VIDE0.type
            }
            connectSDK.playMedia(request)
        }
    }

    override fun castPhoto(name: String, extra: String?, uri: Uri?, url: String) {
        if (_deviceConnected.value != null) {
            val request = Community.PlayMediaRequest().apply {
                this.url = url
                title = name
                description = ""
                icon = ""
                loop = false
                // Photos are the only cast sent with inPlaylist set to true.
                inPlaylist = true
                mimeType = MediaType.IMAGE.type
            }
            connectSDK.playMedia(request)
        }
    }

    override fun castVideoLocal(name: String, extra: String?, contentUri: Uri, url: String) {
        clearMediaState()
        if (_deviceConnected.value != null) {
            val request = Community.PlayMediaRequest().apply {
                this.url = url
                title = name
                description = ""
                icon = ""
                loop = false
                inPlaylist = false
                mimeType = MediaType.VIDE0.type
            }
            connectSDK.playMedia(request)
        }
    }

    override fun clearVerifyCode() {
        _paidCode.update {
            0
        }
    }

    override fun closeMedia() {
        connectSDK.closeMedia()
    }

    override fun connectDevice(device: Device) {
        // Passes an empty message to the connectionError callback before the attempt. It also
        // clears any pairing code left from an earlier attempt, so that notifyConnectionFailed
        // judges only this one.
        _connectionError?.invoke("")
        _paidCode.update {
            0
        }
        connectSDK.connect(device)
    }

    override fun connectionError(onError: (String) -> Unit) {
        _connectionError = onError
    }

    override fun deviceConnected(): Flow<Device?> = _deviceConnected.asStateFlow()
    override fun disconnectDevice() {
        clearDataConnect()
    }

    override fun getChannel(): Flow<List<TVApp>> {
        return _channel.asStateFlow()
    }

    override fun getDeviceFound(): Flow<List<Device>> {
        return _deviceFound.asStateFlow()
    }

    override fun isAllowConnect(): Flow<Device?> = _isAllow.asStateFlow()

    override fun isTV(): Flow<Boolean> = _isTV.asStateFlow()

    override fun mediaPlayState(): Flow<StateInfo?> = _mediaPlayState.asStateFlow()

    override fun mediaSeeking(): Flow<SeekingInfo?> = _mediaSeeking.asStateFlow()

    override fun openApp(app: TVApp) {
        connectSDK.openApp(app)
    }

    override fun pairRequire(): Flow<Int> {
        return _paidCode.asStateFlow()
    }

    override fun playPauseMedia(isDlna: Boolean) {
        val device = _deviceConnected.value
        device?.let {
            connectSDK.playPauseMedia()
        }

    }

    override fun postCommand(command: Command) {
        connectSDK.postCommand(command)
    }

    override fun postCommandSocket(command: SocketCommand) {
        connectSDK.postCommandSocket(command)
    }

    override fun powerOff() {
        // Power-off is sent as an ordinary Command, and only while a device is connected.
        if (_deviceConnected.value != null) {
            connectSDK.postCommand(Command.POWER)
        }
    }

    /**
     * There is no connected-device check; the string is passed unchanged inside a PairKeyRequest.
     */
    override fun sendPaidCode(verifyCode: String) {
        connectSDK.sendPairKey(Community.PairKeyRequest(verifyCode))
    }

    override fun sendText(request: Community.SendTextRequest) {
        connectSDK.sendText(request)
    }

    /**
     * apply returns the device, so the ?: branch fires only when nothing is connected; in that
     * case the seek is skipped and onError runs.
     */
    override fun setSeek(request: SeekingInfo, onError: () -> Unit) {
        _deviceConnected.value?.apply {
            connectSDK.seek(request)
        } ?: onError.invoke()
    }

    override fun setVolume(volumeRequest: VolumeRequest) {
        connectSDK.setVolume(volumeRequest)
    }

    override fun stopDiscover() {
        connectSDK.stopDiscover()
    }

    override fun volumeInfo(): Flow<VolumeInfo?> = _volumeInfo.asStateFlow()
    override fun wifiConnecting(): Flow<Boolean> = _isWifiConnecting.asStateFlow()

    override fun castVideoUrl(info: VideoInfo?) {
        clearMediaState()
        Timber.tag(TAG)
        Timber.d("Link: ${info?.url}")
        // A video found without a title, description or thumbnail is sent with empty ones, as
        // the other casts send them; ConnectSDK.playMedia takes no null but inPlaylist.
        if (_deviceConnected.value != null) {
            val request = Community.PlayMediaRequest().apply {
                this.url = info?.url
                title = info?.title ?: ""
                description = info?.description ?: ""
                icon = info?.thumbnail ?: ""
                loop = false
                inPlaylist = false
                mimeType = MediaType.VIDE0.type
            }
            connectSDK.playMedia(request)
        }
    }


    /**
     * Maps each ConnectSDK service name to the discovery provider that finds it. DeviceFilter
     * pairs this map with the Sony device type, and results arrive through notifyDeviceFound into
     * _deviceFound.
     */
    override fun discover() {
        val serviceFilter =
            hashMapOf(
                "DIALService" to "SSDPDiscoveryProvider",
                "CastService" to "CastDiscoveryProvider",
                "DLNAService" to "SSDPDiscoveryProvider",
                "RokuService" to "SSDPDiscoveryProvider",
                "NetcastTVService" to "SSDPDiscoveryProvider",
                "WebOSTVService" to "SSDPDiscoveryProvider",
                "FireTVService" to "FireTVDiscoveryProvider"
            )
        val deviceFilter =
            DeviceFilter(
                DeviceType.SONY.type, serviceFilter
            )
        connectSDK.discover(deviceFilter)
    }
}
