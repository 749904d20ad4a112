/*
 * Payload listing the connected clients, alongside its own id.
 */
package co.garrebex.fluttv.service.samsung.client

import model.DataModel

@DataModel
data class Data(
    val clients: List<Client>,
    val id: String,
)
