/*
 * Bridges a close-media command's callback into an Rx stream: either outcome clears the
 * repository's launch session, then success emits true and completes, and an error is forwarded
 * when the SDK supplies one.
 */
package co.garrebex.fluttv.service.roku

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

class CloseMediaResponseListener(private val repository : RokuRepository, private val emitter : ObservableEmitter<Boolean>) :
    ResponseListener<Any> {
    override fun onSuccess(`object`: Any?) {
        repository.launchSession = null
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(error: ServiceCommandError?) {
        repository.launchSession = null
        error?.let { emitter.onError(it) }
    }
}
