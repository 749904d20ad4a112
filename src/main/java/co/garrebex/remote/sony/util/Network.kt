package co.garrebex.remote.sony.util

import android.content.Context
import android.net.wifi.WifiManager
import java.util.Locale

object Network {
    /** The phone's IPv4 address on its Wi-Fi network, such as "192.168.1.20" ("0.0.0.0" off Wi-Fi). */
    fun getIpAddress(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        val ip = wifiManager.connectionInfo.ipAddress
        // The address is held with its first byte lowest.
        return String.format(
            Locale.US, "%d.%d.%d.%d",
            ip and 0xff, ip shr 8 and 0xff, ip shr 16 and 0xff, ip shr 24 and 0xff
        )
    }
}
