/*
 * Lists the app's navigation destinations as a closed set. Each object carries the fixed route
 * string that the navigation helpers pass to NavController and compare with back stack routes.
 */
package co.garrebex.remote.sony.navigation

/**
 * Routes must stay distinct, because the helpers identify destinations by comparing route strings.
 */
sealed class ScreenName(val route: String) {

    object HomeScreen : ScreenName("home_screen")

    object DiscoverScreen : ScreenName("discover_screen")

    object VerifyCodeScreen : ScreenName("verify_code_screen")

    object MiraCastScreen : ScreenName("mira_cast_screen")

    object WebBrowserScreen : ScreenName("web_browser_screen")

    object VideoLocalScreen : ScreenName("video_local_screen")

    object IntroScreen : ScreenName("intro_screen")

    object SubscriptionScreen : ScreenName("subscription_screen")

    object SplashScreen : ScreenName("splash_screen")

    object IntroSubscription : ScreenName("intro_subscription")

    object LanguageScreen : ScreenName("language_screen")

    object LimitOfferScreen : ScreenName("limit_offer")

    object ConnectWifiScreen : ScreenName("connect_wifi")
}
