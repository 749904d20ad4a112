/*
 * Bundles the context and ad unit ids for one load request, with defaults.
 */
package co.garrebex.mladkit_core.model

import android.content.Context

data class LoadAdParams(
    val context: Context,
    val adUnitIds: List<String>,
    val backgroundColor: Int = -1,
    val hasOrientation: Boolean = false
)
