package co.garrebex.remote.sony.ui.screen.cast.medialocal.video;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import inject.InstanceProvider;

public final class VideoLocalViewModel_Factory implements InstanceProvider {
    private final InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public VideoLocalViewModel_Factory(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    @Override
    public VideoLocalViewModel get() {
        // Each call goes back to the provider and constructs a fresh view model, so the factory
        // itself holds no view model state.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }

    public static VideoLocalViewModel_Factory create(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new VideoLocalViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static VideoLocalViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new VideoLocalViewModel(connectSDKUseCase);
    }
}
