package co.garrebex.remote.sony.data.adjust

/**
 * The "adjust_tokens" remote config value: each analytics event name that Adjust should receive,
 * with its Adjust event token.
 */
class AdjustToken : HashMap<String, String>()

fun AdjustToken.asToMap(): Map<String, String> = HashMap(this)
