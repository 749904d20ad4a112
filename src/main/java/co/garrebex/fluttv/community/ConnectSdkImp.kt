/*
 * Adapts the ConnectSDK interface onto a single TVConnectionService, which is created while this
 * object is being constructed. Most methods forward straight to that service. Stream-returning
 * calls are subscribed on Schedulers.single() and observed on the Android main thread, and their
 * failures are logged. Outcomes reach callers only through asynchronous notifications on
 * flutterApi and the manager listener, not through return values. The shared state is the
 * connection service, the optional manager listener, and the disposable of the current discovery
 * scan.
 */
package co.garrebex.fluttv.community

import android.annotation.SuppressLint
import android.content.Context

import co.garrebex.fluttv.ConnectSDK
import co.garrebex.fluttv.error.DeviceDisconnectedException
import co.garrebex.fluttv.networkhandler.ConnectionLiveData
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.service.TVConnectionService
import co.garrebex.fluttv.service.roku.data.MediaRoku
import co.garrebex.fluttv.storage.MLConnectSDKStorage

import com.connectsdk.service.CastService

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.json.JSONObject
import timber.log.Timber

/**
 * A null or blank appCastServiceID leaves the CastService application ID as it was.
 */
class ConnectSdkImp(
    private val context: Context,
    private val appCastServiceID: String?,
) : ConnectSDK {

    private val TAG = "ConnectSdkImp"

    /**
     * Kotlin runs property initializers in declaration order, and the unscheduled
     * Observable.create block below runs synchronously when subscribeBy is called. So this is
     * assigned before the init block and before any method can run. A property declared above
     * deviceObservable that read it would throw UninitializedPropertyAccessException.
     */
    private lateinit var connectionService: TVConnectionService
    /**
     * This is the channel for notifications such as disconnects, app lists, media loading and
     * connection failures.
     */
    private val flutterApi = Community.Api()
    /**
     * This stays null until setManagerListener is called. Every use is a safe call, so events that
     * arrive earlier are silently dropped for the listener.
     */
    private var managerListener: Community.ManagerListener? = null
    /**
     * This holds only the latest scan's subscription, so discover can end it before starting
     * another.
     */
    private var discovery: Disposable? = null

    // Subscribing right away builds the connection service, which reports devices through the emitter
    private val deviceObservable = Observable.create<Pair<Device, Throwable?>> {
        // The emitter goes to the service, which pushes (device, error) pairs through it for the
        // lifetime of this object.
        connectionService = TVConnectionService(it)
        connectionService.initContext(context)
        MLConnectSDKStorage.instance.setup(context)
    }.subscribeBy(
        onError = {
            Timber.e("deviceObservable onError: ${it.message} - thread: ${Thread.currentThread().name}")
        },
        onComplete = {
            Timber.d("deviceObservable onComplete")
        },
        onNext = { (device, exceptionOrNull) ->
            Timber.tag(TAG)
            Timber.i("deviceObservable onNext: device: $device, exception: $exceptionOrNull")
            if (exceptionOrNull != null && exceptionOrNull is DeviceDisconnectedException) {
                Timber.tag(TAG)
                Timber.i("deviceObservable device disconnected: device: ${device.name}")
                // Only pairs carrying a DeviceDisconnectedException are forwarded. Pairs with no
                // error or with any other error type are only logged. The manager listener is not
                // told here, unlike in disconnect.
                flutterApi.notifyDeviceDisconnected(device)
            }
        }
    )

    /**
     * This runs after the deviceObservable initializer, so the connection service and storage are
     * already set up.
     */
    init {
        // A whitespace-only ID such as "  " fails isNotBlank and is skipped, the same as null.
        if (appCastServiceID != null && appCastServiceID.isNotBlank()) {
            setCastServiceID(appCastServiceID)
        }
    }

    override fun setVolume(request: Community.VolumeRequest) {
        // A null volume throws NullPointerException here, before the service is reached.
        connectionService.setVolume(request.volume!!.toFloat())
    }

    override fun closeMedia() {
        // The subscription is not kept, so it cannot be cancelled. Only errors produce any output,
        // and that output is a log line.
        connectionService.closeMedia()
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.tag(TAG)
                Timber.e("closeMedia error: ${it.message}")
            }, onComplete = {},
                onNext = { });
    }

    override fun keyHold(command: Command) {
        connectionService.keyHold(command)
    }

    override fun keyRelease(command: Command) {
        connectionService.keyRelease(command)
    }

    override fun postCommand(command: Command) {
        connectionService.postCommand(command)
    }

    override fun postCommandSocket(command: SocketCommand) {
        connectionService.postSocketCommand(command)
    }

    override fun stopDiscover() {
        connectionService.stopDiscover()
    }

    override fun openApp(arg: Community.TVApp) {
        // A present appType selects the two-argument openChannel overload; otherwise only the id
        // is sent.
        if (arg.appType != null) {
            connectionService.openChannel(arg.id, arg.appType!!)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    Timber.tag(TAG)
                    Timber.e("openApp error: ${it.message}")
                }, onComplete = {

                },
                    onNext = {

                    });
        } else {
            // Same handling as the branch above, but the service must resolve the channel from the
            // id alone.
            connectionService.openChannel(arg.id)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    Timber.tag(TAG)
                    Timber.e("openApp error: ${it.message}")
                }, onComplete = {

                },
                    onNext = {

                    });
        }
    }

    override fun openNetflix(arg: Community.OpenAppRequest) {
        connectionService.openNetflix(arg.content)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.tag(TAG)
                Timber.e("openNetflix error: ${it.message}")
            }, onComplete = {

            },
                onNext = {

                });
    }

    override fun openYoutube(arg: Community.OpenAppRequest) {
        connectionService.openYoutube(
            arg.content,
            if (arg.startTime != null) {
                arg.startTime!!.toFloat()
            } else {
                0.0f
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.single())
            .subscribeBy(onError = {
                Timber.tag(TAG)
                Timber.e("openYoutube error: ${it.message}")
            }, onComplete = {

            },
                onNext = {
                }
            )
    }

    override fun openHulu(request: Community.OpenAppRequest) {
        // The threading is the same as in the other open calls despite the swapped operator order.
        connectionService.openHulu(request.content)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.single())
            .subscribeBy(onError = {
                Timber.tag(TAG)
                Timber.e("openHulu error: ${it.message}")
            }, onComplete = {

            },
                onNext = {
                }
            )
    }

    override fun openBrowser(request: Community.OpenAppRequest) {
        connectionService.openBrowser(request.content)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.tag(TAG)
                Timber.e("openBrowser error: ${it.message}")
            }, onComplete = {

            },
                onNext = {

                });

    }

    override fun initRepository() {
        // Same repository initialization that discover performs before an ALL scan, exposed for
        // callers to trigger on their own.
        connectionService.initAllRepositoryContext(context)
    }

    /**
     * The method returns ApiResult(true) at once, whatever happens later. The real outcome arrives
     * afterwards as either flutterApi.notifyConnectionFailed plus the listener's failure message,
     * or the listener's notifyDeviceConnected. Inside each also block, it is the new ApiResult;
     * after it, it is the Throwable again.
     */
    @SuppressLint("CheckResult")
    override fun connect(device: Device): Community.ApiResult {
        Timber.tag(TAG)
        Timber.d("Start connect device: $device")
        if (device.deviceType == DeviceType.FIRETV) {
            // Fire TV needs the ADB connection first; the device is connected once it completes
            connectionService.sendAdbConnect(device)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.tag(TAG)
                        Timber.e(it)
                        Community.ApiResult(false).also { flutterApi.notifyConnectionFailed(it) }
                        managerListener?.notifyConnectionFailed(it.message)
                    },
                    onComplete = {
                        connectionService.connectDevice(device)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.single())
                            .subscribeBy(
                                onError = {
                                    Timber.tag(TAG)
                                    Timber.e(it)
                                    Community.ApiResult(false).also { flutterApi.notifyConnectionFailed(it) }
                                    managerListener?.notifyConnectionFailed(it.message)
                                },
                                onSuccess = {
                                    Timber.tag(TAG)
                                    Timber.d("connectDevice: connected to device: ${device}, success: $it")
                                    managerListener?.notifyDeviceConnected(device)
                                },
                            )
                    },
                )
        } else {
            // Non-Fire TV devices connect in one step. A failure here is reported without being
            // logged.
            connectionService.connectDevice(device)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Community.ApiResult(false).also { flutterApi.notifyConnectionFailed(it) }
                        managerListener?.notifyConnectionFailed(it.message)
                    },
                    onSuccess = {
                        Timber.tag(TAG)
                        Timber.i("connectDevice: connected to device: ${device}, success: $it")
                        managerListener?.notifyDeviceConnected(device)
                    }
                )
        }
        // The result reflects only that the request was started, never that the device connected.
        return Community.ApiResult(true)
    }

    override fun disconnect(device: Device) {
        Timber.tag(TAG)
        Timber.e("arg: $device")
        // Only success notifies flutterApi and the listener. A failed disconnect is only logged,
        // so callers keep treating the device as connected.
        connectionService.disconnectDevice(device)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.tag("PluginHandler")
                    Timber.e("error: " + it.message)
                },
                onSuccess = {
                    Timber.tag(TAG)
                    Timber.i("disconnectDevice: connected to device: ${device}, success: $it")
                    flutterApi.notifyDeviceDisconnected(device)
                    managerListener?.notifyDeviceDisconnected(device)
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun discover(filter: Community.DeviceFilter) {
        // filter.type is matched against each DeviceType's type field. When nothing matches, NONE
        // is what discoverDevices receives.
        val target =
            DeviceType.values().firstOrNull { it.type == filter.type } ?: DeviceType.NONE

        // An ALL scan first re-initializes every repository with the context; narrower scans do
        // not.
        if (target == DeviceType.ALL) {
            connectionService.initAllRepositoryContext(context)
        }

        // Errors are logged twice, once in doOnError and again in the subscriber. Each found
        // device goes to the manager listener only, not to flutterApi. A new scan ends the
        // previous one's subscription, so its discovery listeners are removed.
        discovery?.dispose()
        // Disposing this subscription through the next discover call is what stops this scan's
        // stream.
        discovery = connectionService.discoverDevices(target, filter.services)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                Timber.tag(TAG)
                Timber.e("doOnError error: ${it.message} - thread: ${Thread.currentThread().name}")
            }
            .subscribeBy(onError = {
                Timber.tag(TAG)
                Timber.e("subscribeBy error: ${it}.message - thread: ${Thread.currentThread().name}")
            }, onComplete = {
                Timber.tag("PluginHandler")
                Timber.e("onComplete")
            },
                onNext = {
                    Timber.tag(TAG)
                    Timber.i("onDeviceAdded: detected device: $it")
                    managerListener?.notifyDeviceFound(it)
                })
    }

    @SuppressLint("CheckResult")
    override fun listApp() {
        Timber.tag(TAG)
        Timber.i("received signal listApp")
        // Each onNext delivers a collection whose elements may be Channel objects or plain
        // strings. Elements of any other type are logged and skipped. Every accepted app is sent
        // to both flutterApi and the listener.
        connectionService.listChannel()
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.tag("PluginHandler")
                    Timber.e("error: " + it.message)
                },
                onComplete = {

                },
                onNext = {
                    it.forEach {
                        Timber.tag("PluginHandler")
                        Timber.d("Channel: %s", it)

                        if (it is Channel) {
                            // The Channel is converted twice, so flutterApi and the listener
                            // receive separate TVApp instances.
                            flutterApi.notifyAppFound(it.toTVApp())
                            managerListener?.notifyChannelFound(it.toTVApp())
                        } else if (it is String) {
                            // Id follows the last '=' (the APK's folder name may hold '='),
                            // name follows the last '.'
                            val firstIndex = it.lastIndexOf("=")
                            // For "key=abc.def", '=' is at index 3 and the last '.' is at index 7,
                            // so id = "abc.def" and name = "def". If there is no '=' or no '.',
                            // lastIndexOf returns -1 and substring(0) yields the whole string.
                            val secondIndex = it.lastIndexOf(".")
                            val id = it.substring(firstIndex + 1)
                            val name = it.substring(secondIndex + 1)
                            val app = Community.TVApp(id, name, "")
                            flutterApi.notifyAppFound(app)
                            managerListener?.notifyChannelFound(app)
                        }
                    }
                })
    }

    override fun sendFrameData(arg: Community.FrameInfo) {
        // The payload is {"type":"iframe","url":...}. With org.json, putting a null frameUrl
        // removes the key, so the url field is then absent.
        val frameJson = JSONObject()
        frameJson.put("type", "iframe")
        frameJson.put("url", arg.frameUrl)
        val data = frameJson.toString()
        connectionService.sendData(data)
    }

    /**
     * This is not part of the interface, so the owner must call it explicitly to let the service
     * release its resources.
     */
    fun onDestroy() {
        connectionService.onDestroy()
    }

    override fun sendText(arg: Community.SendTextRequest) {
        connectionService.sendText(arg.text)
    }

    /**
     * The MIME type string is passed through unchanged, and the service's return value is handed
     * back to the caller as is.
     */
    fun displayImage(url: String, mineType: String) =
        connectionService.displayImage(url, mineType)

    override fun playMedia(request: Community.PlayMediaRequest) {
        // Every field except inPlaylist is force-unwrapped, so any missing one throws before the
        // service is called.
        connectionService.playMedia(
            request.url!!,
            request.mimeType!!,
            request.title!!,
            request.description!!,
            request.icon!!,
            request.loop!!,
            request.inPlaylist
        )
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.tag(TAG)
                    Timber.i("playMedia error:  " + it.message)
                    flutterApi.notifyMediaLoading(Community.MediaResult(false))
                },
                onComplete = {
                    flutterApi.notifyMediaLoading(Community.MediaResult(true))
                },
                onNext = {

                }
            )
    }

    override fun sendPairKey(request: Community.PairKeyRequest) {
        Timber.tag(TAG)
        Timber.e("send argument key")
        // Only the key is forwarded. Whether it is accepted is not reported back here.
        connectionService.sendPairKey(request.key)
    }

    override fun playMedia(mediaRoku: MediaRoku) {
        // The Roku overload calls the service directly, with no threading or error handling
        // applied here.
        connectionService.playMedia(mediaRoku)
    }

    override fun playPauseMedia() {
        connectionService.playPauseMedia()
    }

    override fun seek(request: Community.SeekingInfo) {
        // A null position skips the seek entirely, rather than seeking to zero.
        request.position?.let { connectionService.seek(it.toLong()) }
    }

    override fun connectBroadcast(arg: Community.OpenAppRequest) {
        // The call goes straight to the service with no threading or error handling here, like the
        // other broadcast calls.
        connectionService.connectBroadcast(arg.content)
    }

    fun stopBroadcast() {
        connectionService.stopBroadcast()
    }

    /**
     * This needs the connection service, which exists as soon as construction finishes.
     */
    fun isSupportBrowser(deviceType: String) = connectionService.isSupportBrowser(deviceType)

    override fun setManagerListener(listener: Community.ManagerListener) {
        managerListener = listener
        // The same listener is also handed to the service, so device events can reach it from both
        // places.
        connectionService.setManagerListener(listener)

        // LiveData.observeForever must be called on the main thread and has no lifecycle owner.
        // Each call to this method registers another observer on a new ConnectionLiveData, and
        // nothing here removes them.
        ConnectionLiveData(context).observeForever {
            managerListener?.notifyWifiConnecting(it)
        }
    }

    private fun setCastServiceID(applicationId: String) {
        // The ID is set through a static call on CastService rather than on any one service
        // instance.
        CastService.setApplicationID(applicationId)
    }
}
