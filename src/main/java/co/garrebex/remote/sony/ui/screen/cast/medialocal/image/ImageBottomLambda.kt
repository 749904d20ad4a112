/*
 * Predicate over bottom sheet values that returns true only for the half-expanded state and false
 * otherwise.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import androidx.compose.material.ModalBottomSheetValue

object ImageBottomLambda : Function1<ModalBottomSheetValue, Boolean> {
    override operator fun invoke(it : ModalBottomSheetValue) : Boolean {
        return it == ModalBottomSheetValue.HalfExpanded
    }
}
