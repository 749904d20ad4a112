package co.garrebex.fluttv.service.vizio

import android.content.Context

internal fun generateRandomString(length: Int) : String {
    val allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    // A length of zero or less gives an empty string. Each of the length characters is drawn from
    // the 62 letters and digits.
    return (1..length)
        .map { allowedChars.random() }
        .joinToString("")
}
/**
 * Returns the asset's bytes decoded as UTF-8.
 */
internal fun loadJSONFromAsset(fileName: String, context: Context): String {
    val assetManager = context.assets
    val inputStream = assetManager.open(fileName)
    val size = inputStream.available()
    val buffer = ByteArray(size)
    inputStream.read(buffer)
    inputStream.close()
    return String(buffer, Charsets.UTF_8)
}
