/*
 * Binds the verify-code state, event and action types to BaseViewModel, starting from a default
 * state.
 */
package co.garrebex.remote.sony.ui.screen.verifycode

import co.garrebex.remote.sony.base.BaseViewModel

class VerifyCodeViewModel : BaseViewModel<VerifyCodeSate, VerifyCodeEvent, VerifyCodeAction>() {
    override fun initState(): VerifyCodeSate = VerifyCodeSate()
    /**
     * Both handlers ignore their input and change no state.
     */
    override fun onEventTriggered(event: VerifyCodeEvent) {}
    override fun processAction(action: VerifyCodeAction) {}

}
