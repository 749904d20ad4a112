/*
 * Declares the HTTP endpoints that Retrofit turns into calls against the configured base URL. GET
 * queries read device info, media player state, the active app and the app list. POSTs send input,
 * launch an app by id, or launch app 11 with a contentID query.
 */
package co.garrebex.fluttv.service.roku.network

import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface RokuClient {

    @GET("/query/device-info")
    suspend fun queryDeviceInfo(): Response<ResponseBody>

    @GET("/query/media-player")
    suspend fun queryMediaPlayer(): Response<ResponseBody>

    @GET("/query/active-app")
    suspend fun queryActiveApps(): Response<ResponseBody>

    @GET("/query/apps")
    suspend fun queryApps(): Response<ResponseBody>

    @POST("/input")
    suspend fun input(@QueryMap queries: Map<String, String>): Response<ResponseBody>

    @POST("/launch/{id}")
    suspend fun launchApp(@Path("id") appId: String): Response<ResponseBody>

    @POST("/launch/11")
    suspend fun install(@Query("contentID")  id: String): Flow<Response<ResponseBody>>
}
