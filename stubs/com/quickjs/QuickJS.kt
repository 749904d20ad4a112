// Stand-in for QuickJS for Android (com.quickjs), a native JavaScript engine that no registry
// serves: the runtime and contexts MLGoogleSearch uses, handing the scripts to Rhino
// (org.mozilla:rhino), which runs them on the JVM.
package com.quickjs

import java.io.Closeable

class QuickJS private constructor() : Closeable {
    private val contexts = mutableListOf<JSContext>()

    fun createContext(): JSContext = JSContext(this).also { contexts.add(it) }

    /** Closing the runtime releases every context made from it. */
    override fun close() {
        contexts.forEach { it.close() }
        contexts.clear()
    }

    companion object {
        @JvmStatic
        fun createRuntime(): QuickJS = QuickJS()
    }
}
