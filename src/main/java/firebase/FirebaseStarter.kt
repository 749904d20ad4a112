package firebase

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

/**
 * Starts the default FirebaseApp once. Its options come from the google-services values in the
 * resources; when the build has none, from the settings `firebase.application.id` (default: the
 * package name) and `firebase.project.id` (default: none).
 */
object FirebaseStarter {
    fun initialize(context: Context) {
        if (FirebaseApp.getApps(context).isNotEmpty()) return
        if (FirebaseApp.initializeApp(context) != null) return
        val options = FirebaseOptions.Builder()
            .setApplicationId(System.getProperty("firebase.application.id", context.packageName))
            .setProjectId(System.getProperty("firebase.project.id"))
            .build()
        FirebaseApp.initializeApp(context, options)
    }
}
