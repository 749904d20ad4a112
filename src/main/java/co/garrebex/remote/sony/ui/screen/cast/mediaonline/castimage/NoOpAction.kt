/*
 * Zero-argument function object that does nothing, for slots that require an action.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

internal object NoOpAction : Function0<Unit> {
	override fun invoke() {}
}
