/*
 * Closed set of four pairing outcomes, each a singleton object holding its status string in value.
 */
package co.garrebex.fluttv.service.sony

sealed class PairingStatus(val value: String) {
    object Success : PairingStatus("SUCCESS")
    object Blocked : PairingStatus("BLOCKED")
    object Denied : PairingStatus("PAIRING_DENIED")
    object TooMany : PairingStatus("TOO_MANY_PAIRED_DEVICES")
}
