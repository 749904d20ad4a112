/*
 * Names the three ad-limited sources: cast, remote and bottom tab.
 */
package co.garrebex.remote.sony.data.limit.ad

enum class LimitAdsType {
    Cast,
    Remote,
    BottomTab,
}
