/*
 * Keeps a pool of adaptive AdMob banners and moves each one between bannerAds (idle) and
 * activeBannerAds (in use). buildBanner starts loading as soon as it creates a view. getBannerAd
 * reuses an idle banner whose unit id, colour and orientation flag all match, and disposeAd
 * returns a banner to the pool. After every successful load a refresh is scheduled if init set a
 * positive rate. SDK events go to the listener given to init and are dropped while it is null.
 */
package co.garrebex.mladkit.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import co.garrebex.mladkit.model.AdmobAdListener
import co.garrebex.mladkit_core.model.AdSource
import co.garrebex.mladkit_core.model.AdType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

public object BannerAdManager {

    private val isInitialized = AtomicBoolean(false)
    /**
     * Null or a value of zero or less disables refresh. The value is read each time a refresh is
     * scheduled, so a later init changes the next delay.
     */
    private var refreshRateSec: Int? = null

    private val bannerAds = ArrayList<BannerAd>()
    private val activeBannerAds = ArrayList<BannerAd>()

    internal var admobAdListener: AdmobAdListener? = null

    /**
     * Calling init again replaces the listener and the rate; it does not reset either pool.
     */
    public fun init(listener: AdmobAdListener, refreshRateSec: Int?) {
        this.isInitialized.set(true)
        this.refreshRateSec = refreshRateSec
        admobAdListener = listener
    }

    public fun preloadBannerAds(
        context: Context,
        adUnitIds: List<String>,
        backgroundColor: Int,
        hasOrientation: Boolean = false
    ) {
        // Each id builds and starts loading its own view, so a duplicated id yields two pooled
        // banners.
        adUnitIds.forEach { adUnitId ->
            val banner = buildBanner(adUnitId, context, backgroundColor, hasOrientation)
            bannerAds.add(banner)
        }
    }

    public fun getBannerAd(
        context: Context,
        adId: String,
        backgroundColor: Int,
        hasOrientation: Boolean = false
    ): BannerAd {
        // All three fields must match. For example, a banner preloaded with hasOrientation=false
        // is never returned for a request with true, and a new one is built instead.
        var banner = bannerAds.firstOrNull {
            it.adUnitId == adId &&
                    it.backgroundColor == backgroundColor &&
                    it.hasOrientation == hasOrientation
        }
        if (banner == null) {
            banner = buildBanner(adId, context, backgroundColor, hasOrientation)
        } else {
            // Removal uses data-class equality, which includes the AdView reference, so only this
            // exact pooled entry is taken out.
            bannerAds.remove(banner)
        }
        activeBannerAds.add(banner)
        return banner
    }

    private fun buildBanner(
        adUnitId: String,
        context: Context,
        backgroundColor: Int,
        hasOrientation: Boolean
    ): BannerAd {
        val adView = AdView(context)
        adView.adSize = getAdaptiveBannerSize(context, hasOrientation)
        adView.adUnitId = adUnitId
        adView.adListener = bannerListener(adUnitId, adView, backgroundColor)
        adView.setOnPaidEventListener { adValue ->
            admobAdListener?.onPaidEvent(AdType.BannerAd, AdSource.Admob, adUnitId, adValue)
        }
        adView.loadAd(AdRequest.Builder().build())
        return BannerAd(
            adView = adView,
            adUnitId = adUnitId,
            hasOrientation = hasOrientation,
            backgroundColor = backgroundColor
        )
    }

    /**
     * The width is given in dp, and the SDK picks the banner height for the current orientation.
     */
    public fun getAdaptiveBannerSize(context: Context, hasOrientation: Boolean = false): AdSize =
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, screenWidth(context, hasOrientation))

    private fun screenWidth(context: Context, hasOrientation: Boolean): Int {
        val outMetrics = context.resources.displayMetrics
        // Without hasOrientation, the shorter side is used. A 2340x1080 landscape screen at
        // density 2.75 gives 1080/2.75 = 392 dp, the same as in portrait; with hasOrientation it
        // gives 2340/2.75, truncated to 850.
        val widthPixels = if (!hasOrientation) {
            if (outMetrics.widthPixels > outMetrics.heightPixels)
                outMetrics.heightPixels.toFloat()
            else outMetrics.widthPixels.toFloat()
        } else outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        return (widthPixels / density).toInt()
    }

    private fun bannerListener(adId: String, adView: AdView, backgroundColor: Int) =
        object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                admobAdListener?.onAdClicked(AdType.BannerAd, AdSource.Admob, adId)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                admobAdListener?.onAdClosed(AdType.BannerAd, AdSource.Admob, adId)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Log.e("", "BannerAd to load fail $adError")
                // Retry the load after five seconds on error code 2
                if (adError.code == 2) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        adView.loadAd(AdRequest.Builder().build())
                    }, TimeUnit.SECONDS.toMillis(5))
                }
                // Colour 0 makes the view transparent until a later load succeeds and restores
                // backgroundColor.
                adView.setBackgroundColor(0)
                admobAdListener?.onAdFailedToLoad(AdType.BannerAd, AdSource.Admob, adId, adError)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                admobAdListener?.onAdImpression(AdType.BannerAd, AdSource.Admob, adId)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                adView.setBackgroundColor(backgroundColor)
                admobAdListener?.onAdLoaded(AdType.BannerAd, AdSource.Admob, adId)
                // Every successful load, including a refresh, schedules the next one, which keeps
                // the cycle going. A failed load schedules no refresh.
                scheduleNextBannerRefreshIfNeed(adView = adView)
            }

            override fun onAdOpened() {
                super.onAdOpened()
                admobAdListener?.onAdOpened(AdType.BannerAd, AdSource.Admob, adId)
            }
        }

    internal fun scheduleNextBannerRefreshIfNeed(adView: AdView) {
        refreshRateSec
            ?.takeIf { it > 0 }
            ?.let { refreshRateSec ->
                Handler(Looper.getMainLooper()).postDelayed({
                    val adViews = activeBannerAds.map { it.adView }
                    // An idle pooled banner is not reloaded; the check is re-posted with the same
                    // delay until the banner becomes active again.
                    if (adViews.contains(adView)) {
                        adView.loadAd(AdRequest.Builder().build())
                    } else scheduleNextBannerRefreshIfNeed(adView)
                }, TimeUnit.SECONDS.toMillis(refreshRateSec.toLong()))
            }
    }

    /**
     * The view is kept and not destroyed, so a later getBannerAd with matching settings can hand
     * it out again.
     */
    public fun disposeAd(bannerAd: BannerAd) {
        activeBannerAds.remove(bannerAd)
        bannerAds.add(bannerAd)
    }

    /**
     * Returns the flag itself rather than a copy of its value, so callers see later changes and
     * can also set it.
     */
    public fun isInitialized(): AtomicBoolean = isInitialized
}
