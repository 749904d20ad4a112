/*
 * Pairs a tab type with the string and drawable resources shown for it.
 */
package co.garrebex.remote.sony.ui.screen.home.tab

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TabData(
    val type: TabType,
    @StringRes val title: Int,
    @DrawableRes val res: Int
)
