/*
 * Builds ImageLocalViewModel instances for Dagger. Each get call asks the stored provider for a
 * ConnectSDKUseCase and passes it to newInstance, which runs the constructor. The static create
 * wraps a provider in a new factory.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class ImageLocalViewModel_Factory implements Factory<ImageLocalViewModel> {
    private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public ImageLocalViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    @Override
    public ImageLocalViewModel get() {
        // The provider is asked on every call, so whether view models share one use case depends
        // on that provider's scoping.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }

    public static ImageLocalViewModel_Factory create(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new ImageLocalViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static ImageLocalViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new ImageLocalViewModel(connectSDKUseCase);
    }
}
