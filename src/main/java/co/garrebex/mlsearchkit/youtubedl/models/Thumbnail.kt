/*
 * Serializable thumbnail entry; missing fields default to a null url and zero size.
 */
package co.garrebex.mlsearchkit.youtubedl.models

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnail(val url: String? = null, val height:Int = 0, val width: Int = 0)
