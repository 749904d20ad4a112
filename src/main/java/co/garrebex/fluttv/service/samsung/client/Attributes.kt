/*
 * Client attributes: a required name plus a token that defaults to null.
 */
package co.garrebex.fluttv.service.samsung.client

import model.DataModel

@DataModel
data class Attributes(
    val name: String,
    val token: String? = null,
)
