/*
 * Holds the screen name, the discover screen's only argument.
 */
package co.garrebex.remote.sony.ui.screen.discover

data class DiscoverArg(
    val screenName: String
)
