/*
 * Declares the shared top-level palette as Compose colors built from 0xAARRGGBB longs.
 * @file:JvmName fixes the generated class name as ColorKt, so Java code reads these values as
 * ColorKt.getColor111() and so on.
 */
@file:JvmName("ColorKt")

package co.garrebex.remote.sony.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
/**
 * After the Purple and Teal entries, most names end with the last hex digits of their value. For
 * example, Color111 is 0xFF111111 and ColorB9A is 0xFF808B9A. The name alone therefore does not
 * give the full value.
 */
val ColorWhite = Color(0xFFffffff)
/**
 * This is the only entry with alpha byte 0x00. Every other value in the palette starts with 0xFF
 * and is fully opaque.
 */
val ColorTransparent = Color(0x00000000)
val ColorBlack = Color(0xFF000000)
val Color222 = Color(0xFF222222)
val Color111 = Color(0xFF111111)
val Color505 = Color(0xFF050505)
val ColorB9A = Color(0xFF808B9A)
val Color717 = Color(0xFF171717)
/**
 * This is a different color from AppColor.colorAFF, which is 0xFF006AFF, even though the names end
 * alike.
 */
val ColorAFF = Color(0xFF4DDAFF)
val ColorC1D = Color(0xFF1B1C1D)
val ColorA31 = Color(0xFF272A31)
val Color5FF = Color(0xFF7545FF)

val Color323 = Color(0xFF232323)
val ColorFDF = Color(0xFFDFDFDF)

val Color727 = Color(0xFF272727)
val Color366 = Color(0xFF636366)
val ColorDF1 = Color(0xFFEDEDF1)
val Color999 = Color(0xFF999999)
val Color235 = Color(0xFF303235)
val Color516 = Color(0xFF151516)
val Color464 = Color(0xFF646464)
val ColorE2E = Color(0xFF2E2E2E)
val ColorF0A = Color(0xFFFF9F0A)
val Color7FF = Color(0xFF7C67FF)
val Color426 = Color(0xFF1B2426)
val ColorE1E = Color(0xFF1E1E1E)
val ColorA3A = Color(0xFF3E3A3A)
val Color676 = Color(0xFF767676)
val Color2EA = Color(0xFFD6E2EA)
val ColorC67 = Color(0xFFFF4C67)
val ColorD96 = Color(0xFF35CD96)
val ColorD5B = Color(0xFFFE9D5B)
val Color7FC = Color(0xFF4D77FC)
val Color4CD = Color(0xFFC1C4CD)
val Color40E = Color(0xFF05040E)
val ColorA34 = Color(0xFF150A34)
val Color623 = Color(0xFF141623)
/**
 * Color45FF and Color5FF both end in 5FF, and only the extra digit separates them: 0xFF8145FF
 * versus 0xFF7545FF.
 */
val Color45FF = Color(0xFF8145FF)
val ColorC4A = Color(0xFF323C4A)
val Color555 = Color(0xFF292555)
val Color929 = Color(0xFF292929)
val Color131 = Color(0xFF313131)
val Color080 = Color(0xFF808080)
val Color127 = Color(0xFF232127)
val ColorA1A = Color(0xFF1A1A1A)
val Color636 = Color(0xFF363636)
val ColorCAC = Color(0xFFACACAC)
val ColorE93 = Color(0xFF8E8E93)
val ColorD1D = Color(0xFF1D1D1D)
val ColorEF3 = Color(0xFF3B5EF3)
val Color465 = Color(0xFF4D5465)
val ColorCFF = Color(0xFF525CFF)
val Color050 = Color(0xFFFF5050)
val ColorC32 = Color(0xFF140C32)
val Color4C4 = Color(0xFFC4C4C4)

val Color444 = Color(0xFF444444)
val Color6D3 = Color(0xFF3C66D3)
val Color3FF = Color(0xFF73B3FF)
val Color338 = Color(0xFFFFD338)
val Color858 = Color(0xFF585858)
val Color86B = Color(0xFF4E586B)
val ColorA4A = Color(0xFF4A4A4A)
val ColorD3D = Color(0xFF3D3D3D)
val Color333 = Color(0xFF333333)
