/*
 * Maps each pairing outcome to the exact RESULT string compared against Vizio replies.
 */
package co.garrebex.fluttv.service.vizio

internal sealed class PairingStatus(val value: String) {
    object Success : PairingStatus("SUCCESS")
    object Blocked : PairingStatus("BLOCKED")
    object Denied : PairingStatus("PAIRING_DENIED")
    object TooMany : PairingStatus("TOO_MANY_PAIRED_DEVICES")
}
