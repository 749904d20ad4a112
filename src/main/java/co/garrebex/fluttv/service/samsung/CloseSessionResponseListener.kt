/*
 * Ends the close chain: a successful session close completes the Boolean stream without emitting
 * any value, and an error is forwarded, both only while the emitter is not disposed.
 */
package co.garrebex.fluttv.service.samsung

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

internal class CloseSessionResponseListener(private val emitter: ObservableEmitter<Boolean>) :
    ResponseListener<Any?> {
    override fun onError(error: ServiceCommandError?) {
        if (!emitter.isDisposed) {
            // A null error is dropped, so the stream stays open.
            error?.let { emitter.onError(it) }
        }
    }

    override fun onSuccess(`object`: Any?) {
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }
}
