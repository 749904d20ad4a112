/*
 * Bundles a builder type, a layout resource id and an optional template style for native ads.
 */
package co.garrebex.mladkit.component

import androidx.annotation.LayoutRes

import co.garrebex.mladkit.view.template.NativeTemplateStyle

data class NativeAdBuilderConfig(
    val builderType: BuilderType,
    @LayoutRes val layoutId: Int,
    val templateStyle: NativeTemplateStyle? = null
)
