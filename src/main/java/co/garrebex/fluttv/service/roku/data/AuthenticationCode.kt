/*
 * Derives a response string from a code by joining it with a fixed suffix, hashing the result with
 * SHA-1 and Base64-encoding the 20 digest bytes without line breaks. The suffix is built from a
 * hex byte list turned into characters, with each character passed through a digit substitution.
 */
package co.garrebex.fluttv.service.roku.data

import android.util.Base64

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object AuthenticationCode {
    @Throws(NoSuchAlgorithmException::class)
    fun parseCode(code: String): String {
        val transformed = code + buildTransformedCode()
        val digest = MessageDigest.getInstance("SHA-1")
        val bytes = digest.digest(transformed.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    private fun hexListToString(hex: List<String>): String {
        val str = StringBuilder()

        for (s in hex) {
            // Each entry is parsed as base 16 and used as one character code, so a non-hex entry
            // would throw NumberFormatException.
            str.append(s.toInt(16).toChar())
        }

        return str.toString()
    }

    private val encodedHexList: List<String>
        get() = listOf(
            "30", "30", "30", "30", "30", "30", "30", "30",
            "2D", "30", "30", "30", "30", "2D", "30", "30",
            "30", "30", "2D", "30", "30", "30", "30", "2D",
            "30", "30", "30", "30", "30", "30", "30", "30",
            "30", "30", "30", "30"
        )

    private fun buildTransformedCode(): String {
        val reversed = StringBuilder()
        val hexListToString: String = hexListToString(this.encodedHexList)
        val length = hexListToString.length

        for (i in 0..< length) {
            reversed.append(mapHexDigit(hexListToString.codePointAt(i)).toChar())
        }

        return reversed.toString()
    }

    /**
     * Maps each uppercase hex digit to another by inverting its value (15 minus the value) and
     * then adding 9 modulo 16. Lowercase letters and all other characters pass through unchanged.
     * For example, 'A' is 10, which inverts to 5, and (5+9)%16 = 14 gives 'E'.
     */
    private fun mapHexDigit(c: Int): Int {
        val originalValue: Int = if (c in 48..57) {
            c - 48
        } else if (c in 65..70) {
            c - 65 + 10
        } else {
            -1
        }

        if (originalValue < 0) {
            return c
        }

        val newValue = 15 - originalValue
        val modifiedValue = (newValue + 9) % 16

        return if (modifiedValue < 10) modifiedValue + 48 else modifiedValue + 65 - 10
    }
}
