package co.garrebex.mlstorekit.model

/**
 * Thrown when a purchase cannot be started, e.g. for a product that was not queried.
 */
class PurchaseException(message: String) : Exception(message)
