@file:JvmName("SystemUIKt")

package co.garrebex.remote.sony.ui.theme

import android.annotation.SuppressLint
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * A CompositionLocal that exposes a [SystemUiController] to composables.
 * Reading it without a provided value throws.
 */
val LocalSystemUiController: ProvidableCompositionLocal<SystemUiController> =
    staticCompositionLocalOf { error("No SystemUiController provided") }

/**
 * A black scrim color with 20% alpha, composited over colors that need more contrast
 * with the system content.
 */
@SuppressLint("ConflictingOnColor")
internal val BlackScrim = Color(0f, 0f, 0f, 0.2f)

/**
 * The default function used to transform a color that will be used when contrast with the system
 * content is required (for example, behind icons in the navigation bar).
 *
 * The default approach is to add a black scrim behind the system content.
 */
internal val BlackScrimmed: (Color) -> Color = { original -> BlackScrim.compositeOver(original) }
