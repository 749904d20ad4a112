/*
 * A shared callback that does nothing when it is invoked.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

internal object IPTVNoOpAction: () -> Unit {
    override fun invoke() { }
}
