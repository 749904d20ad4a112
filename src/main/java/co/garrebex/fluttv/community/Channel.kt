package co.garrebex.fluttv.community

/**
 * An app or channel of the TV.
 */
data class Channel(
    val id: String,
    val name: String,
    val icon: String
)
