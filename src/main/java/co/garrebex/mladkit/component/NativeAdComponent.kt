/*
 * Shows a native ad in Compose. It gets the ad holder for the unit id from NativeAdManager and
 * watches its readiness flow. Once the ad is ready, it builds a classic View hierarchy inside
 * AndroidView. The builder config picks one of two paths: LAYOUT inflates the caller's layout as a
 * NativeAdView and binds its tagged children to ad assets, and TEMPLATE inflates a TemplateView
 * and passes it the layout id, the ad and an optional style. Both helpers clear the FrameLayout
 * container before adding their single child, so it holds at most one ad view.
 */
package co.garrebex.mladkit.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.garrebex.mladkit.R
import co.garrebex.mladkit.manager.NativeAdManager
import co.garrebex.mladkit.view.template.NativeTemplateStyle
import co.garrebex.mladkit.view.template.TemplateView
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

@Composable
fun NativeAdComponent(
    adUnitId: String,
    builderConfig: NativeAdBuilderConfig,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val nativeAd = NativeAdManager.getNativeAd(context = context, adId = adUnitId)
    // collectAsStateWithLifecycle recomposes this function whenever the flow emits. It collects
    // only while the lifecycle is active, so a value emitted in the background is picked up on
    // return.
    val isAdReady = nativeAd.isAdReadyFlow.collectAsStateWithLifecycle().value
    println("QQQQ isAdReady: $isAdReady")

    // While the ad is not ready, an empty Box(modifier) takes this slot and nothing else is drawn.
    if (isAdReady.not()) {
        Box(modifier)
        return
    }

    val ad = nativeAd.ad

    // If the ad reports ready but the ad itself is null, nothing is emitted at all. Unlike the
    // not-ready case, no Box holds the modifier's space.
    if (ad == null) return
    // The factory runs only when the AndroidView first enters composition, and there is no update
    // lambda, so a later change to ad or builderConfig does not rebuild the view. If builderType
    // matches neither branch, an empty FrameLayout is shown.
    AndroidView(factory = {
        val adView = FrameLayout(context)

        if (builderConfig.builderType == BuilderType.LAYOUT) {
            layoutNativeAd(adView, builderConfig.layoutId, ad)
        } else if (builderConfig.builderType == BuilderType.TEMPLATE) {
            applyTemplate(adView, builderConfig.layoutId, ad, builderConfig.templateStyle)
        }

        adView
    }, modifier = modifier)
}

private fun applyTemplate(
    container: ViewGroup,
    layoutId: Int,
    nativeAd: NativeAd,
    templateStyle: NativeTemplateStyle?
) {
    // Inflating with a null root drops the layout params of the XML root. The cast throws
    // ClassCastException if that root is not a TemplateView.
    val template = LayoutInflater.from(container.context)
        .inflate(R.layout.layout_template_view, null, false) as TemplateView
    // The layout is set before the ad, and the style is applied last, only when one was given.
    template.setTemplate(layoutId)
    template.setNativeAd(nativeAd)

    if (templateStyle != null) {
        template.setStyles(templateStyle)
    }

    container.removeAllViews()
    container.addView(template)
}

private fun layoutNativeAd(container: ViewGroup, layoutId: Int, nativeAd: NativeAd) {
    val inflator = LayoutInflater.from(container.context)
    // Passing the container with attachToRoot false gives the view the right layout params without
    // attaching it yet. The layout's root must be a NativeAdView, or the cast throws.
    val parentView = inflator.inflate(layoutId, container, false) as NativeAdView
    var childView: View? = null

    // Each tagged child is registered as its native ad asset view and its tag replaced by the asset value
    childView = parentView.findViewWithTag(NativeAdTag.TITLE.tag)
    childView?.let {
        // A missing tag just skips that asset, but a tagged view of the wrong type throws
        // ClassCastException here.
        val adView = it as TextView
        childView.tag = NativeAdTag.TITLE.value
        parentView.headlineView = adView
    }

    childView = parentView.findViewWithTag(NativeAdTag.BODY.tag)
    childView?.let {
        val adView = it as TextView
        childView.tag = NativeAdTag.BODY.value
        parentView.bodyView = adView
    }

    childView = parentView.findViewWithTag(NativeAdTag.ADVERTISER.tag)
    childView?.let {
        val adView = it as TextView
        childView.tag = NativeAdTag.ADVERTISER.value
        parentView.advertiserView = adView
    }

    childView = parentView.findViewWithTag(NativeAdTag.ICON.tag)
    childView?.let {
        val adView = it as ImageView
        childView.tag = NativeAdTag.ICON.value
        parentView.iconView = adView
    }

    childView = parentView.findViewWithTag(NativeAdTag.MEDIA.tag)
    childView?.let {
        val adView = it as MediaView
        childView.tag = NativeAdTag.MEDIA.value
        parentView.mediaView = adView
    }

    // Rating, image, price and store views are registered as plain Views with no cast, so any view
    // type is accepted.
    childView = parentView.findViewWithTag(NativeAdTag.RATING.tag)
    childView?.let {
        childView.tag = NativeAdTag.RATING.value
        parentView.starRatingView = it
    }

    childView = parentView.findViewWithTag(NativeAdTag.ADCHOICES.tag)
    childView?.let {
        val adView = it as AdChoicesView
        childView.tag = NativeAdTag.ADCHOICES.value
        parentView.adChoicesView = adView
    }

    childView = parentView.findViewWithTag(NativeAdTag.IMAGE.tag)
    childView?.let {
        childView.tag = NativeAdTag.IMAGE.value
        parentView.imageView = it
    }

    childView = parentView.findViewWithTag(NativeAdTag.PRICE.tag)
    childView?.let {
        childView.tag = NativeAdTag.PRICE.value
        parentView.priceView = it
    }

    childView = parentView.findViewWithTag(NativeAdTag.STORE.tag)
    childView?.let {
        childView.tag = NativeAdTag.STORE.value
        parentView.storeView = it
    }

    childView = parentView.findViewWithTag(NativeAdTag.CTA.tag)
    childView?.let {
        val adView = it as Button
        childView.tag = NativeAdTag.CTA.value
        parentView.callToActionView = adView
    }

    // This call comes after every asset view is registered. No asset text or image is written into
    // the child views in this function; it only registers them.
    parentView.setNativeAd(nativeAd)

    container.removeAllViews()
    container.addView(parentView)
}
