/*
 * User intents that the remote screen hands to RemoteViewModel.processAction.
 */
package co.garrebex.remote.sony.ui.screen.remote.viewmodel

sealed class RemoteAction {
    object PowerOff : RemoteAction()
    data class SendTextAction(val text: String) : RemoteAction()
    object CloseDialog : RemoteAction()
}
