/*
 * Declares suspending Retrofit POST calls for a pairing sequence (start, pair, cancel), app launch
 * and key commands. Each returns the whole Response, so callers must check the status code
 * themselves.
 */
package co.garrebex.fluttv.service.vizio.network

import co.garrebex.fluttv.service.vizio.data.AppVizioRequest
import co.garrebex.fluttv.service.vizio.data.CommandRqt
import co.garrebex.fluttv.service.vizio.data.StartRequest
import co.garrebex.fluttv.service.vizio.data.StartResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface VizioClient {

    @POST("/pairing/start")
    suspend fun pairingStart(@Body rqt: StartRequest) : Response<StartResponse>

    /**
     * Takes the same StartRequest body type as start and cancel, but returns an untyped body.
     */
    @POST("/pairing/pair")
    suspend fun pairingPair(@Body rqt: StartRequest) : Response<ResponseBody>

    @POST("/pairing/cancel")
    suspend fun pairingCancel(@Body rqt: StartRequest) : Response<ResponseBody>

    @POST("/app/launch")
    suspend fun appLaunch(@Body rqt: AppVizioRequest) : Response<ResponseBody>

    @POST("/key_command/")
    suspend fun keyCommand(@Body rqt: CommandRqt) : Response<ResponseBody>
}
