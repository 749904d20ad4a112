/*
 * Describes one cast feature entry: its CastType, two Int values, and a VIP flag defaulting to
 * false.
 */
package co.garrebex.remote.sony.data.cast

data class FunctionData(
        val type: CastType,
        val title: Int,
        val res: Int,
        val isVip: Boolean = false
)
