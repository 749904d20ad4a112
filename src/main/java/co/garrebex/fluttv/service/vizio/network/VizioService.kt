package co.garrebex.fluttv.service.vizio.network

import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client of a Vizio SmartCast TV. The TV serves HTTPS with a self-signed certificate, so any
 * certificate and host name is taken; the auth token, once paired, goes in the AUTH header.
 */
class VizioService {
    internal lateinit var vizioClient: VizioClient
        private set

    fun configService(url: String, token: String?) {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val sslContext = SSLContext.getInstance("TLS").apply {
            init(null, arrayOf(trustAll), SecureRandom())
        }
        val okHttpClient = OkHttpClient.Builder()
            .sslSocketFactory(sslContext.socketFactory, trustAll)
            .hostnameVerifier { _, _ -> true }
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(
                    if (token == null) request
                    else request.newBuilder().header("AUTH", token).build()
                )
            }
            .build()
        vizioClient = Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VizioClient::class.java)
    }

    companion object {
        private const val TIMEOUT_SECONDS = 10L
        private val instance = VizioService()

        fun getInstance(): VizioService = instance
    }
}
