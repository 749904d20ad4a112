/*
 * Sealed marker interface; implementations must share this package and module.
 */
package co.garrebex.remote.sony.base

sealed interface CallBackEvent
