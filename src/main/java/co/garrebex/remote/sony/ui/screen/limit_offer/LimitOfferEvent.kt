/*
 * Defines one-off events for the limit-offer screen, which replace its benefit list.
 */
package co.garrebex.remote.sony.ui.screen.limit_offer

sealed class LimitOfferEvent {
    data class UpdateBenefit(val listBenefit: List<String>) : LimitOfferEvent()

}
