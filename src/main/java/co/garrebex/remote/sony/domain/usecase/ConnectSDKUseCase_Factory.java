/*
 * Supplies ConnectSDKUseCase instances to Dagger from a ConnectSDKRepository provider. create
 * wraps the provider, get() asks it for a repository, and newInstance passes that repository to
 * the constructor.
 */
package co.garrebex.remote.sony.domain.usecase;

import co.garrebex.remote.sony.domain.repository.ConnectSDKRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectSDKUseCase_Factory implements Factory<ConnectSDKUseCase> {
    private final Provider<ConnectSDKRepository> connectSDKRepositoryProvider;

    public ConnectSDKUseCase_Factory(Provider<ConnectSDKRepository> connectSDKRepositoryProvider) {
        this.connectSDKRepositoryProvider = connectSDKRepositoryProvider;
    }

    public static ConnectSDKUseCase_Factory create(Provider<ConnectSDKRepository> connectSDKRepositoryProvider) {
        return new ConnectSDKUseCase_Factory(connectSDKRepositoryProvider);
    }

    public static ConnectSDKUseCase newInstance(ConnectSDKRepository connectSDKRepository) {
        return new ConnectSDKUseCase(connectSDKRepository);
    }

    @Override
    public ConnectSDKUseCase get() {
        // The repository is fetched on each call, so whether instances share one repository
        // depends on how the provider is scoped, not on this factory.
        return newInstance(this.connectSDKRepositoryProvider.get());
    }
}
