/*
 * A zero-argument callback that does nothing when invoked.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

internal object NoOpActionA : Function0<Unit> {
    override fun invoke() {
        return
    }
}
