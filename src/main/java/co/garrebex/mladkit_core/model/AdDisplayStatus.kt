package co.garrebex.mladkit_core.model

/**
 * What became of an ad the app asked to show: Opened, then Closed when dismissed, or Failed when
 * there was none to show or showing it failed.
 */
enum class AdDisplayStatus {
    Opened,
    Closed,
    Failed
}
