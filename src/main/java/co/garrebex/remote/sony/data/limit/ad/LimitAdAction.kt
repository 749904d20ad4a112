/*
 * Sealed set of user presses and dialog close handled by LimitAdViewModel.
 */
package co.garrebex.remote.sony.data.limit.ad

sealed class LimitAdAction {
    object RemotePressed : LimitAdAction()
    object CastPressed : LimitAdAction()
    object BottomBarPressed : LimitAdAction()
    object DialogLimitClose : LimitAdAction()
}
