/*
 * Click handler that posts PreviousMedia to the view model. Unlike NextMediaClick, it makes no
 * limit check and records no cast press.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

internal class PreviousMediaClick(
	private val viewModel: CastImageOnlineViewModel,
) : Function0<Unit> {
	override fun invoke() {
		viewModel.postAction(CastImageOnlineAction.PreviousMedia)
	}
}
