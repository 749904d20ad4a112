/*
 * Converts an integer index to its decimal text; for example, 3 becomes "3".
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

internal class IndexToText : Function1<Int, String> {
  public override fun invoke(p1: Int): String = p1.toString()
}
