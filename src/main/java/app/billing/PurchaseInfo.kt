/*
 * Holds a purchase's source, price, currency, ad unit and ids; the optional quantity, title and
 * note are always null.
 */
package app.billing

class PurchaseInfo(val source: String,
                   val price: Double,
                   val currency: String,
                   val unitAdId: String,
                   val productId: String?,
                   val transactionId: String?) {

    // Optional
    val quantity: Int? = null
    val title: String? = null
    val note: String? = null

}
