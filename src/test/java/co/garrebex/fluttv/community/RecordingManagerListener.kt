package co.garrebex.fluttv.community

import java.util.concurrent.CopyOnWriteArrayList

/** What ConnectSdkImp tells the app, in order. */
class RecordingManagerListener : Community.ManagerListener {
    val found = CopyOnWriteArrayList<Device>()
    val pairRequests = CopyOnWriteArrayList<Int>()
    val allowed = CopyOnWriteArrayList<Device>()
    val errors = CopyOnWriteArrayList<String>()
    val channels = CopyOnWriteArrayList<Community.TVApp>()
    val connected = CopyOnWriteArrayList<Device>()
    val disconnected = CopyOnWriteArrayList<Device>()
    val playStates = CopyOnWriteArrayList<Community.StateInfo>()
    val isTv = CopyOnWriteArrayList<Boolean>()

    override fun notifyWifiConnecting(isConnecting: Boolean) {}
    override fun notifyError(message: String) { errors.add(message) }
    override fun reconnect() {}
    override fun notifyPairRequire(pairType: Int) { pairRequests.add(pairType) }
    override fun notifyVolumeState(info: Community.VolumeInfo) {}
    override fun notifyMediaSeeking(info: Community.SeekingInfo) {}
    override fun notifyMediaPlayState(info: Community.StateInfo) { playStates.add(info) }
    override fun notifyDeviceFound(device: Device) { found.add(device) }
    override fun notifyDeviceConnected(device: Device) { connected.add(device) }
    override fun notifyDeviceDisconnected(device: Device) { disconnected.add(device) }
    override fun notifyIsTV(isTv: Boolean) { this.isTv.add(isTv) }
    override fun notifyRemoteTV(name: String?) {}
    override fun notifyChannelFound(app: Community.TVApp) { channels.add(app) }
    override fun notifyConnectionFailed(reason: String?) { errors.add(reason ?: "") }
    override fun notifyAllowConnect(device: Device) { allowed.add(device) }
}

/** Runs the main looper until the condition holds, failing after thirty seconds. */
fun await(what: String, condition: () -> Boolean) = co.garrebex.fluttv.await(what = what, condition = condition)
