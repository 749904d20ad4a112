package co.garrebex.mladkit.component

/**
 * A native ad's assets. A layout marks the view of each asset with its tag; once the view is
 * registered on the NativeAdView, its tag is replaced by the asset's value.
 */
enum class NativeAdTag(val tag: String, val value: String) {
    TITLE("native_ad_title", "headline"),
    BODY("native_ad_body", "body"),
    ADVERTISER("native_ad_advertiser", "advertiser"),
    ICON("native_ad_icon", "icon"),
    MEDIA("native_ad_media", "media"),
    RATING("native_ad_rating", "star_rating"),
    ADCHOICES("native_ad_adchoices", "ad_choices"),
    IMAGE("native_ad_image", "image"),
    PRICE("native_ad_price", "price"),
    STORE("native_ad_store", "store"),
    CTA("native_ad_cta", "call_to_action")
}
