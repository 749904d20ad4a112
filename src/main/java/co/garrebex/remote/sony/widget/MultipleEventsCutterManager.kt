/*
 * Declares one method that takes an event, given as a lambda, to process.
 */
package co.garrebex.remote.sony.widget

interface MultipleEventsCutterManager {
    fun processEvent(event: () -> Unit)
}
