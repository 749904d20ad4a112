/*
 * Converts a grid index to its decimal string, used as the item key.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

internal object IndexAsString : Function1<Int, String> {
    override fun invoke(index: Int): String = index.toString()
}
