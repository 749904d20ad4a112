/*
 * Dagger factory for AudioLocalViewModelV2 that keeps a CastUseCase provider. Each get() takes a
 * use case from it and calls newInstance, which runs the constructor, so every call yields a new
 * view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.domain.usecase.CastUseCase;

public final class AudioLocalViewModelV2_Factory implements Factory<AudioLocalViewModelV2> {
    private final Provider<CastUseCase> castUseCaseProvider;

    public AudioLocalViewModelV2_Factory(Provider<CastUseCase> castUseCaseProvider) {
        this.castUseCaseProvider = castUseCaseProvider;
    }

    public static AudioLocalViewModelV2_Factory create(Provider<CastUseCase> castUseCaseProvider) {
        return new AudioLocalViewModelV2_Factory(castUseCaseProvider);
    }

    /**
     * Lets callers that already hold a CastUseCase build the view model without going through a
     * provider.
     */
    public static AudioLocalViewModelV2 newInstance(CastUseCase castUseCase) {
        return new AudioLocalViewModelV2(castUseCase);
    }

    @Override
    public AudioLocalViewModelV2 get() {
        return newInstance(this.castUseCaseProvider.get());
    }
}
