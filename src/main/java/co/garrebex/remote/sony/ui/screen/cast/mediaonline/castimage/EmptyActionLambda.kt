/*
 * A shared no-argument callback whose call does nothing.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

internal object EmptyActionLambda : () -> Unit {
    override fun invoke() = Unit
}
