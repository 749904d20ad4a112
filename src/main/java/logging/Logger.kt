package logging

import timber.log.Timber

/**
 * A thin facade over Timber. tag() sets the tag of the next line logged on this thread, as
 * Timber.tag does, so both `Logger.tag(T).info(...)` and `Logger.tag(T); Logger.info(...)` work.
 */
object Logger {
    fun tag(tag: String): Logger {
        Timber.tag(tag)
        return this
    }

    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    fun error(t: Throwable) = Timber.e(t)
}
