package co.garrebex.mlsearchkit.mlsearch.models

/**
 * User-Agent sent with the page downloads. The parsers read the pages that mobile browsers get
 * (YouTube's videoWithContextRenderer blocks), so the default is a phone browser.
 */
enum class MLCustomUserAgent(val userAgent: String) {
    NORMAL("Mozilla/5.0 (iPhone; CPU iPhone OS 16_6 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.6 Mobile/15E148 Safari/604.1"),
}
