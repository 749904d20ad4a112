package co.garrebex.remote.sony.ui.screen.cast.medialocal.volume;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import inject.InstanceProvider;

public final class VolumeControlViewModel_Factory implements InstanceProvider {
    private final InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public VolumeControlViewModel_Factory(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    @Override
    public VolumeControlViewModel get() {
        // The use case is fetched from the provider on every call, and each get() returns a newly
        // constructed view model.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }

    public static VolumeControlViewModel_Factory create(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new VolumeControlViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static VolumeControlViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new VolumeControlViewModel(connectSDKUseCase);
    }
}
