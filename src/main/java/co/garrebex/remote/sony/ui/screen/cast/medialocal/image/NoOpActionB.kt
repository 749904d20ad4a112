/*
 * Another zero-argument callback that returns without doing anything.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

internal object NoOpActionB : Function0<Unit> {
    override fun invoke() {
        return
    }
}
