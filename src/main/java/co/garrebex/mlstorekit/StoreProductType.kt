package co.garrebex.mlstorekit

/**
 * SUBSCRIPTION is a Play "subs" product, ONETIME an "inapp" one.
 */
enum class StoreProductType {
    SUBSCRIPTION,
    ONETIME
}
