/*
 * Converts an integer to its decimal string as a reusable function object, for example 7 to "7".
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

internal object IndexToString : Function1<Int, String> {
    override fun invoke(p1: Int): String = p1.toString()
}
