/*
 * Retrofit interface for three POST endpoints on a Sony TV. App launch and system calls send a
 * SonyRequest and get back a parsed SonyResponse. Key commands send a raw body and get back the
 * raw reply.
 */
package co.garrebex.fluttv.service.sony.network

import co.garrebex.fluttv.service.sony.data.SonyRequest
import co.garrebex.fluttv.service.sony.data.SonyResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface SonyClient {
    @POST("/sony/appControl")
    suspend fun appLaunch(
        @Body rqt: SonyRequest
    ) : Response<SonyResponse>

    @POST("/sony/system")
    suspend fun systemService(
        @Body rqt: SonyRequest
    ): Response<SonyResponse>

    @POST("/sony/ircc")
    @Headers("Content-Type: text/xml; charset=UTF-8", "SOAPACTION: \"urn:schemas-sony-com:service:IRCC:1#X_SendIRCC\"")
    suspend fun keyCommand(
        @Body rqt: RequestBody
    ): Response<ResponseBody>
}
