/*
 * Builds CastViewModel objects for Dagger from two providers, one for ConnectSDKUseCase and one
 * for SharePreferenceService. get() pulls one value from each, in that order, and hands both to
 * newInstance, which calls the constructor. create and the constructor only store the providers.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class CastViewModel_Factory implements Factory<CastViewModel> {
    private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;
    private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

    public CastViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider, Provider<SharePreferenceService> sharePreferenceServiceProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
        this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
    }

    public static CastViewModel_Factory create(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider, Provider<SharePreferenceService> sharePreferenceServiceProvider) {
        return new CastViewModel_Factory(connectSDKUseCaseProvider, sharePreferenceServiceProvider);
    }

    /**
     * Argument order must match the CastViewModel constructor: the use case comes first and the
     * preference service second.
     */
    public static CastViewModel newInstance(ConnectSDKUseCase connectSDKUseCase, SharePreferenceService sharePreferenceService) {
        return new CastViewModel(connectSDKUseCase, sharePreferenceService);
    }

    @Override
    public CastViewModel get() {
        // Both providers are queried again on each call, and a new view model is built every time.
        return newInstance(this.connectSDKUseCaseProvider.get(), this.sharePreferenceServiceProvider.get());
    }
}
