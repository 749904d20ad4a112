package co.garrebex.fluttv.service.firetv

import android.util.Base64
import com.tananaev.adblib.AdbBase64
import com.tananaev.adblib.AdbCrypto
import java.io.File

/**
 * The app's ADB key pair, kept in two files of the given folder.
 */
object AdbUtils {
    private const val PUBLIC_KEY_NAME = "public.key"
    private const val PRIVATE_KEY_NAME = "private.key"

    private val base64 = AdbBase64 { data -> Base64.encodeToString(data, Base64.NO_WRAP) }

    /**
     * The stored key pair, or null when there is none or it cannot be read.
     */
    fun readCryptoConfig(dataDir: File): AdbCrypto? {
        val publicKey = File(dataDir, PUBLIC_KEY_NAME)
        val privateKey = File(dataDir, PRIVATE_KEY_NAME)
        if (!publicKey.exists() || !privateKey.exists()) return null
        return try {
            AdbCrypto.loadAdbKeyPair(base64, privateKey, publicKey)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Makes and stores a new key pair; null when that fails.
     */
    fun writeNewCryptoConfig(dataDir: File): AdbCrypto? = try {
        AdbCrypto.generateAdbKeyPair(base64).also {
            it.saveAdbKeyPair(File(dataDir, PRIVATE_KEY_NAME), File(dataDir, PUBLIC_KEY_NAME))
        }
    } catch (e: Exception) {
        null
    }
}
