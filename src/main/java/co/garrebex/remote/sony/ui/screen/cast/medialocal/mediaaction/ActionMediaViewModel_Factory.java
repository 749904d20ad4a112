package co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction;

import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase;

import inject.InstanceProvider;

public final class ActionMediaViewModel_Factory implements InstanceProvider {
    private final InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider;

    public ActionMediaViewModel_Factory(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        this.connectSDKUseCaseProvider = connectSDKUseCaseProvider;
    }

    @Override
    public ActionMediaViewModel get() {
        // The provider is queried on each call rather than once in the constructor, so every get()
        // returns a new view model instance.
        return newInstance(this.connectSDKUseCaseProvider.get());
    }

    public static ActionMediaViewModel_Factory create(InstanceProvider<ConnectSDKUseCase> connectSDKUseCaseProvider) {
        return new ActionMediaViewModel_Factory(connectSDKUseCaseProvider);
    }

    public static ActionMediaViewModel newInstance(ConnectSDKUseCase connectSDKUseCase) {
        return new ActionMediaViewModel(connectSDKUseCase);
    }
}
