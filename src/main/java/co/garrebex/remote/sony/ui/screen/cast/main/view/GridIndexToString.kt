/*
 * Maps a grid index to its decimal string, for example 3 to "3".
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

object GridIndexToString : (Int) -> String {
    override fun invoke(index: Int) = index.toString()
}
