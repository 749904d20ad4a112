package co.garrebex.mlsearchkit.mlsearch.models

/**
 * One parsed search hit. Fields the page did not give are empty strings.
 */
data class MLGoogleSearchResult(
    val id: String,
    val thumbnail: String,
    val url: String,
    val resolution: String,
    val resolutionThumb: String,
    val site: String,
    val title: String,
    val channel: String,
    val duration: String,
    val isLive: Boolean,
)
