package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage;

import co.garrebex.remote.sony.di.service.SharePreferenceService;
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import inject.InstanceProvider;

public final class CastImageOnlineViewModel_Factory implements InstanceProvider {
    private final InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider;
    private final InstanceProvider<SharePreferenceService> sharePreferenceServiceProvider;

    /**
     * Providers are stored instead of instances, so neither dependency is resolved until get()
     * runs, and construction here has no side effects.
     */
    public CastImageOnlineViewModel_Factory(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider, InstanceProvider<SharePreferenceService> sharePreferenceServiceProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
        this.sharePreferenceServiceProvider = sharePreferenceServiceProvider;
    }

    @Override
    public CastImageOnlineViewModel get() {
        // Both providers are queried on every call, use case first and then preference service,
        // matching the constructor's parameter order; each call yields a new view model.
        return newInstance(this.connectSDKUseCaseProvider.get(), this.sharePreferenceServiceProvider.get());
    }

    public static CastImageOnlineViewModel_Factory create(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider, InstanceProvider<SharePreferenceService> sharePreferenceServiceProvider) {
        return new CastImageOnlineViewModel_Factory(connectSDKUseCaseProvider, sharePreferenceServiceProvider);
    }

    public static CastImageOnlineViewModel newInstance(ConnectSDKUseCase connectSDKUseCase, SharePreferenceService sharePreferenceService) {
        return new CastImageOnlineViewModel(connectSDKUseCase, sharePreferenceService);
    }
}
