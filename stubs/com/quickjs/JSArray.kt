// Stand-in for QuickJS's JSArray (com.quickjs): the arguments handed to a JavaScript function.
package com.quickjs

/** Made for a context, as in QuickJS; the values are handed over when a function is called. */
class JSArray(@Suppress("UNUSED_PARAMETER") context: JSContext) {
    internal val values = mutableListOf<Any?>()

    fun push(value: String): JSArray = apply { values.add(value) }
}
