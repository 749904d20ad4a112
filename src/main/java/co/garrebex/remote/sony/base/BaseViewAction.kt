package co.garrebex.remote.sony.base

/**
 * BaseViewAction is the base class for the view actions.
 */
sealed class BaseViewAction {
    /**
     * Action to show a dialog.
     *
     * @property msg message to show in the dialog
     */
    class ShowDialog(val msg: String) : BaseViewAction()

    /**
     * Action to show the loading indicator.
     */
    object ShowLoading : BaseViewAction()

    /**
     * Action to hide the loading indicator.
     */
    object HideLoading : BaseViewAction()
}
