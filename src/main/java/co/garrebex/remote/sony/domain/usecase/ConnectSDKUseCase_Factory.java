package co.garrebex.remote.sony.domain.usecase;

import co.garrebex.remote.sony.domain.repository.ConnectSDKRepository;

import fl.a_2;

/**
 * Supplies ConnectSDKUseCase instances built around whatever ConnectSDKRepository the held
 * provider returns.
 */
public final class ConnectSDKUseCase_Factory implements a_2<ConnectSDKUseCase> {
    private final a_2<ConnectSDKRepository> connectSDKRepositoryProvider;

    public ConnectSDKUseCase_Factory(a_2<ConnectSDKRepository> connectSDKRepositoryProvider) {
        this.connectSDKRepositoryProvider = connectSDKRepositoryProvider;
    }

    public static ConnectSDKUseCase_Factory create(a_2<ConnectSDKRepository> connectSDKRepositoryProvider) {
        return new ConnectSDKUseCase_Factory(connectSDKRepositoryProvider);
    }

    public static ConnectSDKUseCase newInstance(ConnectSDKRepository connectSDKRepository) {
        return new ConnectSDKUseCase(connectSDKRepository);
    }

    @Override
    public ConnectSDKUseCase get() {
        // Nothing is cached: each call creates a new use case with a repository fetched at that
        // moment.
        return newInstance(this.connectSDKRepositoryProvider.get());
    }
}
