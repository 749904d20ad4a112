/*
 * Wraps a failed play-media attempt as a no-argument action that ends the Boolean stream with a
 * PlayMediaException, so it can be passed wherever a plain () -> Unit callback is expected.
 */
package co.garrebex.fluttv.service.samsung

import co.garrebex.fluttv.error.PlayMediaException
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * Does nothing when emitter is null or disposed.
 */
internal class PerformPlayMediaErrorAction(
    private val emitter: ObservableEmitter<Boolean>?
) : () -> Unit {
    override fun invoke() {
        emitter?.let {
            if (!it.isDisposed) {
                it.onError(PlayMediaException())
            }
        }
    }
}
