package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

// Sheet state check: true only for the half-expanded value.
@OptIn(ExperimentalMaterialApi::class)
internal object HalfExpandedOnly : (ModalBottomSheetValue) -> Boolean {
    /**
     * Sheet-state predicate: Expanded and Hidden both return false.
     */
    override fun invoke(it: ModalBottomSheetValue): Boolean {
        return it == ModalBottomSheetValue.HalfExpanded
    }
}
