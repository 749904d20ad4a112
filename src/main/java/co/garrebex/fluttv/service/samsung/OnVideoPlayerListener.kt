/*
 * Relays Samsung multiscreen video player callbacks to OnMediaPlayerListener. Buffering start is
 * reported as onStart, stream completion as onStreamingCompleted, and play time, pause, play and
 * streaming start pass through with their values. Errors and the current item are only logged, and
 * every other callback is empty. The forwarding matches the audio listener, but buffering start is
 * not logged here, and buffering completion, mute, unmute, stop and player change are silent.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import com.samsung.multiscreen.ErrorCode
import com.samsung.multiscreen.Player
import com.samsung.multiscreen.VideoPlayer
import org.json.JSONArray
import org.json.JSONObject

class OnVideoPlayerListener(private val mediaPlayerListener: OnMediaPlayerListener) :
    VideoPlayer.OnVideoPlayerListener {
    override fun onAddToList(jsonObject: JSONObject) {

    }

    override fun onApplicationResume() {

    }

    override fun onApplicationSuspend() {

    }

    override fun onBufferingComplete() {

    }

    override fun onBufferingProgress(progress: Int) {

    }

    /**
     * The receiver's onStart fires each time the library reports that buffering has begun.
     */
    override fun onBufferingStart() {

        mediaPlayerListener.onStart()
    }

    override fun onClearList() {

    }

    /**
     * The shuffle and display parameters are non-nullable here, unlike the audio listener's
     * nullable ones, and all values are ignored.
     */
    override fun onControlStatus(repeat: Int, shuffle: Boolean, display: Player.RepeatMode) {

    }

    /**
     * The millisecond position reaches the receiver unchanged, so a value of 90000 arrives as
     * 90000.
     */
    override fun onCurrentPlayTime(millisecond: Int) {
        Log.d("OnVideoPlayerListener", "onCurrentPlayTime $millisecond")
        mediaPlayerListener.onCurrentPlayTime(millisecond)
    }

    /**
     * The JSON and the second argument are logged together, and nothing is sent to the receiver.
     */
    override fun onCurrentPlaying(json: JSONObject, v: String) {
        Log.d("OnVideoPlayerListener", "onCurrentPlaying  $json, $v")
    }

    override fun onError(playerError: ErrorCode) {
        Log.e("OnVideoPlayerListener", playerError.message)
    }

    /**
     * Forward and rewind callbacks exist only on the video interface and are not acted on.
     */
    override fun onForward() {

    }

    override fun onGetList(jsonArray: JSONArray) {

    }

    override fun onMute() {

    }

    override fun onNext() {

    }

    override fun onPause() {
        Log.d("OnVideoPlayerListener", "onPause")
        mediaPlayerListener.onPause()
    }

    override fun onPlay() {
        Log.d("OnVideoPlayerListener", "onPlay")
        mediaPlayerListener.onPlay()
    }

    override fun onPlayerChange(v: String) {

    }

    override fun onPlayerInitialized() {

    }

    override fun onPrevious() {

    }

    override fun onRemoveFromList(jsonObject: JSONObject) {

    }

    override fun onRepeat(repeat: Player.RepeatMode) {

    }

    override fun onRewind() {

    }

    /**
     * Stop is dropped, so the receiver learns of an end only through onStreamCompleted.
     */
    override fun onStop() {

    }

    override fun onStreamCompleted() {
        Log.d("OnVideoPlayerListener", "onStreamCompleted")
        mediaPlayerListener.onStreamingCompleted()
    }

    /**
     * The duration is logged and then passed as given to onStreamingStarted.
     */
    override fun onStreamingStarted(duration: Int) {
        Log.d("OnVideoPlayerListener", "onStreamingStarted  $duration")
        mediaPlayerListener.onStreamingStarted(duration)
    }

    override fun onUnMute() {

    }

    override fun onVolumeChange(volume: Int) {

    }

}
