package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import j0.t2_2

/**
 * True only for HalfExpanded; every other value gives false.
 */
internal object VideoBottomExpanded : (t2_2) -> Boolean {
  override fun invoke(it: t2_2) = it == t2_2.HalfExpanded
}
