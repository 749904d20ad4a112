package co.garrebex.fluttv.service.vizio.network

import co.garrebex.fluttv.service.TvCertificateTrust
import co.garrebex.fluttv.service.tvApiClient
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Client of a Vizio SmartCast TV. The TV serves HTTPS with a self-signed certificate, so any
 * certificate and host name is taken; the auth token, once paired, goes in the AUTH header.
 */
class VizioService {
    internal lateinit var vizioClient: VizioClient
        private set

    fun configService(url: String, token: String?) {
        vizioClient = tvApiClient(url.toHttpUrl(), VizioClient::class.java, "AUTH", token) {
            sslSocketFactory(TvCertificateTrust.socketFactory, TvCertificateTrust)
            hostnameVerifier { _, _ -> true }
        }
    }

    companion object {
        private val instance = VizioService()

        fun getInstance(): VizioService = instance
    }
}
