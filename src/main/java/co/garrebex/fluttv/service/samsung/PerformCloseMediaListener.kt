/*
 * Runs the same onDone callback when the close reply arrives, whether it succeeded or failed, so
 * the next step proceeds either way; an error is only printed.
 */
package co.garrebex.fluttv.service.samsung

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

internal class PerformCloseMediaListener(
    private val onDone: () -> Unit
) : ResponseListener<Any> {
    override fun onError(error: ServiceCommandError?) {
        error?.printStackTrace()

        onDone()
    }

    override fun onSuccess(`object`: Any?) {

        onDone()
    }
}
