package app.billing

/**
 * A provider that also takes the two ids found at start-up: the Firebase app-instance id
 * (handleFirst) and the messaging token (handleSecond).
 */
interface StringEventHandler {
    fun isReady(): Boolean

    fun handleFirst(value: String)

    fun handleSecond(value: String)
}
