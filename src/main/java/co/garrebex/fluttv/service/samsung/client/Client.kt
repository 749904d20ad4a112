/*
 * Describes one connected client, including whether it is the host.
 */
package co.garrebex.fluttv.service.samsung.client

import model.DataModel

@DataModel
data class Client(
    val attributes: Attributes,
    val connectTime: Long,
    val deviceName: String,
    val id: String,
    val isHost: Boolean,
)
