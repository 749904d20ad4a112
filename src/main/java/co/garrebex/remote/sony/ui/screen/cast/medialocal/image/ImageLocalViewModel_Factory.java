package co.garrebex.remote.sony.ui.screen.cast.medialocal.image;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import inject.InstanceProvider;

public final class ImageLocalViewModel_Factory implements InstanceProvider {
    private final InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public ImageLocalViewModel_Factory(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    @Override
    public ImageLocalViewModel get() {
        // Asks the provider again on every call, so each get() builds a new view model with
        // whatever use case the provider returns at that moment.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }

    public static ImageLocalViewModel_Factory create(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new ImageLocalViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static ImageLocalViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new ImageLocalViewModel(connectSDKUseCase);
    }
}
