/*
 * Holds the values for a follow-up search request: URL, join parameters, optional JSON parameters,
 * type and token.
 */
package co.garrebex.mlsearchkit.mlsearch.models

import kotlinx.serialization.json.JsonElement
import java.util.HashMap

/**
 * Only joinParams can be reassigned after construction; requestURL and joinParams are the two
 * required arguments.
 */
data class MLGoogleSearchContinuationRequest(
    val type: MLGoogleSearchType? = null,
    val requestURL: String,
    var joinParams: String,
    val jsonParams: HashMap<String, JsonElement>? = null,
    val token: String? = null,
)
