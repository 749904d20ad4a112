/*
 * Callbacks a DeviceConnection makes from its reader thread. loadAdbCrypto supplies the key pair
 * before the socket opens, and returning null fails the connection.
 */
package co.garrebex.fluttv.service.firetv.devconn

import com.tananaev.adblib.AdbCrypto

/**
 * What a DeviceConnection reports of its ADB link and shell.
 */
interface DeviceConnectionListener {
    fun loadAdbCrypto(devConn: DeviceConnection?): AdbCrypto?

    fun notifyConnectionEstablished(connection: DeviceConnection?)

    fun notifyConnectionFailed(connection: DeviceConnection?, e: Exception?)

    fun notifyStreamClosed(connection: DeviceConnection?)

    fun notifyStreamFailed(connection: DeviceConnection?, e: Exception?)

    fun receivedData(connection: DeviceConnection?, data: ByteArray, offset: Int, length: Int)
}
