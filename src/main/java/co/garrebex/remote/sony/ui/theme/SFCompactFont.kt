/*
 * A font family built only from the sf_compact_semibold font resource.
 */
package co.garrebex.remote.sony.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import co.garrebex.remote.sony.R

val SFCompactFont = FontFamily(Font(R.font.sf_compact_semibold))
