/*
 * Drives the subscription screen: it builds the starting state from remote config, loads the
 * benefit list, mirrors the store manager's packages and purchases into screen state, and forwards
 * user actions to the store manager. Store events are collected in init and dispatched by
 * handleStorekitEvent to the onStoreReady, onPurchaseSuccess and onStoreKitFailure handlers.
 * onEventTriggered folds UpdateQ, UpdateBrandName and UpdateBenefit events into copies of the
 * state. The screen and source names used for analytics come from setArg; until it is called they
 * fall back to defaults.
 */
package co.garrebex.remote.sony.ui.screen.subscription.viewmodel

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.LocaleManagerCompat
import androidx.lifecycle.viewModelScope
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.global.StorekitEvent
import co.garrebex.remote.sony.data.global.StorekitManager
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.data.remoteConfig.getText
import co.garrebex.remote.sony.data.remoteConfig.getValue
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber
import obdetia.AnalyticsTracker
import app.billing.AnalyticRequest
import app.analytics.models.PurchaseTrackingDto

class SubscriptionViewModel(
    private val storekitManager: StorekitManager,
    private val sharePreferenceService: SharePreferenceService
) :
    BaseViewModel<SubscriptionState, SubscriptionEvent, SubscriptionAction>() {
    /**
     * Null until setArg is called; purchase tracking and both intro analytics checks read it.
     */
    private var arg: SubscriptionArg? = null
    /**
     * Allows at most one storekitManager.init() retry for the life of this ViewModel.
     */
    private var wasRetry: Boolean = false
    var TAG = "SubscriptionViewModel"
    /**
     * A missing title becomes an empty string, and "contents" that is not a list becomes an empty
     * benefit list.
     */
    override fun initState(): SubscriptionState {
        val title = RemoteConfigService.getIntroSubscriptionContents().getText("title") ?: ""
        val benefits = RemoteConfigService.getIntroSubscriptionContents().getValue("contents")
        return SubscriptionState(
            limitOfferTitle = title, limitOfferContents = (benefits as? List<String>) ?: emptyList()
        )
    }

    /**
     * The benefit event is posted first, then the state is seeded from the store's current
     * snapshot so packages show before any event arrives, and only then are events collected.
     */
    init {
        val context = App.instance().applicationContext
        // App-specific locales win; otherwise fall back to the system locales
        val locales =
            AppCompatDelegate.getApplicationLocales().let { localeList -> if (!localeList.isEmpty) localeList else null }
                ?: LocaleManagerCompat.getSystemLocales(context)
        // get(0) is null for an empty locale list, so the language falls back to "en".
        val firstLocale = locales.get(0)
        listBenefit(firstLocale?.language ?: "en")

        setState(
            viewState.value.copy(
                subPackages = storekitManager.storekitStateFlow.value.subscriptionPackages,
                introSubPackages = storekitManager.storekitStateFlow.value.introSubscriptionPackages,
                pastPurchase = storekitManager.storekitStateFlow.value.purchased
            )
        )
        // handleStorekitEvent launches its own child of viewModelScope and returns, so a newer
        // event cancelling this collector block does not cancel the work already launched.
        viewModelScope.launch(Dispatchers.IO) {
            storekitManager.storekitEventFlow.collectLatest { state ->
                Timber.tag(TAG).d("storekitEventFlow: state: ${state}")
                handleStorekitEvent(state)
            }
        }
    }

    /**
     * pastPurchase is re-read from the manager's state flow, not taken from the event.
     */
    fun onPurchaseSuccess(event: StorekitEvent.Purchased) {
        setState(
            viewState.value.copy(
                pastPurchase = storekitManager.storekitStateFlow.value.purchased
            )
        )
        val sourceName = arg?.sourceName
        // The success event is sent only for the two intro source names; any other source, or a
        // null arg, records nothing.
        if (sourceName == "intro_sub_1" || sourceName == "intro_sub_2") {
            AnalyticsTracker.trackEvent(
                AnalyticRequest(
                    "intro_subscription_purchase_success",
                    mutableMapOf("screen_name" to sourceName)
                )
            )
        }
    }

    /**
     * Each event is handled on its own IO coroutine, so handlers for consecutive events may
     * overlap; Initializing and unlisted event types are ignored.
     */
    fun handleStorekitEvent(event: StorekitEvent) {
        viewModelScope.launch(Dispatchers.IO) {
            when (event) {
                is StorekitEvent.Initializing -> {}
                is StorekitEvent.Initialized -> {
                    onStoreReady(event)
                }

                is StorekitEvent.Purchased -> {
                    onPurchaseSuccess(event)

                }

                is StorekitEvent.CancelPurchase -> {
                    onUserCancelled()
                }

                is StorekitEvent.Failed -> {
                    // The failure event keys on the screen name, while the success event keys on
                    // the source name; both send the source name as "screen_name".
                    if (arg?.screenName == "INTRO_SUBSCRIPTION") {
                        AnalyticsTracker.trackEvent(
                            AnalyticRequest(
                                "intro_subscription_purchase_fail",
                                mutableMapOf("screen_name" to arg?.sourceName)
                            )
                        )
                    }
                    // The retry runs after analytics, so a failure is tracked even when no retry
                    // is left.
                    onStoreKitFailure()
                }

                else -> {

                }
            }
        }
    }

    /**
     * Each remote key becomes a benefit, and its icon depends only on its position: with three
     * keys the icons are tv, gallery, ads; with five, keys 3 to 5 all get the ads icon.
     */
    private fun listBenefit(ln: String) {
        try {
            val list =
                arrayListOf<SubscriptionInfo>()
            // A "contents" value that is not a list skips the loop, and an empty benefit list is
            // still posted.
            val keys = RemoteConfigService.getSubscriptionContents().getValue("contents")
            (keys as? List<String>)?.forEachIndexed { index, key ->
                list.add(
                    SubscriptionInfo(
                        when (index) {
                            0 -> R.drawable.ic_tv
                            1 -> R.drawable.ic_gallery
                            else -> R.drawable.ic_ads
                        },
                        key
                    )
                )

            }
            Timber.tag(TAG).d("postEvent UpdateBenefit")
            // The first-open flag travels with the list so one state update sets both.
            postEvent(SubscriptionEvent.UpdateBenefit(list, sharePreferenceService.isNotFirstOpen))

        } catch (e: Exception) {
            // On an exception no event is posted, so the benefit list keeps its initial value.
            Timber.tag(TAG).e("get list benefit error: ${e}")
        }

    }

    fun onStoreReady(event: StorekitEvent.Initialized) {
        postEvent(
            SubscriptionEvent.UpdateQ(
                event.storekitState.introSubscriptionPackages,
                event.storekitState.subscriptionPackages
            )
        )
    }

    /**
     * Only the first failure triggers a re-init; the flag is set right after the launch, so later
     * failures do nothing even while the retry is still running.
     */
    fun onStoreKitFailure() {
        if (!wasRetry) {
            viewModelScope.launch(Dispatchers.IO) {
                storekitManager.init()
            }
            wasRetry = true
        }
    }

    fun onUserCancelled() {}


    /**
     * Writes the premium flag straight to the store manager, bypassing any purchase.
     */
    fun updateDebugPremium(updatePremium: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            storekitManager.setPremium(updatePremium)
        }
    }


    /**
     * Called just before makePurchase, so the manager holds this purchase's context when the
     * purchase starts.
     */
    fun updatePurchaseTrackingDTO(purchaseTrackingDto: PurchaseTrackingDto) {
        storekitManager.updateTrackingDTO(purchaseTrackingDto)
    }

    override fun onEventTriggered(event: SubscriptionEvent) {
        when (event) {
            is SubscriptionEvent.UpdateQ -> {
                setState(
                    viewState.value.copy(
                        subPackages = event.subPackages,
                        introSubPackages = event.introSubPackages
                    )
                )
            }

            is SubscriptionEvent.UpdateBrandName -> {
                setState(
                    viewState.value.copy(
                        brandName = event.brandName
                    )
                )
            }

            is SubscriptionEvent.UpdateBenefit -> {
                setState(
                    viewState.value.copy(
                        listBenefit = event.listBenefit.toMutableList(),
                        isNotFirstOpen = event.isNotFirstOpen
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Restore, Purchase and ChangePurchase run on IO and only print exceptions, so failures never
     * reach the state. SetBrandName stays synchronous as an event.
     */
    override fun processAction(action: SubscriptionAction) {
        if (action is SubscriptionAction.Restore) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    storekitManager.restorePurchases()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (action is SubscriptionAction.Purchase) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val product = action.subscriptionPackage.product
                    // Price comes from the first pricing phase of the first offer;
                    // priceAmountMicros is kept in micros, so 4990000 is tracked as 4990000.0, and
                    // both price and currency are null when there is no offer.
                    val pricingPhase = product.subscriptionOfferDetails.firstOrNull()?.pricingPhases?.firstOrNull()

                    updatePurchaseTrackingDTO(
                        PurchaseTrackingDto(
                            screenName = arg?.screenName ?: "HOME",
                            sourceName = arg?.sourceName ?: "LAUNCH_APP",
                            price = pricingPhase?.priceAmountMicros?.toDouble(),
                            currency = pricingPhase?.priceCurrencyCode,
                            productId = product.productId
                        )
                    )

                    // An absent analytics user id is passed as an empty string.
                    storekitManager.makePurchase(
                        action.activity,
                        product.productId,
                        AnalyticsTracker.userId ?: ""
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (action is SubscriptionAction.ChangePurchase) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // Unlike Purchase, a plan change updates no tracking data first.
                    storekitManager.changePurchase(
                        action.activity,
                        action.subscriptionPackage.product.productId
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (action is SubscriptionAction.SetBrandName) {
            postEvent(SubscriptionEvent.UpdateBrandName(action.brandName))
        }
    }

    /**
     * Should run before any purchase action, since tracking reads arg at the moment of purchase.
     */
    fun setArg(argument: SubscriptionArg?) {
        arg = argument
    }

}
