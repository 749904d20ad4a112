/*
 * Adapts a multiscreen Result callback to a Single of Service: the found service is emitted as
 * success, and an error becomes a plain Throwable carrying only the error's message, which is null
 * when the error is null.
 */
package co.garrebex.fluttv.service.samsung

import com.samsung.multiscreen.Error
import com.samsung.multiscreen.Result
import com.samsung.multiscreen.Service
import io.reactivex.rxjava3.core.SingleEmitter

internal class GetSamsungServiceCallback(private val emitter: SingleEmitter<Service>) :
    Result<Service> {
    override fun onError(error: Error?) {
        emitter.onError(Throwable(error?.message))
    }

    override fun onSuccess(service: Service) {
        emitter.onSuccess(service)
    }
}
