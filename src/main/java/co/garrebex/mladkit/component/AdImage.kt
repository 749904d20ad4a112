package co.garrebex.mladkit.component

import android.graphics.drawable.Drawable
import android.net.Uri

/**
 * An image of a native ad: where it comes from, its drawable and its scale.
 */
data class AdImage(
    val uri: Uri?,
    val drawable: Drawable?,
    val scale: Double
)
