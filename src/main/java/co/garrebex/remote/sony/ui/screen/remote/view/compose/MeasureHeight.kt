/*
 * Computes button sizes in dp for remote layouts from the screen width. Each function subtracts a
 * multiple of paddingRemote and marginRemote from the width. Some split the remainder into a
 * volume width and a channel width by fixed fractions. Others divide it by a column count and
 * derive a height from that width and a top-level mutable ratio, so changing a ratio changes later
 * results.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import co.garrebex.remote.sony.ui.screen.remote.view.marginRemote
import co.garrebex.remote.sony.ui.screen.remote.view.paddingRemote

/**
 * Read by getWidthHeight3FireTV; height is 2 × width ÷ this ratio.
 */
var ratioFireTV2: Float = 1.2f

fun getWidthHeight2FireTV(screenWidth: Dp): Pair<Dp, Dp> {
  val padding = paddingRemote * 4
  // The margin term is 2·2·1.5 = 6 margins. Nothing bounds the result, so a screenWidth below the
  // subtracted amount gives a negative width.
  val btnPortraitWidth = (screenWidth - (padding + 2 * 2 * marginRemote * 1.5f))
  val volumeWidth = btnPortraitWidth.value * 1 / 3.5
  // With 350dp left, volume is 350/3.5 = 100dp and channel is 150dp.
  val channelWidth = btnPortraitWidth.value * 1.5 / 3.5
  return Pair(volumeWidth.dp, channelWidth.dp)
}

fun getWidthHeight3FireTV(screenWidth: Dp): Pair<Dp, Dp> {
  val padding = paddingRemote * 4
  val btnPortraitWidth =
    (screenWidth - (padding + 2 * 2 * marginRemote * 1.5f)) * 1 / 3
  // With a 100dp width and ratio 1.2, height is 166.7dp plus two paddings.
  val height = 2 * btnPortraitWidth / ratioFireTV2 + 2 * paddingRemote
  return Pair(btnPortraitWidth, height)
}

var ratioSamSung: Float = 1.3f

fun getWidthHeight3SamSung(screenWidth: Dp): Pair<Dp, Dp> {
  val padding = paddingRemote * 4
  val btnPortraitWidth = (screenWidth - (padding + 2 * marginRemote))
  val volumeWidth = btnPortraitWidth.value * 1 / 4.3
  // With 430dp left, volume is 100dp and channel is 230dp.
  val channelWidth = btnPortraitWidth.value * 2.3 / 4.3
  return Pair(volumeWidth.dp, channelWidth.dp)
}

var ratioRoku3: Float = 1.34f

fun getWidthHeight3Roku(screenWidth: Dp): Pair<Dp, Dp> {
  val padding = paddingRemote * 6
  val btnPortraitWidth = (screenWidth - (padding + 2 * marginRemote))
  val volumeWidth = btnPortraitWidth.value * 0.9 / 3.9
  // With 390dp left, volume is 90dp and channel is 100dp.
  val channelWidth = btnPortraitWidth.value * 1 / 3.9
  return Pair(volumeWidth.dp, channelWidth.dp)
}

var ratioRoku4: Float = 1.4f

fun getWidthHeight4Roku(screenWidth: Dp): Pair<Dp, Dp> {
  val padding = paddingRemote * 6
  val btnPortraitWidth = (screenWidth - (padding + 2 * marginRemote))
  val volumeWidth = btnPortraitWidth.value * 1 / 4.5
  val channelWidth = btnPortraitWidth.value * 1.5 / 4.5
  // With 450dp left, volume is 100dp and channel is 150dp.
  return Pair(volumeWidth.dp, channelWidth.dp)
}

fun getWidthHeight4SamSung(screenWidth: Dp): Pair<Dp, Dp> {
  val padding = paddingRemote * 6
  val btnPortraitWidth =
    (screenWidth - (padding + 2 * marginRemote)) * 1 / 4
  // This is the same formula as getWidthHeight4Vizio, but it uses ratioSamSung.
  val height = 2 * btnPortraitWidth / ratioSamSung + 2 * paddingRemote
  return Pair(btnPortraitWidth, height)
}

var ratioVizio: Float = 1.2f

fun getWidthHeight4Vizio(screenWidth: Dp): Pair<Dp, Dp> {
  val padding = paddingRemote * 6
  val btnPortraitWidth =
    (screenWidth - (padding + 2 * marginRemote)) * 1 / 4
  val height = 2 * btnPortraitWidth / ratioVizio + 2 * paddingRemote
  return Pair(btnPortraitWidth, height)
}

var ratioVizio3: Float = 1.7f

fun getWidthHeight3Vizio(screenWidth: Dp): Pair<Dp, Dp> {
  val padding = paddingRemote * 4
  val btnPortraitWidth =
    (screenWidth - (padding + 2 * 1.5f * marginRemote)) * 1 / 3
  val height = 2 * btnPortraitWidth / ratioVizio3 + 2 * paddingRemote
  return Pair(btnPortraitWidth, height)
}

fun getWidthHeight5Vizio(screenWidth: Dp): Pair<Dp, Dp> {
  val padding = paddingRemote * 6
  val btnPortraitWidth =
    (screenWidth - (padding + 2 * marginRemote)) * 1 / 5
  // This reuses ratioVizio, so it shares that ratio with getWidthHeight4Vizio.
  val height = 2 * btnPortraitWidth / ratioVizio + 2 * paddingRemote
  return Pair(btnPortraitWidth, height)
}
