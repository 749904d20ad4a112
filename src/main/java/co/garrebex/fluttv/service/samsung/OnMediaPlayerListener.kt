package co.garrebex.fluttv.service.samsung

/**
 * The player events SamsungRepository follows, whichever Smart View player reports them.
 */
interface OnMediaPlayerListener {
    fun onStart()

    fun onPlay()

    fun onPause()

    fun onCurrentPlayTime(millisecond: Int)

    fun onStreamingStarted(duration: Int)

    fun onStreamingCompleted()
}
