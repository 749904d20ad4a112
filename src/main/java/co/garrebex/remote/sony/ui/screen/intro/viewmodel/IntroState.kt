/*
 * Intro screen state; the page list starts empty until an update arrives.
 */
package co.garrebex.remote.sony.ui.screen.intro.viewmodel

import co.garrebex.remote.sony.ui.screen.intro.data.IntroInfo

data class IntroState(val listIntro: List<IntroInfo> = arrayListOf())
