/*
 * ViewModel that passes StorekitManager's StateFlow of StorekitState through unchanged, so
 * composables such as BannerAds can observe premium status.
 */
package co.garrebex.remote.sony.data.global

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.StateFlow

class AppPremiumManager(
    private val storekitManager: StorekitManager
): ViewModel() {
    val storekitStateFlow: StateFlow<StorekitState> = storekitManager.storekitStateFlow
}
