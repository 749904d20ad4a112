package co.garrebex.mladkit.component

/**
 * How a native ad is built: from a layout whose views carry NativeAdTag tags, or inside a
 * TemplateView.
 */
enum class BuilderType {
    LAYOUT,
    TEMPLATE
}
