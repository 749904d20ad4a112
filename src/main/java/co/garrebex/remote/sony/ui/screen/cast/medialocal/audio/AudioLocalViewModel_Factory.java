/*
 * Produces AudioLocalViewModel objects for Dagger from a ConnectSDKUseCase provider, unlike the V2
 * factory, which takes a CastUseCase. get() asks the provider for a use case and passes it to the
 * constructor through newInstance.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class AudioLocalViewModel_Factory implements Factory<AudioLocalViewModel> {
    private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public AudioLocalViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    public static AudioLocalViewModel_Factory create(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new AudioLocalViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static AudioLocalViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new AudioLocalViewModel(connectSDKUseCase);
    }

    @Override
    public AudioLocalViewModel get() {
        // The provider is queried on each call, and the built view model is not kept here.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }
}
