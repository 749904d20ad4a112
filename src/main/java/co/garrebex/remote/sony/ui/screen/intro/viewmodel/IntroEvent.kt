/*
 * Events that change intro state; UpdateListIntro carries a replacement page list.
 */
package co.garrebex.remote.sony.ui.screen.intro.viewmodel

import co.garrebex.remote.sony.ui.screen.intro.data.IntroInfo

sealed class IntroEvent {
    data class UpdateListIntro(val listIntro: List<IntroInfo> = arrayListOf()) : IntroEvent()
}
