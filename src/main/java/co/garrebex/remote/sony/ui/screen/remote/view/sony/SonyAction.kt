package co.garrebex.remote.sony.ui.screen.remote.view.sony

import co.garrebex.remote.sony.data.model.RemoteKey

sealed class SonyAction {
    /**
     * A remote key pressed on the Sony remote, to be sent to the connected TV.
     */
    data class ActionCommand(val remoteKey: RemoteKey) : SonyAction()
}
