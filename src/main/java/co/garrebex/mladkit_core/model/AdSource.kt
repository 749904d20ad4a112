/*
 * Names the two ad sources and maps each to its SDK label.
 */
package co.garrebex.mladkit_core.model

enum class AdSource {
    Admob,
    Applovin;

    val source get() = when(this) {
        Admob -> "admob_sdk"
        Applovin -> "applovin_max_sdk"
    }
}
