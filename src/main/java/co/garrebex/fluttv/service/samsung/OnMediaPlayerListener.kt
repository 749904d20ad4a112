package co.garrebex.fluttv.service.samsung

/**
 * What the Smart View player listeners pass on to the repository: start, play and pause, the play
 * time and the start and end of streaming (durations and times in milliseconds).
 */
interface OnMediaPlayerListener {
    fun onStart()

    fun onPlay()

    fun onPause()

    fun onCurrentPlayTime(time: Int)

    fun onStreamingStarted(duration: Int)

    fun onStreamingCompleted()
}
