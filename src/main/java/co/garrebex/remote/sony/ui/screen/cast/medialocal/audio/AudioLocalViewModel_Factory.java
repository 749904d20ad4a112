package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import fl.a_2;

/**
 * Builds AudioLocalViewModel around a ConnectSDKUseCase, while the V2 view model in this package
 * takes a CastUseCase instead.
 */
public final class AudioLocalViewModel_Factory implements a_2<AudioLocalViewModel> {
    private final a_2<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public AudioLocalViewModel_Factory(a_2<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    public static AudioLocalViewModel_Factory create(a_2<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new AudioLocalViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static AudioLocalViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new AudioLocalViewModel(connectSDKUseCase);
    }

    @Override
    public AudioLocalViewModel get() {
        // Creates a new instance per call, with the use case fetched now.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }
}
