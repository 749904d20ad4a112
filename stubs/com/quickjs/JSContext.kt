// Stand-in for QuickJS's JSContext (com.quickjs): a global scope in which scripts run and whose
// functions can be called, kept in Rhino (org.mozilla:rhino).
package com.quickjs

import java.io.Closeable
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined

class JSContext internal constructor(val quickJS: QuickJS) : Closeable {
    private var scope: ScriptableObject? = enter { it.initStandardObjects() }

    fun executeVoidScript(source: String, fileName: String?) {
        // Rhino scopes `const` to the function rather than the block, and does not take it as a
        // for-of variable: `let` binds these names as QuickJS binds `const`.
        val script = source.replace(Regex("""(?<![\w$.])const(?=\s)"""), "let")
        enter { it.evaluateString(openScope(), script, fileName ?: "script", 1, null) }
    }

    /** Calls a global function; a JS string comes back as a String, undefined as null. */
    fun executeFunction(name: String, parameters: JSArray): Any? = enter { cx ->
        val scope = openScope()
        val function = ScriptableObject.getProperty(scope, name) as? Function
            ?: throw IllegalArgumentException("$name is not a function")
        when (val result = function.call(cx, scope, scope, parameters.values.toTypedArray())) {
            is CharSequence -> result.toString()
            is Undefined -> null
            else -> result
        }
    }

    override fun close() {
        scope = null
    }

    private fun openScope() = scope ?: throw IllegalStateException("JSContext is closed")

    private fun <T> enter(block: (Context) -> T): T = Context.enter().use { cx ->
        cx.languageVersion = Context.VERSION_ECMASCRIPT
        // Interpreted: the page parsers run once per page, and no bytecode is generated.
        cx.isInterpretedMode = true
        block(cx)
    }
}
