/*
 * Result callback for stopping a broadcast: success does nothing, and errors are only logged under
 * the SamsungRepository tag.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log

import com.samsung.multiscreen.Error
import com.samsung.multiscreen.Result

class StopBroadcastCallback : Result<Boolean> {
    override fun onSuccess(value: Boolean?) {
    }

    override fun onError(errorResult: Error?) {
        Log.e("SamsungRepository", "stopBroadcast : $errorResult")
    }
}
