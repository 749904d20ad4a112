// Stand-in for QuickJS's JSArray (com.quickjs): the arguments handed to a JavaScript function.
package com.quickjs

class JSArray(val context: JSContext) {
    internal val values = mutableListOf<Any?>()

    fun push(value: String): JSArray = apply { values.add(value) }
}
