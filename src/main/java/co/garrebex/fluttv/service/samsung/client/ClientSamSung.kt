/*
 * Top-level message that pairs an event name with its Data payload.
 */
package co.garrebex.fluttv.service.samsung.client

import model.DataModel

@DataModel
data class ClientSamSung(
    val data: Data,
    val event: String,
)
