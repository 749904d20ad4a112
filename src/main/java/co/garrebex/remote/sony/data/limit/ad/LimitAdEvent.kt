/*
 * Sealed event type carrying whether the limit dialog should show.
 */
package co.garrebex.remote.sony.data.limit.ad

sealed class LimitAdEvent {
    data class ShowDialog(val isShowDialog: Boolean = false) : LimitAdEvent()
}
