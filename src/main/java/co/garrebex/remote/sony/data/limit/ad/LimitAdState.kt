/*
 * Immutable screen state holding limit and dialog visibility flags.
 */
package co.garrebex.remote.sony.data.limit.ad

data class LimitAdState(
    val isLimit: Boolean = false,
    val isShowDialog: Boolean = false
)
