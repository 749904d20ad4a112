/*
 * Reports playback end by sending one finished, not-playing state object to both listeners.
 */
package co.garrebex.fluttv.service.samsung

import co.garrebex.fluttv.community.Community

internal fun SamsungRepository.notifyPlaybackFinished() {
    val state = Community.StateInfo().apply {
        isFinish = true
        isPlaying = false
    }
    // Either receiver may be null; the safe calls then skip it, so the other is still notified.
    this.flutterApi?.notifyMediaPlayState(state)
    this.managerListener?.notifyMediaPlayState(state)
}
