/*
 * Discovers casting devices on the local network through the Connect SDK DiscoveryManager and
 * exposes them as an RxJava stream of app-level Device objects. initContext must run first so the
 * manager is initialised and an ADB crypto config exists; discover then registers services,
 * attaches a listener and starts scanning. Each valid added device is stored in the shared
 * listDevice, classified by service class, manufacturer and detected type, and emitted as a Device
 * with a type-specific port. Removed devices leave the list and their IP goes to the manager
 * listener, while stopDiscover halts scanning for every subscriber.
 */
package co.garrebex.fluttv.service.all

import android.content.Context
import android.os.Handler
import android.os.Looper
import co.garrebex.fluttv.community.Community
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.community.getDeviceType
import co.garrebex.fluttv.community.getPort
import co.garrebex.fluttv.community.getServiceClass
import co.garrebex.fluttv.community.isValid
import co.garrebex.fluttv.community.toDTODevice
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.fluttv.service.firetv.AdbUtils
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.discovery.DiscoveryProvider
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.RokuService
import com.connectsdk.service.command.ServiceCommandError
import org.json.JSONObject
import timber.log.Timber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import java.util.Locale

/**
 * listDevice belongs to the caller and is shared: discover clears it, onDeviceAdded appends to it
 * and onDeviceRemoved drops from it, so the caller can read the raw devices currently known.
 */
