/*
 * A closed set of five singleton actions with no data, so a when over them can cover every case
 * without an else.
 */
package co.garrebex.remote.sony.data.limit.tab

sealed class LimitTabAction {

    object RemoteClickLimitAction : LimitTabAction()

    object CastClickLimitAction : LimitTabAction()

    object BottomBarClickAction : LimitTabAction()

    object RemoteAdsLimitAction : LimitTabAction()

    object CastAdsLimitAction : LimitTabAction()
}
