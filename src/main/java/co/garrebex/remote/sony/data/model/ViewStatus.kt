/*
 * Models a loading, success or error status, with the error carrying a message.
 */
package co.garrebex.remote.sony.data.model

sealed class ViewStatus {

    object Loading: ViewStatus()

    object Success: ViewStatus()

    class Error(val errorMsg: String): ViewStatus()
}
