/*
 * Implements several single-letter interfaces with unrelated callbacks: b hands out the
 * ScheduledExecutorService held in ExecutorsRegistrar.a, f(true) runs a one-time setup that also
 * schedules a repeating task, c parses one JSON object into tg.r, and apply reads a Long from a
 * cursor. The companion holds static helpers with no shared state: StringBuilder appenders, a
 * format wrapper, calls on o0.k_2 made in a fixed order, and lookup tables mapping a kind number
 * from 1 upward to a string or number. Kinds outside a table either throw NullPointerException or
 * return the text "null".
 */
package unnamed

import android.database.Cursor
import android.util.JsonReader
import com.google.firebase.concurrent.ExecutorsRegistrar
import f9.o0_2
import java.io.IOException
import java.util.Arrays
import java.util.HashSet
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import o0.n2_2
import r1.c0_2

class ThreadAdapter() : lg.d_2<ScheduledExecutorService>, p.a_2<Cursor, Long>, u9.l_2.a_2, ug.a_2.a_3<tg.r>, rh.h {

    /**
     * The kind argument is ignored, so every instance behaves the same.
     */
    constructor(kind: Int) : this()

    override fun b(container: lg.u_2): ScheduledExecutorService {
        // The value is cast, so anything that is not a ScheduledExecutorService throws
        // ClassCastException here.
        return ExecutorsRegistrar.a.get() as ScheduledExecutorService
    }

