package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio;

import co.garrebex.remote.sony.domain.usecase.CastUseCase;

import fl.a_2;

/**
 * Supplies AudioLocalViewModelV2, which depends on CastUseCase, unlike AudioLocalViewModel, which
 * takes a ConnectSDKUseCase.
 */
public final class AudioLocalViewModelV2_Factory implements a_2<AudioLocalViewModelV2> {
    private final a_2<CastUseCase> castUseCaseProvider;

    public AudioLocalViewModelV2_Factory(a_2<CastUseCase> castUseCaseProvider) {
        this.castUseCaseProvider = castUseCaseProvider;
    }

    public static AudioLocalViewModelV2_Factory create(a_2<CastUseCase> castUseCaseProvider) {
        return new AudioLocalViewModelV2_Factory(castUseCaseProvider);
    }

    public static AudioLocalViewModelV2 newInstance(CastUseCase castUseCase) {
        return new AudioLocalViewModelV2(castUseCase);
    }

    @Override
    public AudioLocalViewModelV2 get() {
        // Builds a new view model on each call.
        return newInstance(this.castUseCaseProvider.get());
    }
}
