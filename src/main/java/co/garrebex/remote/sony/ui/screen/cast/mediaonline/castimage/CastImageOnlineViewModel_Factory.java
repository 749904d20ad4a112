/*
 * Builds CastImageOnlineViewModel instances for Dagger from two providers. Each get call asks both
 * providers for a ConnectSDKUseCase and a SharePreferenceService and passes them to newInstance,
 * which calls the constructor. The static create wraps both providers in a new factory.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage;

import dagger.internal.Factory;
import javax.inject.Provider;

import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

public final class CastImageOnlineViewModel_Factory implements Factory<CastImageOnlineViewModel> {
    /**
     * Supplies the use case passed first to the constructor.
     */
    private final Provider<ConnectSDKUseCase> connectSDKUseCaseProvider;
    /**
     * Supplies the preference service passed second to the constructor.
     */
    private final Provider<SharePreferenceService> sharePreferenceServiceProvider;

    public CastImageOnlineViewModel_Factory(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider, Provider<SharePreferenceService> sharePreferenceServiceProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
        this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
    }

    @Override
    public CastImageOnlineViewModel get() {
        // Both providers are asked on each call, use case first and then preferences. Whether
        // instances share either dependency follows each provider's scoping.
        return newInstance(this.connectSDKUseCaseProvider.get(), this.sharePreferenceServiceProvider.get());
    }

    public static CastImageOnlineViewModel_Factory create(Provider<ConnectSDKUseCase> connectSDKUseCaseProvider, Provider<SharePreferenceService> sharePreferenceServiceProvider) {
        return new CastImageOnlineViewModel_Factory(connectSDKUseCaseProvider, sharePreferenceServiceProvider);
    }

    public static CastImageOnlineViewModel newInstance(ConnectSDKUseCase connectSDKUseCase, SharePreferenceService sharePreferenceService) {
        // The argument order must match the constructor's parameter order, since both parameters
        // have different types and the constructor takes the use case first.
        return new CastImageOnlineViewModel(connectSDKUseCase, sharePreferenceService);
    }
}
