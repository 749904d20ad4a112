/*
 * Backs a limited-offer subscription screen by mirroring the store manager's packages and
 * purchases into screen state and sending purchase requests. The constructor seeds state from the
 * manager's current snapshot, then collects the manager's event flow so that later readiness,
 * purchase and failure events refresh that state. A purchase action records tracking details with
 * the manager before asking it to start the purchase, all off the main thread. The benefit list
 * comes from the same fixed strings, set in the initial state and posted again as an event.
 */
package co.garrebex.remote.sony.ui.screen.limit_offer

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.LocaleManagerCompat
import androidx.lifecycle.viewModelScope
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.global.StorekitEvent
import co.garrebex.remote.sony.data.global.StorekitManager
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import obdetia.AnalyticsTracker
import app.analytics.models.PurchaseTrackingDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

class LimitOfferViewModel(private val storekitManager: StorekitManager) :
    BaseViewModel<LimitOfferState, LimitOfferEvent, LimitOfferAction>() {

    /**
     * Falls back to "HOME" and "LAUNCH_APP" when null during tracking.
     */
    private var arg: SubscriptionArg? = null
    /**
     * Limits re-initialising the store after a failure to one attempt for the lifetime of this
     * ViewModel.
     */
    private var wasRetry = false

    val TAG = "IntroSubsViewModel"

    init {

        // App-specific locales first, system locales as fallback
        val locale =
            AppCompatDelegate.getApplicationLocales().takeIf { !it.isEmpty }
                ?: LocaleManagerCompat.getSystemLocales(App.instance().applicationContext)

        // Takes the first locale's language, or "en" when the list has no first entry.
        listBenefit(locale[0]?.language ?: "en")

        // Reads the manager's current snapshot so the screen can show packages bought or loaded
        // before this ViewModel subscribed to events.
        setState(
            viewState.value.copy(
                subPackages = storekitManager.storekitStateFlow.value.subscriptionPackages,
                introSubPackages = storekitManager.storekitStateFlow.value.introSubscriptionPackages,
                pastPurchase = storekitManager.storekitStateFlow.value.purchased
            )
        )

        viewModelScope.launch(Dispatchers.IO) {
            storekitManager.storekitEventFlow.collectLatest { state ->
                Timber.tag("SubscriptionViewModel").d("storekitEventFlow: state: $state")
                // The handler starts its own coroutine and returns at once, so collectLatest does
                // not cancel work already started when the next event arrives.
                handleStorekitEvent(state)

            }
            // Runs only if the event flow completes; while collection continues, this line is not
            // reached.
            Timber.tag("SubscriptionViewModel").d("storekitEventFlow: AAA")

        }
        // Logs right after launching the collector, not after any event is handled.
        Timber.tag("SubscriptionViewModel").d("storekitEventFlow: BBB")

    }

    private fun handleStorekitEvent(event: StorekitEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            // Initializing and CancelPurchase produce no state change.
            when (event) {
                is StorekitEvent.Initializing -> {}
                is StorekitEvent.Initialized -> onStoreReady(event)
                is StorekitEvent.Purchased -> onPurchaseSuccess(event)
                is StorekitEvent.CancelPurchase -> onUserCancelled()
                is StorekitEvent.Failed -> onStoreKitFailure()
            }
        }
    }

    private fun listBenefit(language: String) {
        try {
            val result = listOf(
                "ULTRA ALL-IN-ONE UNIVERSAL REMOTE CONTROL",
                "Easy connect & control all TV brands",
                "VDOs, photos, music cast to your TV",
                "Convenient, smart, & stable "
            )

            // Posts the same list that initState already holds.
            postEvent(LimitOfferEvent.UpdateBenefit(result))

        } catch (e: Exception) {
            Timber.tag(TAG).d("get list benefit error: $e")
        }
    }

    override fun initState(): LimitOfferState {
        return LimitOfferState(
            listBenefit = listOf(
                "ULTRA ALL-IN-ONE UNIVERSAL REMOTE CONTROL",
                "Easy connect & control all TV brands",
                "VDOs, photos, music cast to your TV",
                "Convenient, smart, & stable "
            )
        )
    }

    override fun onEventTriggered(event: LimitOfferEvent) {
        when (event) {
            is LimitOfferEvent.UpdateBenefit -> setState(
                viewState.value.copy(
                    listBenefit = event.listBenefit
                )
            )
        }
    }

    override fun processAction(action: LimitOfferAction) {
        when (action) {
            is LimitOfferAction.Purchase -> {
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        // Uses the first pricing phase of the first offer; either being absent
                        // leaves price and currency null.
                        val offer =
                            action.subscriptionPackage.product.subscriptionOfferDetails?.firstOrNull()
                                ?.pricingPhases?.firstOrNull()
                        updatePurchaseTrackingDTO(
                            PurchaseTrackingDto(
                                screenName = arg?.screenName ?: "HOME",
                                sourceName = arg?.sourceName ?: "LAUNCH_APP",
                                price = offer?.priceAmountMicros?.toDouble(),
                                currency = offer?.priceCurrencyCode,
                                productId = action.subscriptionPackage.product.productId,
                                appVersion = "456"
                            )
                        )
                        // Tracking is handed to the manager before the purchase starts, and a
                        // missing user id is sent as an empty string.
                        storekitManager.makePurchase(
                            action.activity,
                            action.subscriptionPackage.product.productId,
                            AnalyticsTracker.userId ?: ""
                        )
                    } catch (e: Exception) {
                        // Failures are only printed, so the screen state stays as it was.
                        e.printStackTrace()
                    }
                }
            }

            else -> {}
        }
    }

    private fun onUserCancelled() {}

    private fun onPurchaseSuccess(purchased: StorekitEvent.Purchased) {
        setState(
            viewState.value.copy(
                pastPurchase = storekitManager.storekitStateFlow.value.purchased
            )
        )
    }

    private fun onStoreKitFailure() {
        if (!wasRetry) {
            // The flag is set after launching, and a later failure skips the retry.
            viewModelScope.launch(Dispatchers.IO) { storekitManager.init() }
            wasRetry = true
        }
    }

    private fun onStoreReady(initialized: StorekitEvent.Initialized) {
        // pastPurchase is left unchanged on readiness.
        setState(
            viewState.value.copy(
                subPackages = initialized.storekitState.subscriptionPackages,
                introSubPackages = initialized.storekitState.introSubscriptionPackages,
            )
        )
    }

    private fun updatePurchaseTrackingDTO(purchaseTrackingDto: PurchaseTrackingDto) {
        storekitManager.updateTrackingDTO(purchaseTrackingDto)
    }
}
