/*
 * Holds the argument keys shared by the navigation helpers, and decodes the JSON argument that a
 * back stack entry carries.
 */
package co.garrebex.remote.sony.navigation

import androidx.navigation.NavBackStackEntry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DataPassNavigation {
    const val dataArg = "parametersArg"
    const val dataPop = "parametersPop"

    /**
     * Because T is reified, the TypeToken keeps T's full type for Gson. The method returns null
     * when the arguments lack dataArg or hold null for it.
     */
    inline fun <reified T : Any> fromNav(navBackStackEntry: NavBackStackEntry): T? {
        if (navBackStackEntry.arguments?.containsKey(dataArg) == true) {
            val data = navBackStackEntry.arguments?.getString(dataArg)
            if (data != null) {
                val type = object : TypeToken<T>() {}.type
                return Gson().fromJson(data, type)
            }
        }
        return null
    }
}
