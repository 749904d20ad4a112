/*
 * A sealed base type for media actions that declares no members.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction

sealed class ActionMediaAction {
}
