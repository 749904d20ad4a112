/*
 * Builds ActionMediaViewModel instances for Dagger. Each get call asks the stored provider for a
 * ConnectSDKUseCase and hands it to newInstance, which calls the constructor. The static create
 * wraps a given provider in a new factory.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class ActionMediaViewModel_Factory implements Factory<ActionMediaViewModel> {
    private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public ActionMediaViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    @Override
    public ActionMediaViewModel get() {
        // The provider is consulted per call, so sharing of the use case across view models
        // follows that provider's scoping.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }

    public static ActionMediaViewModel_Factory create(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new ActionMediaViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static ActionMediaViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new ActionMediaViewModel(connectSDKUseCase);
    }
}
