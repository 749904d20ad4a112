/*
 * Builds a Retrofit client over OkHttp for a caller-supplied base URL and creates RokuClient
 * proxies from it. configService must run before getRokuClient, because retrofitWithRetry is
 * lateinit and is assigned only when every build step succeeds. If any step throws, the exception
 * is logged and swallowed, and the field stays unset. One shared object is reachable through the
 * mutable companion instance.
 */
package co.garrebex.fluttv.service.roku.network

import android.util.Log
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiRukoService : CoreApiService {

    private lateinit var retrofitWithRetry: Retrofit

    override fun configService(baseUrl: String, extra: String?) {
        try {
            val interceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }


            val httpClient = OkHttpClient.Builder()
            httpClient.addInterceptor { chain ->
                val origReq = chain.request()
                // The original headers are copied into a new Headers object and the request is
                // rebuilt with them, so it goes out with the same headers.
                val requestBuilder = origReq.headers.newBuilder().build()
                chain.proceed(
                    origReq.newBuilder().headers(requestBuilder).build()
                )
            }
            // Connect and read timeouts are 2000 ms each, so a device that does not connect or
            // reply within two seconds fails the call.
            httpClient.connectTimeout(2000, TimeUnit.MILLISECONDS)
            httpClient.readTimeout(2000, TimeUnit.MILLISECONDS)
            httpClient.addInterceptor(interceptor)


            val retrofitBuilder = Retrofit.Builder()
                .baseUrl(baseUrl)

            val gson = Gson()
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))

            retrofitBuilder.client(httpClient.build())
            retrofitWithRetry = retrofitBuilder.build()
        } catch (e: Exception) {
            Log.d("Error", e.message.toString())
        }
    }

    /**
     * Reading the lateinit field throws UninitializedPropertyAccessException if configService has
     * not completed a build.
     */
    fun getRokuClient(): RokuClient = retrofitWithRetry.create(RokuClient::class.java)

    companion object {
        var instance: ApiRukoService = ApiRukoService()
    }

}
