package co.garrebex.fluttv.service.roku.network

/**
 * A REST client that is pointed at a device before use; extra carries what the service needs
 * besides the base URL (a token, for instance), or null.
 */
interface CoreApiService {
    fun configService(baseUrl: String, extra: String?)
}
