package co.garrebex.fluttv.service.samsung

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import pk.c_2

/**
 * First step of closing: after media control closes, the launch session is closed too.
 */
internal class CloseMediaResponseListener(
    private val emitter: c_2<Boolean>,
    private val repository: SamsungRepository
) : ResponseListener<Any> {
    override fun onError(error: ServiceCommandError?) {
        // A null error emits nothing, and nothing is emitted once emitter.a() is true.
        error?.let {
            if (!emitter.a()) {
                emitter.c(it)
            }
        }
    }

    override fun onSuccess(`object`: Any?) {
        // With no launchSession, nothing further reaches the emitter.
        repository.launchSession?.close(CloseSessionResponseListener(emitter))
    }
}
