package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import co.garrebex.fluttv.community.Device
import kotlin.jvm.internal.Lambda

internal class DiscoverDeviceItemContent(
    private val sonyDevices: List<Device>,
    private val deviceConnectedCurrent: Device?,
    private val onConnectDevice: (Device) -> Unit,
    private val dirty: Int
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, i: Int) {
        // Mark whether the index changed, then skip if nothing needs recomposing
        val i2 = if ((i and 112) != 0) i else i or (if (composer.changed(index)) 32 else 16)
        if ((i2 and 721) != 144 || !composer.skipping) {
            // sonyDevices[index] throws if index is outside this captured list, so the item count
            // must match its size.
            ItemDevice(
                sonyDevices[index],
                deviceConnectedCurrent,
                onConnectDevice,
                composer,
                ((dirty shr 3) and 896) or 72
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
