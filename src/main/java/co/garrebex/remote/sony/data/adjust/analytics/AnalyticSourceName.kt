package co.garrebex.remote.sony.data.adjust.analytics

/**
 * Names the source of an action for analytics; the first two values are upper case and the rest
 * lower case.
 */
object AnalyticSourceName {
    const val UserAction = "USER_ACTION"
    const val LAUNCH_APP = "LAUNCH_APP"
    const val keyboard = "keyboard"
    const val navigation = "navigation"
    const val header = "header"
    const val limit_usage = "limit_usage"
    const val dialog_limit = "dialog_limit"
    const val intro_sub_1 = "intro_sub_1"
    const val intro_sub_2 = "intro_sub_2"
    const val voice_search = "voice_search"
    const val favorite_channel = "favorite_channel"
}
