/*
 * Wraps a view status, which starts as Initialized until loading begins.
 */
package co.garrebex.remote.sony.base

data class ViewLoading(val viewStatus: ViewStatus = ViewStatus.Initialized)
