/*
 * Store-kit lifecycle events: initialization started, initialization finished with its
 * StorekitState, a purchase with its MLPurchase, failure, and a cancelled purchase.
 */
package co.garrebex.remote.sony.data.global

import co.garrebex.mlstorekit.model.MLPurchase

sealed class StorekitEvent {
    object Initializing: StorekitEvent()
    data class Initialized(val storekitState: StorekitState): StorekitEvent()
    data class Purchased(val purchase: MLPurchase): StorekitEvent()
    object Failed: StorekitEvent()
    object CancelPurchase: StorekitEvent()
}
