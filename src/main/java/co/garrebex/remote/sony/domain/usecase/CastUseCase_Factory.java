/*
 * Dagger factory for CastUseCase that takes a CastApi from its provider on every get() and passes
 * it to the constructor through newInstance. Callers that already hold a CastApi can call
 * newInstance directly.
 */
package co.garrebex.remote.sony.domain.usecase;

import co.garrebex.remote.sony.cast.CastApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CastUseCase_Factory implements Factory<CastUseCase> {
    private final Provider<CastApi> castApiProvider;

    public CastUseCase_Factory(Provider<CastApi> castApiProvider) {
        this.castApiProvider = castApiProvider;
    }

    public static CastUseCase_Factory create(Provider<CastApi> castApiProvider) {
        return new CastUseCase_Factory(castApiProvider);
    }

    public static CastUseCase newInstance(CastApi castApi) {
        return new CastUseCase(castApi);
    }

    @Override
    public CastUseCase get() {
        return newInstance(this.castApiProvider.get());
    }
}
