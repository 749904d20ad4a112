package co.garrebex.fluttv.service.sony.network

import co.garrebex.fluttv.service.sony.data.SonyCommand
import co.garrebex.fluttv.service.sony.data.SonyRequest
import co.garrebex.fluttv.service.sony.data.SonyResponse
import co.garrebex.fluttv.service.tvApiClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Client of a BRAVIA TV's REST API: JSON-RPC calls under /sony and remote keys as IRCC SOAP calls.
 * Every request carries the pre-shared key, once one is given, in the X-Auth-PSK header; the TV
 * answers 403 to a wrong or missing key.
 *
 * Setting: the Java system property fluttv.sony.port, when set, replaces the port of the TV's
 * address (a TV serves its API on port 80), so that a run or test reaches a stand-in TV on this
 * machine.
 */
class SonyService {
    private var client: SonyClient? = null

    /**
     * Points the calls at the TV at url, sending token as the pre-shared key (none when null).
     */
    fun configService(url: String, token: String?) {
        val address = url.toHttpUrl()
        val baseUrl = System.getProperty(PORT_PROPERTY)
            ?.let { address.newBuilder().port(it.toInt()).build() } ?: address
        client = tvApiClient(baseUrl, SonyClient::class.java, "X-Auth-PSK", token)
    }

    private fun requireClient(): SonyClient =
        client ?: throw IllegalStateException("SonyService used before configService")

    suspend fun setPowerStatus(status: Boolean): Response<SonyResponse> =
        requireClient().systemService(
            SonyRequest(55, listOf(mapOf("status" to status)), "setPowerStatus", "1.0")
        )

    suspend fun getSonyApp(): Response<SonyResponse> =
        requireClient().appLaunch(SonyRequest(60, emptyList(), "getApplicationList", "1.0"))

    suspend fun launchApp(uri: String): Response<SonyResponse> =
        requireClient().appLaunch(SonyRequest(601, listOf(mapOf("uri" to uri)), "setActiveApp", "1.0"))

    suspend fun sendText(text: String): Response<SonyResponse> =
        requireClient().appLaunch(SonyRequest(601, listOf(mapOf("text" to text)), "setTextForm", "1.1"))

    suspend fun keyCommand(command: SonyCommand): Response<ResponseBody> =
        requireClient().keyCommand(
            ("<?xml version=\"1.0\"?>" +
                "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" +
                "<u:X_SendIRCC xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\">" +
                "<IRCCCode>${command.code}</IRCCCode></u:X_SendIRCC></s:Body></s:Envelope>")
                .toRequestBody("text/xml; charset=UTF-8".toMediaType())
        )

    companion object {
        const val PORT_PROPERTY = "fluttv.sony.port"

        /**
         * One client for the app, configured by SonyManager for the TV it connects to.
         */
        val instance = SonyService()
    }
}
