package co.garrebex.fluttv.service.samsung

import pk.c_2

/**
 * Does nothing when emitter is null or emitter.a() is true.
 */
internal class PerformPlayMediaSuccessAction(private val emitter: c_2<Boolean>?) : () -> Unit {
    override fun invoke() {
        emitter?.let {
            if (!it.a()) {
                it.e(true)
            }
        }
    }
}
