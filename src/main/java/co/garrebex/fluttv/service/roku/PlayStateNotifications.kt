/*
 * Forwards playback events to repository.flutterApi and does nothing when it is null.
 */
package co.garrebex.fluttv.service.roku

import co.garrebex.fluttv.community.Community
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.notifyMediaSeeking(repository: RokuRepository) {
    val seekingInfo = Community.SeekingInfo().apply {
        // Both values are fixed at -1 rather than read from the player.
        this.totalMilliSeconds = -1L
        this.position = -1L
    }
    // Sent on the main dispatcher, while notifyMediaPlayState calls on the caller's thread.
    launch(Dispatchers.Main) {
        repository.flutterApi?.notifyMediaSeeking(seekingInfo)
    }
}

internal fun notifyMediaPlayState(repository: RokuRepository, stateInfo: Community.StateInfo) {
    repository.flutterApi?.notifyMediaPlayState(stateInfo)
}
