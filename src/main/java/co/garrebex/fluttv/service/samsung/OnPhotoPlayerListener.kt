/*
 * Forwards Samsung multiscreen photo player events to OnMediaPlayerListener. A new current item is
 * reported as onStart, and pause and play pass through. Errors and player changes are only logged,
 * and the remaining callbacks do nothing. This listener has no buffering or play-time callbacks,
 * so onCurrentPlaying is its only start signal.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import com.samsung.multiscreen.PhotoPlayer
import com.samsung.multiscreen.ErrorCode
import org.json.JSONArray
import org.json.JSONObject

class OnPhotoPlayerListener(private val mediaPlayerListener: OnMediaPlayerListener) :
    PhotoPlayer.OnPhotoPlayerListener {
    override fun onAddToList(jsonObject: JSONObject) {
    }

    override fun onApplicationResume() {

    }

    override fun onApplicationSuspend() {
    }

    override fun onClearList() {
    }

    override fun onControlStatus(repeat: Int, shuffle: Boolean?) {

    }

    /**
     * The item's JSON and the player id are logged, but the receiver gets only a bare onStart.
     */
    override fun onCurrentPlaying(jsonObject: JSONObject, playerId: String) {
        Log.d("OnPhotoPlayerListener", "onCurrentPlaying: $jsonObject, $playerId")
        mediaPlayerListener.onStart()
    }

    /**
     * The error is logged but not forwarded to the receiver.
     */
    override fun onError(playerError: ErrorCode) {
        Log.e("OnAudioPlayerListener", playerError.message)
    }

    override fun onGetList(jsonArray: JSONArray) {
    }

    override fun onMute() {

    }

    override fun onNext() {

    }

    override fun onPause() {
        Log.d("OnPhotoPlayerListener", "onPause")
        mediaPlayerListener.onPause()
    }

    override fun onPlay() {
        Log.d("OnPhotoPlayerListener", "onPlay")
        mediaPlayerListener.onPlay()
    }

    override fun onPlayerChange(playerId: String) {
        Log.d("OnPhotoPlayerListener", "onPlayerChange: $playerId")
    }

    override fun onPlayerInitialized() {

    }

    override fun onPrevious() {

    }

    override fun onRemoveFromList(jsonObject: JSONObject) {
    }

    /**
     * Stop is not forwarded, so the receiver gets no end signal from this player.
     */
    override fun onStop() {
    }

    override fun onUnMute() {

    }

    override fun onVolumeChange(volume: Int) {

    }

}
