/*
 * Declares the sealed base type for verify-code view model events.
 */
package co.garrebex.remote.sony.ui.screen.verifycode

sealed class VerifyCodeEvent
