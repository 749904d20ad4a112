package co.garrebex.fluttv.service.roku

import co.garrebex.fluttv.community.Community

// Forwards the current seeking info to the Flutter side.
fun RokuRepository.notifySeeking(seeking : Community.SeekingInfo) {
    // Does nothing when no Flutter API is attached.
    this.flutterApi?.notifyMediaSeeking(seeking)
}
