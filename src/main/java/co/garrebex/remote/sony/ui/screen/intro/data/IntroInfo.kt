/*
 * Holds the image resource, styled title and description for one intro page.
 */
package co.garrebex.remote.sony.ui.screen.intro.data

import androidx.compose.ui.text.AnnotatedString

class IntroInfo(val image: Int, val title: AnnotatedString, val description: String)
