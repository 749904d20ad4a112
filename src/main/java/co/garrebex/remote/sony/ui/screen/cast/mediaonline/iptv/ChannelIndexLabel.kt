/*
 * Turns a channel index into its decimal string, e.g. 4 becomes "4".
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

internal object ChannelIndexLabel: (Int) -> Any {
    override fun invoke(index: Int) = index.toString()
}
