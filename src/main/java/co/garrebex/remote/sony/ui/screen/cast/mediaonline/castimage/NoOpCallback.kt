/*
 * Zero-argument function object that does nothing, for slots that require a callback.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

internal object NoOpCallback : Function0<Unit> {
	override fun invoke() {}
}
