package co.garrebex.remote.sony.domain.usecase;

import co.garrebex.remote.sony.cast.CastApi;

import fl.a_2;

public final class CastUseCase_Factory implements a_2<CastUseCase> {
    private final a_2<CastApi> castApiProvider;

    public CastUseCase_Factory(a_2<CastApi> castApiProvider) {
        this.castApiProvider = castApiProvider;
    }

    public static CastUseCase_Factory create(a_2<CastApi> castApiProvider) {
        return new CastUseCase_Factory(castApiProvider);
    }

    public static CastUseCase newInstance(CastApi castApi) {
        return new CastUseCase(castApi);
    }

    @Override
    public CastUseCase get() {
        // Every get() constructs a fresh CastUseCase and asks the CastApi provider again each time
        // instead of caching a result.
        return newInstance(this.castApiProvider.get());
    }
}
