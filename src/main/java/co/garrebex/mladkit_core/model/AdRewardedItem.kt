/*
 * Holds a reward's type and amount as a value-compared pair.
 */
package co.garrebex.mladkit_core.model

data class AdRewardedItem(val type: String, val amount: Int)
