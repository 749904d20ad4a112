/*
 * Turns a media index into its decimal string, e.g. 0 becomes "0".
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

internal object MediaIndexLabel: (Int) -> Any {
    override fun invoke(index: Int) = index.toString()
}
