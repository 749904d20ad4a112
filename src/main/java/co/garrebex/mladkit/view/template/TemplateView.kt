package co.garrebex.mladkit.view.template

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import co.garrebex.mladkit.component.NativeAdTag

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Shows a native ad in a template layout whose root is a NativeAdView and whose text views carry
 * NativeAdTag tags (title, body, advertiser, call to action).
 */
class TemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var nativeAdView: NativeAdView? = null

    fun setTemplate(layoutId: Int) {
        removeAllViews()
        nativeAdView = LayoutInflater.from(context).inflate(layoutId, this, false) as NativeAdView
        addView(nativeAdView)
    }

    /**
     * Fills the tagged views with the ad's texts and registers them; needs setTemplate first.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        val adView = nativeAdView ?: return
        adView.findViewWithTag<TextView>(NativeAdTag.TITLE.tag)?.let {
            it.text = nativeAd.headline
            adView.headlineView = it
        }
        adView.findViewWithTag<TextView>(NativeAdTag.BODY.tag)?.let {
            it.text = nativeAd.body
            adView.bodyView = it
        }
        adView.findViewWithTag<TextView>(NativeAdTag.ADVERTISER.tag)?.let {
            it.text = nativeAd.advertiser
            adView.advertiserView = it
        }
        adView.findViewWithTag<Button>(NativeAdTag.CTA.tag)?.let {
            it.text = nativeAd.callToAction
            adView.callToActionView = it
        }
        adView.setNativeAd(nativeAd)
    }

    fun setStyles(styles: NativeTemplateStyle) {
        styles.backgroundColor?.let { setBackgroundColor(it) }
        styles.textColor?.let { color ->
            listOf(NativeAdTag.TITLE, NativeAdTag.BODY, NativeAdTag.ADVERTISER).forEach {
                nativeAdView?.findViewWithTag<TextView>(it.tag)?.setTextColor(color)
            }
        }
    }
}
