/*
 * Builds VolumeControlViewModel instances for Dagger. Each get call asks the stored provider for a
 * ConnectSDKUseCase and passes it to newInstance, which calls the constructor. The static create
 * wraps a given provider in a new factory.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.volume;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class VolumeControlViewModel_Factory implements Factory<VolumeControlViewModel> {
    private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public VolumeControlViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    @Override
    public VolumeControlViewModel get() {
        // The provider is consulted on every call, so sharing of the use case between view models
        // depends on the provider's scoping.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }

    public static VolumeControlViewModel_Factory create(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new VolumeControlViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static VolumeControlViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new VolumeControlViewModel(connectSDKUseCase);
    }
}
