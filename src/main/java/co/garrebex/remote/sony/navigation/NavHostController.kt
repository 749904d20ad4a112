/*
 * Builds the app's screen graph with Compose Navigation, starting at the splash screen and handing
 * one shared controller to every screen so each can move to the next. Every destination is
 * registered through setComposable, so all of them get the same slide animations timed by
 * speedAnimation. Screens that take arguments register a route from extensionRouter together with
 * arguments made by createArguments from an argument class, then read them back from the
 * back-stack entry with DataPassNavigation.fromNav. Most destinations log a screen view once when
 * they enter composition.
 */
package co.garrebex.remote.sony.navigation

import obdetia.AnalyticsTracker
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import co.garrebex.remote.sony.data.adjust.analytics.AnalyticHelper
import co.garrebex.remote.sony.ui.screen.connect_wifi.ConnectWifiScreen
import co.garrebex.remote.sony.ui.screen.discover.DiscoverArg
import co.garrebex.remote.sony.ui.screen.discover.DiscoverScreen
import co.garrebex.remote.sony.ui.screen.home.HomeScreen
import co.garrebex.remote.sony.ui.screen.intro.view.IntroScreen
import co.garrebex.remote.sony.ui.screen.intro_subs.IntroSubsScreen
import co.garrebex.remote.sony.ui.screen.language.view.LanguageScreen
import co.garrebex.remote.sony.ui.screen.limit_offer.LimitOfferScreen
import co.garrebex.remote.sony.ui.screen.miracast.view.MiraCastView
import co.garrebex.remote.sony.ui.screen.splash.view.SplashScreen
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionMode
import co.garrebex.remote.sony.ui.screen.subscription.view.SubscriptionScreen
import co.garrebex.remote.sony.ui.screen.verifycode.VerifyCodeScreen
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

/**
 * Duration in milliseconds passed to tween for all four slide transitions, so changing it speeds
 * up or slows down every screen change at once.
 */
