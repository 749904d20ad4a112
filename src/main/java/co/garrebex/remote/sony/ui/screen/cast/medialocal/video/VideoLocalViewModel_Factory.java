/*
 * Builds VideoLocalViewModel instances for Dagger. Each get call pulls a ConnectSDKUseCase from
 * the stored provider and passes it to newInstance, which invokes the constructor. The static
 * create wraps a provider in a new factory.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class VideoLocalViewModel_Factory implements Factory<VideoLocalViewModel> {
    private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public VideoLocalViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    @Override
    public VideoLocalViewModel get() {
        // The provider is queried each time, so whether instances share one use case follows the
        // provider's scoping.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }

    public static VideoLocalViewModel_Factory create(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new VideoLocalViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static VideoLocalViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new VideoLocalViewModel(connectSDKUseCase);
    }
}
