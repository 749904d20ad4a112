package co.garrebex.mlstorekit

/**
 * State of the connection to the billing service. It is valid once the service is set up, until
 * an error is recorded in errMsg.
 */
class MLStoreKitStatus {
    var errMsg: String? = null

    private var readyToUse = false

    fun setReadyToUse() {
        readyToUse = true
        errMsg = null
    }

    fun isValid(): Boolean = readyToUse && errMsg == null
}
