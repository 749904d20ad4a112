package co.garrebex.fluttv.service.samsung

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import pk.c_2

/**
 * Ends the close sequence: reports success or failure of closing the launch session to the
 * emitter.
 */
internal class CloseSessionResponseListener(private val emitter: c_2<Boolean>) :
    ResponseListener<Any?> {
    override fun onError(error: ServiceCommandError?) {
        // An error arriving with a null error object emits nothing.
        if (!emitter.a()) {
            error?.let { emitter.c(it) }
        }
    }

    override fun onSuccess(`object`: Any?) {
        if (!emitter.a()) {
            emitter.b()
        }
    }
}