class AllRepository(
  private val listDevice: MutableList<ConnectableDevice>,
) {

  /**
   * Only used to report removals; while null, removals update the list but notify no one.
   */
  private var managerListener: Community.ManagerListener? = null
  private var wasInitialized: Boolean = false
  /**
   * Null means no services have been registered yet; once any discover call sets it, later calls
   * skip registration even if they pass a different servicesMap.
   */
  private var currentDeviceType: DeviceType? = null


  private fun checkExistDevice(device: ConnectableDevice): Boolean {
    if (getServiceClass(device) == "DIALService") {
      if (device.manufacturer != null && (device.manufacturer.lowercase(Locale.ROOT)
          .contains("vizio") || device.manufacturer.lowercase(Locale.ROOT).contains("google"))
      ) {
        return true
      }
    }

    if (getServiceClass(device) == "DIALService") {
      val noManufacturer = device.manufacturer == null
      if (noManufacturer || device.manufacturer.lowercase(Locale.ROOT).contains("samsung")) {
        return false
      }
    }
    listDevice.add(device)
    return false
  }

  /**
   * True only for a DIALService whose lowercased manufacturer contains DeviceType.SONY.type; a
   * null manufacturer or any other service class gives false.
   */
  internal fun checkSpecialDevice(device: ConnectableDevice): Boolean {
    if (getServiceClass(device) == "DIALService") {
      if (device.manufacturer != null && (device.manufacturer.lowercase(Locale.ROOT)
          .contains(DeviceType.SONY.type))
      ) {
        return true
      }
    }
    return false
  }

  fun discover(
    deviceType: DeviceType,
    servicesMap: Map<String, String>,
  ): Observable<Device> {
    // The list is cleared when discover is called, not when the returned Observable is subscribed.
    listDevice.clear()

    // This block runs once per subscription, so each subscriber gets its own listener and triggers
    // another start call on the shared manager.
    return Observable.create<Device>(
      ObservableOnSubscribe { emitter ->
        registerDeviceService(deviceType, servicesMap)

        val discoveryListener = object : DiscoveryManagerListener {

          override fun onDeviceAdded(
            manager: DiscoveryManager?,
            device: ConnectableDevice?,
          ) {
            val logger = Timber.tag("AllRepository")
            logger.i(
              StringBuilder("onDeviceAdded: ")
                .append(device?.toString()).toString()
            )

            // Null or invalid devices are only logged and never reach the list or the stream.
            if (device != null && isValid(device)) {

              // Added before classification, so the list also holds valid devices that no branch
              // below emits.
              listDevice.add(device)

              // A Sony DIAL device is emitted here and then still goes through the when below,
              // which may emit it again.
              if (checkSpecialDevice(device)) {
                val deviceFound = device.deviceConverter()
                emitter.onNext(deviceFound)
              }

              when (getDeviceType(device = device)) {
                DeviceType.FIRETV -> {
                  // Fire TV found by type uses the fixed port 8060 rather than getPort.
                  val deviceModel = Device(
                    device.id,
                    device.friendlyName,
                    DeviceType.FIRETV,
                    device.ipAddress,
                    "8060",
                    device.manufacturer.orEmpty(),
                    getServiceClass(device = device),
                    device.modelNumber.orEmpty(),
                    device.modelName.orEmpty(),
                    device.toJSONObject()
                  )
                  emitter.onNext(deviceModel)
                }

                DeviceType.ROKU, DeviceType.CHROMECAST -> {
                  emitter.onNext(device.toDTODevice())
                }

                else -> {
                  // The else branch tries manufacturer rules in order and returns on the first
                  // match; matching is on the uppercased name, so "lg electronics" passes, but LG
                  // devices typed as DLNA are skipped.
                  if (device.manufacturer != null && device.manufacturer.uppercase()
                      .contains("LG") && getDeviceType(
                      device
                    ) != DeviceType.DLNA
                  ) {
                    emitter.onNext(
                      Device(
                        device.id,
                        device.friendlyName,
                        DeviceType.LG,
                        device.ipAddress,
                        "8060",
                        device.modelNumber.orEmpty(),
                        device.modelName.orEmpty(),
                        device.toJSONObject()
                      )
                    )
                    return
                  }

                  // Vizio is recognised only over DIAL, and its port comes from getPort.
                  if (device.manufacturer != null && device.manufacturer.uppercase()
                      .contains("VIZIO") && getDeviceType(device) == DeviceType.DIAL
                  ) {
                    emitter.onNext(
                      Device(
                        device.id,
                        device.friendlyName,
                        DeviceType.VIZIO,
                        device.ipAddress,
                        getPort(device),
                        device.manufacturer.orEmpty(),
                        getServiceClass(device),
                        device.modelNumber.orEmpty(),
                        device.modelName.orEmpty(),
                        device.toJSONObject()
                      )
                    )
                    return
                  }

                  // Samsung is emitted only when the type is not DIAL, with port 8002, empty
                  // strings and an empty JSONObject instead of the device's data.
                  if (device.manufacturer != null && getDeviceType(device) != DeviceType.DIAL &&
                    device.manufacturer.lowercase(Locale.ROOT).contains("samsung")
                  ) {
                    emitter.onNext(
                      Device(
                        device.id,
                        device.friendlyName,
                        DeviceType.SAMSUNG,
                        device.ipAddress,
                        "8002",
                        "",
                        "",
                        JSONObject()
                      )
                    )
                    return
                  }

                  // An Amazon manufacturer over DIAL is reported as FIRETV, using getPort instead
                  // of the fixed 8060 of the branch above.
                  if (device.manufacturer != null && device.manufacturer.uppercase()
                      .contains("AMAZON") && getDeviceType(
                      device
                    ) == DeviceType.DIAL
                  ) {
                    emitter.onNext(
                      Device(
                        device.id,
                        device.friendlyName,
                        DeviceType.FIRETV,
                        device.ipAddress,
                        getPort(device),
                        device.manufacturer.orEmpty(),
                        getServiceClass(device),
                        device.modelNumber.orEmpty(),
                        device.modelName.orEmpty(),
                        device.toJSONObject()
                      )
                    )
                    return
                  }

                  // No rule matched, so the device stays in the list but nothing is emitted.
                  return
                }
              }
            }
          }

          override fun onDeviceUpdated(
            manager: DiscoveryManager?,
            device: ConnectableDevice?,
          ) {
            val logger = Timber.tag("AllRepository")
            logger.i(
              StringBuilder("onDeviceUpdated: ")
                .append(device?.toString()).toString()
            )
          }

          override fun onDeviceRemoved(
            manager: DiscoveryManager?,
            device: ConnectableDevice?,
          ) {
            val logger = Timber.tag("AllRepository")
            logger.i(
              StringBuilder("onDeviceRemoved: ")
                .append(device?.toString()).toString()
            )
            // The listener receives only the IP address, not the device object.
            if (device != null) {
              listDevice.remove(device)
              managerListener?.notifyRemoteTV(device.ipAddress)
            }
          }

          override fun onDiscoveryFailed(
            manager: DiscoveryManager?,
            error: ServiceCommandError?,
          ) {
            val logger = Timber.tag("AllRepository")
            logger.e(
              StringBuilder("onDiscoveryFailed: ")
                .append(error?.message).toString()
            )
            // A null error is only logged; a non-null one terminates this subscriber's stream, so
            // no further devices reach it.
            if (error != null) {
              emitter.onError(error)
            }
          }
        }
        DiscoveryManager.getInstance().addListener(discoveryListener)
        // Disposing removes only this subscriber's listener; scanning keeps running until
        // stopDiscover is called.
        emitter.setCancellable { DiscoveryManager.getInstance().removeListener(discoveryListener) }

        DiscoveryManager.getInstance().start()
      },
    )

  }

  /**
   * Every device converted here is tagged SONY, whatever its manufacturer.
   */
  internal fun ConnectableDevice.deviceConverter(): Device {
    return Device(
      id,
      friendlyName,
      DeviceType.SONY,
      ipAddress,
      getPort(this),
      manufacturer.orEmpty(),
      getServiceClass(device = this),
      modelNumber.orEmpty(),
      modelName.orEmpty(),
      toJSONObject()
    )
  }

  // Services are registered on the main thread only once; an empty map falls back to Roku over SSDP.
  private fun registerDeviceService(
    deviceType: DeviceType,
    servicesMap: Map<String, String>,
  ) {
    // The check runs before currentDeviceType is set below, so registration happens only on the
    // first discover call.
    if (currentDeviceType == null) {
      // post never runs the block synchronously, so registration happens after the caller's
      // current work, which includes the start call in discover.
      Handler(Looper.getMainLooper()).post {
        if (servicesMap.isEmpty()) {
          DiscoveryManager.getInstance()
            .registerDeviceService(RokuService::class.java, SSDPDiscoveryProvider::class.java)
        } else {
          // Keys and values are short class names, e.g. key "RokuService" resolves to
          // com.connectsdk.service.RokuService; an unknown name makes Class.forName throw on the
          // main thread, outside the Rx emitter.
          for ((key, value) in servicesMap) {
            @Suppress("UNCHECKED_CAST")
            DiscoveryManager.getInstance().registerDeviceService(
              Class.forName("com.connectsdk.service.$key") as Class<out DeviceService>,
              Class.forName("com.connectsdk.discovery.provider.$value") as Class<out DiscoveryProvider>
            )
          }
        }
      }
    }
    currentDeviceType = deviceType
  }

  fun initContext(
    context: Context,
  ) {
    if (wasInitialized) {
      return
    }

    // A missing config is written on a background thread, so initialisation does not wait for it.
    if (AdbUtils.readCryptoConfig(context.filesDir) == null) {
      Thread { AdbUtils.writeNewCryptoConfig(context.filesDir) }.start()
    }

    // The application context is passed so the singleton manager does not hold on to an Activity.
    DiscoveryManager.init(context.applicationContext)

    // Set last, so an exception in the steps above leaves the guard open for a retry.
    wasInitialized = true
  }

  fun setManagerListener(managerListener: Community.ManagerListener) {
    this.managerListener = managerListener
  }

  fun stopDiscover() {
    // Stops the shared manager, affecting all subscribers, but leaves their listeners attached
    // until each subscription is disposed.
    DiscoveryManager.getInstance().stop()
  }
}
