/*
 * Names three volume states: none, volume up and volume down.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

enum class VolState { NONE, VOL_UP, VOL_DOWN }
