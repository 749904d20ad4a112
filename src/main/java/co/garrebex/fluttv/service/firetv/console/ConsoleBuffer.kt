package co.garrebex.fluttv.service.firetv.console

/**
 * The text a shell has printed, keeping at most the last bufferSize characters.
 */
class ConsoleBuffer(private val bufferSize: Int) {
    private val buffer = StringBuilder()

    @Synchronized
    fun append(data: ByteArray, offset: Int, length: Int) {
        buffer.append(String(data, offset, length, Charsets.UTF_8))
        if (buffer.length > bufferSize) buffer.delete(0, buffer.length - bufferSize)
    }

    /**
     * The text printed so far.
     */
    @Synchronized
    fun update(): String = buffer.toString()
}
