/*
 * Values for AudioLocalState.replayAudio, which starts at NONE.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

enum class ReplayAudio {
    NONE, ONE_SHOT, TWO_SHOT
}
