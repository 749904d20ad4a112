/*
 * Provides a private callable that takes no arguments and does nothing when invoked.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

private object CastImageOnlineScreenNoOp : () -> Unit {
    override fun invoke() {}
}
