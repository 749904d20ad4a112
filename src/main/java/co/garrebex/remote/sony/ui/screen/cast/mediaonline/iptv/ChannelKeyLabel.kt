/*
 * Turns a channel index into its decimal string, e.g. 9 becomes "9".
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

internal object ChannelKeyLabel: (Int) -> Any {
    override fun invoke(index: Int) = index.toString()
}
