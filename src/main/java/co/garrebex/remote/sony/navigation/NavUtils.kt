package co.garrebex.remote.sony.navigation

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass

/**
 * File-wide guard set only for the duration of cusPopStack's pop. cusNavigate with onlyNavFirst
 * skips while it is true.
 */
private var isPop = false

fun NavController.checkListNavExist(target: ScreenName): Boolean {
    val destination: NavDestination? = with(graph) {
        if (route == target.route) {
            this
        } else {
            findNode(target.route) ?: run {
                // Search from the graph that holds the current destination
                val currentNode = currentBackStackEntry?.destination ?: this
                // A non-graph destination always has a parent, so !! fails only for a root node
                // that is not a NavGraph.
                val currentGraph = currentNode as? NavGraph ?: currentNode.parent!!
                currentGraph.findNode(target.route)
            }
        }
    }
    return destination != null
}

fun NavController.checkNavExist(target: ScreenName): Boolean {
    // True when target is not the current destination, meaning navigating would not stack it on
    // itself. A destination registered with extensionRouter has its argument appended to the route.
    return this.currentBackStackEntry?.destination?.route?.substringBefore('?') != target.route
}

fun NavController.cusPopStack(routePop: ScreenName) {
    // Proceeds only when the current route equals routePop or begins with it, for example a route
    // with arguments appended.
    if (currentBackStackEntry?.destination?.route != routePop.route
        && !currentBackStackEntry?.destination?.route.orEmpty().startsWith(routePop.route)
    ) {
        return
    }
    if (!checkListNavExist(ScreenName.HomeScreen) || isPop) return
    isPop = true
    // Pops the most recent routePop entry and every entry above it.
    this.popBackStack(
        route = routePop.route,
        inclusive = true
    )
    isPop = false
}

//data
inline fun <reified T> NavController.getBackStackData(key: String = DataPassNavigation.dataPop): T? {
    val saveState = currentBackStackEntry?.savedStateHandle
    saveState?.let {
        if (saveState.contains(key)) {
            val data = saveState.get<String>(key)
            // A missing or blank value gives null. The value is not removed, so repeated reads
            // return it again.
            if (!data.isNullOrBlank()) {
                val type = object : TypeToken<T>() {}.type
                return Gson().fromJson(data, type)
            } else
                return null
        }
    }
    return null
}

fun NavController.popBackStackData(data: Any, key: String = DataPassNavigation.dataPop) {
    // Previous entry that is not a graph receives the result
    previousBackStackEntry?.savedStateHandle?.set(key, Gson().toJson(data))
    popBackStack()
}

/**
 * Declares the single nullable argument named dataArg. T is not used.
 */
fun <T : Any> KClass<T>.createArguments(): List<NamedNavArgument> {
    return listOf(navArgument(DataPassNavigation.dataArg) {
        nullable = true
        type = DataNavType<Any>()
    })
}

fun NavController.cusNavigate(
    target: ScreenName,
    onlyNavFirst: Boolean = false,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
) {
    if (onlyNavFirst && (!checkNavExist(target) || isPop)) return
    this.navigate(
        target.route,
        navOptions,
        navigatorExtras,
    )
}

fun NavController.navigateWithArg(
    target: ScreenName,
    args: Any,
    onlyNavFirst: Boolean = false,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
) {
    if (onlyNavFirst && !checkNavExist(target)) return
    this.navigate(
        target.extensionDataRouter(args),
        navOptions,
        navigatorExtras,
    )
}

/** The route pattern of a destination that takes its data as the optional dataArg query. */
fun ScreenName.extensionRouter(): String = "$route?${DataPassNavigation.dataArg}={${DataPassNavigation.dataArg}}"

/** The route to a destination registered with [extensionRouter], carrying [args] as JSON. */
fun ScreenName.extensionDataRouter(args: Any): String =
    "$route?${DataPassNavigation.dataArg}=${Uri.encode(Gson().toJson(args))}"
