/*
 * Adapts Samsung multiscreen audio player callbacks to the app's OnMediaPlayerListener. Six
 * callbacks are forwarded: buffering start is reported as onStart, stream completion as
 * onStreamingCompleted, and play time, pause, play and streaming start pass through with their
 * values. The rest either only log or do nothing. The wrapped listener is fixed at construction,
 * so each instance reports to one receiver.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import com.samsung.multiscreen.AudioPlayer
import com.samsung.multiscreen.ErrorCode
import com.samsung.multiscreen.Player
import org.json.JSONArray
import org.json.JSONObject

class OnAudioPlayerListener(private val mediaPlayerListener: OnMediaPlayerListener) :
    AudioPlayer.OnAudioPlayerListener {
    /**
     * Playlist, application-state, control-status, navigation and volume callbacks like this one
     * are empty, so they reach neither the log nor the receiver.
     */
    override fun onAddToList(jsonObject: JSONObject) {
    }

    override fun onApplicationResume() {
    }

    override fun onApplicationSuspend() {
    }

    /**
     * Buffering completion is only logged, so the receiver gets no separate signal when buffering
     * ends.
     */
    override fun onBufferingComplete() {
        Log.d("OnAudioPlayerListener", "onBufferingComplete")
    }

    override fun onBufferingProgress(progress: Int) {
    }

    /**
     * The start signal for audio is buffering start, not onPlayerInitialized or onPlay.
     */
    override fun onBufferingStart() {
        Log.d("OnAudioPlayerListener", "onBufferingStart")
        mediaPlayerListener.onStart()

    }

    override fun onClearList() {
    }

    override fun onControlStatus(
        repeat: Int,
        shuffle: Boolean?,
        muted: Boolean?,
        display: Player.RepeatMode?
    ) {
    }

    /**
     * The position is passed unchanged, so a value of 15000 reaches the receiver as 15000.
     */
    override fun onCurrentPlayTime(millisecond: Int) {
        Log.d("OnAudioPlayerListener", "onCurrentPlayTime $millisecond")
        mediaPlayerListener.onCurrentPlayTime(millisecond)
    }

    override fun onCurrentPlaying(jsonObject: JSONObject, playerId: String) {
        Log.d("OnAudioPlayerListener", "onCurrentPlaying: $jsonObject, $playerId")
    }

    /**
     * Errors are logged at error level but not forwarded to mediaPlayerListener.
     */
    override fun onError(playerError: ErrorCode) {
        Log.e("OnAudioPlayerListener", "onError : $playerError")
    }

    override fun onGetList(jsonArray: JSONArray) {
    }

    override fun onMute() {
        // Mute and unmute are only logged, and the volume callback does nothing, so volume state
        // never reaches the receiver.
        Log.d("OnAudioPlayerListener", "onMute")
    }

    override fun onNext() {
    }

    override fun onPause() {
        Log.d("OnAudioPlayerListener", "onPause")
        mediaPlayerListener.onPause()
    }

    override fun onPlay() {
        Log.d("OnAudioPlayerListener", "onPlay")
        mediaPlayerListener.onPlay()
    }

    override fun onPlayerChange(playerId: String) {
        Log.d("OnAudioPlayerListener", "onPlayerChange: $playerId")
    }

    override fun onPlayerInitialized() {
        Log.d("OnAudioPlayerListener", "onPlayerInitialized")
    }

    override fun onPrevious() {
    }

    override fun onRemoveFromList(jsonObject: JSONObject) {
    }

    override fun onRepeat(repeat: Player.RepeatMode) {
    }

    override fun onShuffle(shuffle: Boolean?) {
    }

    /**
     * Stop is logged but not forwarded, so only onStreamCompleted reports an end to the receiver.
     */
    override fun onStop() {
        Log.d("OnAudioPlayerListener", "onStop")
    }

    /**
     * The callback is renamed on the way: the library's onStreamCompleted reaches the receiver as
     * onStreamingCompleted.
     */
    override fun onStreamCompleted() {
        Log.d("OnAudioPlayerListener", "onStreamCompleted")
        mediaPlayerListener.onStreamingCompleted()
    }

    /**
     * The duration is passed as given, without conversion.
     */
    override fun onStreamingStarted(duration: Int) {
        Log.d("OnAudioPlayerListener", "onStreamingStarted $duration")
        mediaPlayerListener.onStreamingStarted(duration)
    }

    override fun onUnMute() {
        Log.d("OnAudioPlayerListener", "onUnMute")
    }

    override fun onVolumeChange(volume: Int) {
    }
}
