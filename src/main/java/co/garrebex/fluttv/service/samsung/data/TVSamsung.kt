/*
 * Holds one Samsung TV app entry as five immutable fields, compared by value.
 */
package co.garrebex.fluttv.service.samsung.data

data class TVSamsung constructor(
    val appId: String,
    val appType: Int,
    val icon: String,
    val is_lock: Int,
    val name: String
)
