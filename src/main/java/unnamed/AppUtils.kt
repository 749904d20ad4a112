@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.database.Cursor
import android.util.Base64

import co.garrebex.fluttv.service.chromecast.ChromeCastRepository

import com.adjust.sdk.AdjustSessionFailure
import com.adjust.sdk.OnSessionTrackingFailedListener

import java.util.ArrayList

import kotlinx.coroutines.flow.noImpl

/**
 * One instance serves as the callback for every interface listed here, so each override below must
 * keep to its own interface's contract.
 */
class AppUtils : pk.d_2, ob.j_2, yb.r.a_2, me.i_2, OnSessionTrackingFailedListener {

    companion object {

        @JvmStatic
        fun String.concatInt(x: Int) = this + x

        @JvmStatic
        fun buildMixed(prefix: String, first: Int, separator: String, second: Int, suffix: String) =
            StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)

        // Always throws: noImpl() never returns.
        @JvmStatic
        @Suppress("UNREACHABLE_CODE")
        fun createFlowSource(x: Int): oa.w_2 {
            noImpl()
            return oa.w_2(x)
        }

        @JvmStatic
        fun Number.renderWith(modifier: androidx.compose.ui.e_2?, name: String, composer: o0.j_2, key: Int) {
            this.toInt()
            // Throws NullPointerException, with name as the parameter in the message, when
            // modifier is null; composer.w(key) then does not run.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(modifier, name)
            composer.w(key)
        }

        @JvmStatic
        fun addFourStrings(list: ArrayList<String>, w: String, x: String, y: String, z: String) {
            list.add(w); list.add(x); list.add(y); list.add(z)
        }

        @JvmStatic
        fun restartComposer(composer: o0.j_2) {
            composer.J()
            composer.q()
            composer.J()
            composer.J()
        }

        @JvmStatic
        fun String.hashWith(salt: Int, factor: Int) = (this.hashCode() + salt) * factor

        @JvmStatic
        fun List<*>.hashListWith(salt: Int, factor: Int) = (this.hashCode() + salt) * factor

        /**
         * Unknown codes return the four-letter text "null", not a null reference.
         */
        @JvmStatic
        fun statusName(code: Int): String = when (code) {
            1 -> "INVALID"
            2 -> "FOUND_DOCUMENT"
            3 -> "NO_DOCUMENT"
            4 -> "UNKNOWN_DOCUMENT"
            else -> "null"
        }
    }

    // Builds one entry per cursor row from columns 1 to 3; column 3 holds optional Base64 data.
    override fun apply(o: Any?): Any {
        // The cast throws ClassCastException for anything other than a Cursor. Rows are read from
        // the cursor's current position, and this method does not close the cursor.
        val cursor = o as Cursor
        val encoding: ob.c_2 = yb.r.f
        val list = ArrayList<Any>()
        while (cursor.moveToNext()) {
            list += rb.s_2.a().apply {
                b(cursor.getString(1))
                c(bc.a_2.b(cursor.getInt(2)))
                // A null column 3 leaves b null. Malformed Base64 makes decode throw, which aborts
                // the whole list.
                b = cursor.getString(3)?.let { Base64.decode(it, 0) }
            }.a()
        }
        return list
    }

    override fun d(o: Any?): me.j_2 {
        val event = o as di.e_2
        // Any other input type fails the cast before the result is built.
        return me.m_2.e(null)
    }

    override fun onFinishedSessionTrackingFailed(failure: AdjustSessionFailure) {
        val forest = rr.a_2.a
        forest.b(LogMessages.tagged(forest, "Adjust", "SessionTrackingFailed: ").append(failure.jsonResponse).toString())
    }

    // Failures are ignored.
    override fun a(e: Exception?) {}

    override fun e(event: xk.b_2.a_2) {
        ChromeCastRepository.onCastEvent(event)
    }
}
