package co.garrebex.fluttv.service.firetv.debound

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs a task once calls for its key have stopped for the given delay: each call for a key
 * replaces the task still waiting for it.
 */
class Debouncer {
    private val scheduler = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "debouncer").apply { isDaemon = true }
    }
    private val waiting = ConcurrentHashMap<Any, ScheduledFuture<*>>()

    fun debounce(key: Any, runnable: Runnable, delay: Long, unit: TimeUnit) {
        lateinit var future: ScheduledFuture<*>
        synchronized(waiting) {
            future = scheduler.schedule({
                synchronized(waiting) { waiting.remove(key, future) }
                runnable.run()
            }, delay, unit)
            waiting.put(key, future)?.cancel(false)
        }
    }
}
