package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

/** Forwards the search text to the view model as a SearchImage action. */
internal class SearchQueryLambda(
    private val viewModel: CastImageOnlineViewModel,
) : (String) -> Unit {
    override fun invoke(q: String) {
        // Text is forwarded unchanged, including an empty string.
        viewModel.postAction(CastImageOnlineAction.SearchImage(q))
    }
}
