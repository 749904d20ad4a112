package co.garrebex.remote.sony.ui.screen.cast.main.viewmodel;

import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import fl.a_2;

/**
 * Supplies CastViewModel instances, each wired with a ConnectSDKUseCase and a
 * SharePreferenceService from the two held providers.
 */
public final class CastViewModel_Factory implements a_2<CastViewModel> {
    private final a_2<ConnectSDKUseCase> connectSDKUseCaseProvider;
    private final a_2<SharePreferenceService> sharePreferenceServiceProvider;

    public CastViewModel_Factory(a_2<ConnectSDKUseCase> connectSDKUseCaseProvider, a_2<SharePreferenceService> sharePreferenceServiceProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
        this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
    }

    public static CastViewModel_Factory create(a_2<ConnectSDKUseCase> connectSDKUseCaseProvider, a_2<SharePreferenceService> sharePreferenceServiceProvider) {
        return new CastViewModel_Factory(connectSDKUseCaseProvider, sharePreferenceServiceProvider);
    }

    /**
     * Argument order follows the CastViewModel constructor, with the use case first and the
     * preference service second.
     */
    public static CastViewModel newInstance(ConnectSDKUseCase connectSDKUseCase, SharePreferenceService sharePreferenceService) {
        return new CastViewModel(connectSDKUseCase, sharePreferenceService);
    }

    @Override
    public CastViewModel get() {
        // Both providers are queried on every call, so each view model gets dependencies resolved
        // at that moment.
        return newInstance(this.connectSDKUseCaseProvider.get(), this.sharePreferenceServiceProvider.get());
    }
}
