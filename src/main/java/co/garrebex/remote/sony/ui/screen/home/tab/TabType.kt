/*
 * Kinds of home tabs; TabHomeView chooses analytics screens and premium locking by them.
 */
package co.garrebex.remote.sony.ui.screen.home.tab

enum class TabType {
    REMOTE,
    CAST,
    CHANNEL,
    SETTING
}
