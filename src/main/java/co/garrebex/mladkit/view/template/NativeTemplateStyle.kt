package co.garrebex.mladkit.view.template

/**
 * Colours a TemplateView applies over its template; a null value keeps the template's own.
 */
data class NativeTemplateStyle(
    val backgroundColor: Int? = null,
    val textColor: Int? = null
)
