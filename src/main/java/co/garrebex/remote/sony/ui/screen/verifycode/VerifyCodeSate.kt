/*
 * Holds verify-code screen state, whose isLoading defaults to true.
 */
package co.garrebex.remote.sony.ui.screen.verifycode

data class VerifyCodeSate(
    val isLoading: Boolean = true
)
