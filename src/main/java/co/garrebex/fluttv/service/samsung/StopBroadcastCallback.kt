package co.garrebex.fluttv.service.samsung

import android.util.Log

import bridge.BridgeError
import app.bridge.Callback

class StopBroadcastCallback : Callback<Boolean> {
    override fun onSuccess(value: Boolean?) {
    }

    /**
     * Failures are only logged; nothing else reacts to them.
     */
    override fun onError(errorResult: BridgeError?) {
        Log.e("SamsungRepository", "stopBroadcast : $errorResult")
    }
}
