package co.garrebex.fluttv.networkhandler

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/**
 * True while the phone has a Wi-Fi network, false while it has none. It listens only while
 * observed.
 */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val wifiNetworks = HashSet<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            synchronized(wifiNetworks) {
                wifiNetworks.add(network)
                postValue(true)
            }
        }

        override fun onLost(network: Network) {
            synchronized(wifiNetworks) {
                wifiNetworks.remove(network)
                postValue(wifiNetworks.isNotEmpty())
            }
        }
    }

    override fun onActive() {
        // Android reports only the Wi-Fi networks there are, and nothing while there is none, so
        // the value starts from the networks the phone has now.
        synchronized(wifiNetworks) {
            wifiNetworks.clear()
            connectivityManager.allNetworks.filterTo(wifiNetworks) {
                connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            }
            postValue(wifiNetworks.isNotEmpty())
        }
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
