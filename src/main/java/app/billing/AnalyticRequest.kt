/*
 * Turns an analytics event's attribute map into an Android Bundle, picking a typed put for each
 * value from its runtime type and logging any value it cannot place.
 */
package app.billing

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable

import java.io.Serializable

import timber.log.Timber

data class AnalyticRequest(val eventName: String, val data: Map<String, Any?>?) {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        // A null map yields an empty Bundle.
        data?.forEach {
            val key = it.key
            val value = it.value

            // Branches are tried top to bottom, so a String goes in as a CharSequence, a Bundle is
            // caught before the Parcelable case, and boxed Int, Long or Boolean fall through to
            // Serializable; a null value reaches else.
            when (value) {
                is IBinder -> bundle.putBinder(key, value)
                is Bundle -> bundle.putBundle(key, value)
                is Byte -> bundle.putByte(key, value)
                is ByteArray -> bundle.putByteArray(key, value)
                is Char -> bundle.putChar(key, value)
                is CharArray -> bundle.putCharArray(key, value)
                is CharSequence -> bundle.putCharSequence(key, value)
                is Float -> bundle.putFloat(key, value)
                is FloatArray -> bundle.putFloatArray(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is Serializable -> bundle.putSerializable(key, value)
                else -> {
                    // Unsupported value types are logged and skipped
                    Timber.tag("AnalyticRequest")
                    Timber.e(IllegalArgumentException("$value is of a type that is not currently supported"))
                }
            }
        }
        // eventName is not copied into the Bundle.
        return bundle
    }
}
