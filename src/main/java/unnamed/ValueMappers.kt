/*
 * Stateless helpers: one string concatenation, two wrappers around Compose runtime calls, a
 * three-way not-null check, and lookup tables mapping a kind from 1 upward to a numeric code or a
 * name. The file-level Suppress lets this code reach Compose runtime members that are not normally
 * visible here. toCode and responseCodeName share the numbering that _values lists, and kinds
 * outside a table either throw NullPointerException or return the text "null".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import androidx.compose.ui.node.ComposeUiNode
import kotlin.jvm.internal.Intrinsics

object ValueMappers {
    @JvmStatic
    fun concatWithChar(prefix: String, value: Any?, suffix: Char): String {
        // A null value is appended as the text null; concatWithChar("id=", 5, ';') gives "id=5;".
        return StringBuilder(prefix).append(value).append(suffix).toString()
    }

    @JvmStatic
    fun startAndApply(key: Int, composer: Composer, index: Int, action: ComposeUiNode.(Int) -> Unit) {
        // key is remembered before apply runs with index and action.
        composer.updateRememberedValue(key)
        composer.apply(index, action)
    }

    @JvmStatic
    fun checkParameters(
        first: Applier<*>?,
        firstName: String,
        second: SlotWriter?,
        secondName: String,
        third: RememberManager?,
        thirdName: String
    ) {
        // Checked in order, so the first null parameter throws and the later ones are not
        // examined.
        Intrinsics.checkNotNullParameter(first, firstName)
        Intrinsics.checkNotNullParameter(second, secondName)
        Intrinsics.checkNotNullParameter(third, thirdName)
    }

    @JvmStatic
    fun _values(): IntArray {
        // One value a kind, 1 to 12, in the order toCode and responseCodeName number them.
        return IntArray(12) { it + 1 }
    }

    @JvmStatic
    fun toCode(kind: Int): Int {
        // Kinds 2 to 12 return kind - 2, so kind 7 gives 5; kind 1 returns 65535, and any other
        // kind throws.
        if (kind == 1) {
            return 65535
        }
        if (kind == 2) {
            return 0
        }
        if (kind == 3) {
            return 1
        }
        if (kind == 4) {
            return 2
        }
        if (kind == 5) {
            return 3
        }
        if (kind == 6) {
            return 4
        }
        if (kind == 7) {
            return 5
        }
        if (kind == 8) {
            return 6
        }
        if (kind == 9) {
            return 7
        }
        if (kind == 10) {
            return 8
        }
        if (kind == 11) {
            return 9
        }
        if (kind != 12) {
            throw NullPointerException()
        }
        return 10
    }

    @JvmStatic
    fun addFour(first: Int, second: Int, third: Int, fourth: Int): Int {
        // Plain Int addition, so a sum past Int.MAX_VALUE wraps to a negative value.
        return first + second + third + fourth
    }

    @JvmStatic
    fun throwNull(first: Int, second: Int, cls: Class<*>?) {
        // Always throws; the arguments are ignored.
        throw NullPointerException()
    }

    @JvmStatic
    fun responseCodeName(kind: Int): String {
        // Kinds 1 to 12 follow toCode's numbering; other kinds return the text "null" rather than
        // throwing.
        if (kind == 1) {
            return "Unknown"
        }
        if (kind == 2) {
            return "NoError"
        }
        if (kind == 3) {
            return "FormErr"
        }
        if (kind == 4) {
            return "ServFail"
        }
        if (kind == 5) {
            return "NXDomain"
        }
        if (kind == 6) {
            return "NotImp"
        }
        if (kind == 7) {
            return "Refused"
        }
        if (kind == 8) {
            return "YXDomain"
        }
        if (kind == 9) {
            return "YXRRSet"
        }
        if (kind == 10) {
            return "NXRRSet"
        }
        if (kind == 11) {
            return "NotAuth"
        }
        if (kind == 12) {
            return "NotZone"
        }
        return "null"
    }

    @JvmStatic
    fun layerTypeName(kind: Int): String {
        if (kind == 1) {
            return "PRE_COMP"
        }
        if (kind == 2) {
            return "SOLID"
        }
        if (kind == 3) {
            return "IMAGE"
        }
        if (kind == 4) {
            // Kind 4 gives upper-case NULL, which differs from the lower-case "null" returned for
            // unknown kinds.
            return "NULL"
        }
        if (kind == 5) {
            return "SHAPE"
        }
        if (kind == 6) {
            return "TEXT"
        }
        if (kind == 7) {
            return "UNKNOWN"
        }
        return "null"
    }
}
