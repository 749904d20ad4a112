/*
 * Handles the reply to a media close command: on success it goes on to close the repository's
 * current launch session, passing the same emitter to CloseSessionResponseListener, which ends the
 * stream; errors go straight to the emitter.
 */
package co.garrebex.fluttv.service.samsung

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

internal class CloseMediaResponseListener(
    private val emitter: ObservableEmitter<Boolean>,
    private val repository: SamsungRepository
) : ResponseListener<Any> {
    override fun onError(error: ServiceCommandError?) {
        // A null error emits nothing, and nothing is emitted once the emitter is disposed.
        error?.let {
            if (!emitter.isDisposed) {
                emitter.onError(it)
            }
        }
    }

    override fun onSuccess(`object`: Any?) {
        // When launchSession is null no close is sent, and the emitter gets neither completion nor
        // error.
        repository.launchSession?.close(CloseSessionResponseListener(emitter))
    }
}