const val speedAnimation = 150

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun NavHostController(
    isFirstOpen: Boolean,
) {
    // Remembered so the same controller and back stack survive recomposition; every screen
    // receives this instance and navigates through it.
    val navController = rememberNavController()

    // Every launch begins at the splash route, and leaving it is up to SplashScreen through the
    // controller it is given.
    NavHost(
        navController = navController,
        startDestination = ScreenName.SplashScreen.route
    ) {
        // Splash registers no arguments and logs no screen view, unlike most other destinations.
        setComposable(ScreenName.SplashScreen.route) {
            SplashScreen(navController = navController)
        }
        // The route comes from extensionRouter and the declared arguments from SubscriptionArg, so
        // the route and the argument list are built from the same argument class and fromNav can
        // read them back.
        setComposable(
            route = ScreenName.IntroSubscription.extensionRouter(),
            arguments = SubscriptionArg::class.createArguments()
        ) {entry ->
            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable
            // Keyed on Unit, so the logging runs once when this entry enters composition and not
            // on every recomposition; coming back to the screen creates a new composition and logs
            // again.
            LaunchedEffect(Unit) {
                AnalyticsTracker.logScreen("INTRO_SUBSCRIPTION", "INTRO_SUBSCRIPTION")
                // Shares the INTRO_SUBSCRIPTION screen name with the limit-offer route, and the
                // first label here, intro_sub_2 against intro_sub_1, is what tells the two apart
                // in the event data.
                AnalyticHelper.sendEventIntroSub("intro_sub_2", "intro_step_subscription")
            }
            // May give null, which IntroSubsScreen receives as it is.
            val args = DataPassNavigation.fromNav<SubscriptionArg>(entry)
            IntroSubsScreen(navController = navController, subscriptionArg = args)
        }
        setComposable(
            route = ScreenName.LimitOfferScreen.extensionRouter(),
            arguments = SubscriptionArg::class.createArguments()
        ) {entry ->
            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable
            LaunchedEffect(Unit) {
                AnalyticsTracker.logScreen("INTRO_SUBSCRIPTION", "INTRO_SUBSCRIPTION")
                AnalyticHelper.sendEventIntroSub("intro_sub_1", "intro_step_subscription")
            }
            val args = DataPassNavigation.fromNav<SubscriptionArg>(entry)
            // Same argument type and screen-view name as the intro subscription route, but a
            // different destination and intro event label.
            LimitOfferScreen(navController, args)
        }
        setComposable(
            route = ScreenName.LanguageScreen.route
        ) {entry ->

            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable

            LaunchedEffect(Unit) {
                AnalyticsTracker.logScreen("LANGUAGE", "LANGUAGE")
            }
            LanguageScreen(navController = navController)
        }
        setComposable(
            route = ScreenName.DiscoverScreen.extensionRouter(),
            arguments = DiscoverArg::class.createArguments()
        ) {entry ->
            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable

            LaunchedEffect(Unit) {
                AnalyticsTracker.logScreen("CONNECTING_DEVICE", "CONNECTING_DEVICE")
            }
            // Read from the same entry whose route was built from DiscoverArg, so the argument
            // names match those declared above.
            val args = DataPassNavigation.fromNav<DiscoverArg>(entry)
            DiscoverScreen(
                navController,
                args
            )
        }
        setComposable(
            route = ScreenName.VerifyCodeScreen.route
        ) {entry ->
            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable

            LaunchedEffect(Unit) {
                AnalyticsTracker.logScreen("ENTER PIN", "ENTER PIN")
            }
            VerifyCodeScreen(
                navController
            )
        }
        setComposable(
            route = ScreenName.MiraCastScreen.route
        ) {entry ->
            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable

            LaunchedEffect(Unit) {
                AnalyticsTracker.logScreen("MIRRORING", "MIRRORING")
            }
            MiraCastView(navController)
        }
        // Uses positional arguments for route and argument list; deep links stay at the empty
        // default.
        setComposable(ScreenName.SubscriptionScreen.extensionRouter(), SubscriptionArg::class.createArguments()) {entry ->
            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable

            LaunchedEffect(Unit) {
                AnalyticsTracker.logScreen("SUBSCRIPTION_PAGE", "SUBSCRIPTION_PAGE")
            }
            val args = DataPassNavigation.fromNav<SubscriptionArg>(entry)
            // When no arguments can be read, the screen opens in SUBS mode; otherwise the mode
            // passed in the arguments wins, and the full argument object is still handed over
            // alongside it.
            val mode = args?.subscriptionMode ?: SubscriptionMode.SUBS
            SubscriptionScreen(
                navController,
                mode,
                args
            )
        }
        setComposable(
            route = ScreenName.HomeScreen.route,
        ) {entry ->
            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable

            LaunchedEffect(Unit) {
                AnalyticsTracker.logScreen("CAST_HOME", "CAST_HOME")
            }
            HomeScreen(navController)
        }
        setComposable(
            route = ScreenName.IntroScreen.route
        ) {entry ->
            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable

            LaunchedEffect(Unit) {
                AnalyticsTracker.logScreen("INTRO", "INTRO")
            }
            IntroScreen(navController)
        }
        setComposable(
            route = ScreenName.ConnectWifiScreen.route,
        ) {entry ->
            if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) return@setComposable
            // Logs no screen view, unlike the other routes that take no arguments.
            ConnectWifiScreen(
                navController
            )
        }
    }

}

// Registers a destination that slides in from the right on push and back from the left on pop.
@OptIn(ExperimentalAnimationApi::class)
fun NavGraphBuilder.setComposable(
    route: String,
    arguments: List<NamedNavArgument> = listOf(),
    deepLinks: List<NavDeepLink> = listOf(),
    content: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit,
) {
    // Forward navigation slides both the entering and the leaving screen toward the left, and
    // popping slides both toward the right, so the back motion mirrors the forward one; all four
    // use the same duration and pass the caller's route, arguments, deep links and content through
    // unchanged.
    composable(
        route = route,
        arguments = arguments,
        deepLinks = deepLinks,
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(speedAnimation)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(speedAnimation)
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(speedAnimation)
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(speedAnimation)
            )
        },
        content = content)
}
