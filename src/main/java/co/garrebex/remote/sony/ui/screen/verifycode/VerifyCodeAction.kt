/*
 * Declares the sealed base type for verify-code view model actions.
 */
package co.garrebex.remote.sony.ui.screen.verifycode

sealed class VerifyCodeAction
