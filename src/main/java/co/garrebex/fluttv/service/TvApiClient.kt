package co.garrebex.fluttv.service

import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val TIMEOUT_SECONDS = 10L

/**
 * A Retrofit client of [api] for a TV's API at [baseUrl]. Every request carries [token], when one
 * is given, in the header [authHeader]; [configure] adds what the TV needs besides.
 */
internal fun <T> tvApiClient(
    baseUrl: HttpUrl,
    api: Class<T>,
    authHeader: String,
    token: String?,
    configure: OkHttpClient.Builder.() -> Unit = {}
): T {
    val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            chain.proceed(
                if (token == null) request
                else request.newBuilder().header(authHeader, token).build()
            )
        }
        .apply(configure)
        .build()
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(api)
}

/**
 * A TV shows a certificate of its own making, which no authority signs: this trust accepts the
 * certificate the TV shows.
 */
internal object TvCertificateTrust : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()

    /** Sockets that take the TV's certificate. */
    val socketFactory: SSLSocketFactory by lazy {
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(this@TvCertificateTrust), SecureRandom()) }.socketFactory
    }
}