    /**
     * A false argument does nothing; the class lock together with the atomic flag below lets the
     * setup run at most once however often or concurrently this is called.
     */
    override fun f(enabled: Boolean) {
        if (enabled) {
            val handlerClass = x9.d_2::class.java
            synchronized(handlerClass) {
                // The block is skipped when z9.a_2.b returns true for the class, and any throwable
                // inside is passed to z9.a_2.a with that class instead of reaching the caller.
                if (!z9.a_2.b(handlerClass)) {
                    try {
                        // Only the first call starts the monitoring.
                        if (!x9.d_2.a.getAndSet(true)) {
                            if (o0_2.c()) {
                                // Runs only when o0_2.c() is true; the scheduling below happens
                                // either way.
                                x9.d_2.a()
                            }
                            if (!z9.a_2.b(x9.a_2::class.java)) {
                                try {
                                    // Starts with no initial delay, then waits 500 ms between the
                                    // end of one run and the start of the next; a throw here goes
                                    // to z9.a_2.a and leaves the flag set.
                                    x9.a_2.b.scheduleWithFixedDelay(x9.a_2.d, 0L, 500, TimeUnit.MILLISECONDS)
                                } catch (e: Throwable) {
                                    z9.a_2.a(x9.a_2::class.java, e)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        z9.a_2.a(handlerClass, e)
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun c(reader: JsonReader): tg.r {
        reader.beginObject()
        var name: String? = null
        var importance: Int? = null
        var frames: tg.c0_2<Any?>? = null
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "frames" -> {
                    val list = ArrayList<Any?>()
                    reader.beginArray()
                    while (reader.hasNext()) {
                        // Each array element is parsed by ug.a_2.a; an empty array still counts as
                        // present.
                        list.add(ug.a_2.a(reader))
                    }
                    reader.endArray()
                    frames = tg.c0_2(list)
                }
                "name" -> {
                    name = reader.nextString()
                    if (name == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "importance" -> importance = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Collects every absent field so one exception names them all; for
        // {"name":"x","frames":[]} the message is "Missing required properties: importance".
        var missing = if (name == null) " name" else ""
        if (importance == null) {
            missing = missing + " importance"
        }
        if (frames == null) {
            missing = androidx.activity.b_2.b(missing, " frames")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // importance cannot be null here because the check above throws whenever it is.
        return tg.r(name, importance!!, frames)
    }

    override fun apply(cursor: Cursor): Long {
        // Reads column 0 of the current row, so the cursor must already point at a row.
        return cursor.getLong(0)
    }

    companion object {
        @JvmStatic
        fun appendClassName(cls: Class<*>, builder: StringBuilder, suffix: String): String {
            // Returns everything in the builder, including text it held before this call.
            builder.append(cls.name)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendBoth(builder: StringBuilder, first: String, second: String): String {
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }

        @JvmStatic
        fun formatArgs(args: Array<Any?>, count: Int, format: String, message: String): String {
            // Only the first count arguments are passed; Arrays.copyOf pads with nulls when count
            // exceeds the array and throws on a negative count. Formatting uses the default
            // locale.
            val result = String.format(format, *Arrays.copyOf(args, count))
            Intrinsics.checkNotNullExpressionValue(result, message)
            return result
        }

        @JvmStatic
        fun callAndCreateBuilder(target: rr.a_2.a_3, value: String, initial: String): StringBuilder {
            // target.f runs before the new builder is created.
            target.f(value)
            return StringBuilder(initial)
        }

        @JvmStatic
        fun changedFlagsAndEnd(
            composer: o0.k_2,
            first: Boolean,
            second: Boolean,
            third: Boolean,
            fourth: Boolean
        ): n2_2? {
            // The four flags go to W in parameter order, then Z's result is returned.
            composer.W(first)
            composer.W(second)
            composer.W(third)
            composer.W(fourth)
            return composer.Z()
        }

        @JvmStatic
        fun measurePolicyInGroup(
            composer: o0.k_2,
            startKey: Int,
            value: z0.b_2,
            flag: Boolean,
            policyComposer: o0.k_2,
            endKey: Int
        ): c0_2 {
            composer.w(startKey)
            // The policy is computed between the two w calls, with startKey before it and endKey
            // after it.
            val policy = z.j_2.c(value, flag, policyComposer)
            composer.w(endKey)
            return policy
        }

        // Throws the parameter-is-null exception when the value is 0.
        @JvmStatic
        fun checkNotZero(value: Int, parameterName: String) {
            if (value == 0) {
                Intrinsics.throwParameterIsNullNPE(parameterName)
            }
        }

        @JvmStatic
        fun addFour(set: HashSet<in String>, first: String, second: String, third: String, fourth: String) {
            // A duplicate string leaves the set unchanged.
            set.add(first)
            set.add(second)
            set.add(third)
            set.add(fourth)
        }

        @JvmStatic
        fun errorScopeMessage(kind: Int): String {
            // Kinds 1 to 10 map to message templates whose %s placeholders are left for the caller
            // to fill; any other kind throws NullPointerException.
            if (kind == 1) {
                return "No member resolution should be done on captured type, it used only during constraint system resolution"
            }
            if (kind == 2) {
                return "Scope for integer literal type (%s)"
            }
            if (kind == 3) {
                return "Error scope for erased receiver type"
            }
            if (kind == 4) {
                return "Scope for abbreviation %s"
            }
            if (kind == 5) {
                return "Scope for stub type %s"
            }
            if (kind == 6) {
                return "A scope for common supertype which is not a normal classifier"
            }
            if (kind == 7) {
                return "Scope for error type %s"
            }
            if (kind == 8) {
                return "Scope for unsupported type %s"
            }
            if (kind == 9) {
                return "Error scope for class %s with arguments: %s"
            }
            if (kind != 10) {
                throw NullPointerException()
            }
            return "Error resolution candidate for call %s"
        }

        @JvmStatic
        fun toLongIndex(kind: Int): Long {
            // Kind k from 1 to 5 returns k - 1, so kind 3 gives 2; other kinds throw.
            if (kind == 1) {
                return 0L
            }
            if (kind == 2) {
                return 1L
            }
            if (kind == 3) {
                return 2L
            }
            if (kind == 4) {
                return 3L
            }
            if (kind != 5) {
                throw NullPointerException()
            }
            return 4L
        }

        @JvmStatic
        fun toShortCode(kind: Int): Int {
            // Kinds 2 to 5 return kind - 1 as toLongIndex does, but kind 1 returns 65535 instead
            // of 0; other kinds throw.
            if (kind == 1) {
                return 65535
            }
            if (kind == 2) {
                return 1
            }
            if (kind == 3) {
                return 2
            }
            if (kind == 4) {
                return 3
            }
            if (kind != 5) {
                throw NullPointerException()
            }
            return 4
        }

        @JvmStatic
        fun throwNull(value: Any?, first: Int, second: Int, third: Int) {
            // Throws whatever the arguments are; none of them is read.
            throw NullPointerException()
        }

        @JvmStatic
        fun localityName(kind: Int): String {
            // Only kinds 1 to 3 are mapped; anything else throws.
            if (kind == 1) {
                return "AppLocal"
            }
            if (kind == 2) {
                return "DeviceGlobal"
            }
            if (kind != 3) {
                throw NullPointerException()
            }
            return "Default"
        }

        @JvmStatic
        fun optionName(kind: Int): String {
            // Unlike the tables above, an unknown kind returns the text "null" rather than a null
            // reference or an exception.
            if (kind == 1) {
                return "Unknown"
            }
            if (kind == 2) {
                return "LLQ"
            }
            if (kind == 3) {
                return "UL"
            }
            if (kind == 4) {
                return "NSID"
            }
            if (kind == 5) {
                return "Owner"
            }
            return "null"
        }

        @JvmStatic
        fun eventName(kind: Int): String {
            // Only kinds 1 and 2 are mapped; others return the text "null".
            if (kind == 1) {
                return "SERVICE_UPDATE"
            }
            if (kind == 2) {
                return "REFRESH_COMPLETE"
            }
            return "null"
        }
    }
}
