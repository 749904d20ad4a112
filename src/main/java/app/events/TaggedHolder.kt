/*
 * Stores an int kind and two untyped values, and serves as the callback for several interfaces,
 * each override casting first and second to the types it needs. The secondary constructors fix the
 * kind: 5 for an adapter with a SparseArray, 2 for an eq0, 0 for a j1_2 and 9 for a wj.n0_2.
 * Calling an override on an instance built with other types throws ClassCastException, so each
 * instance must go only to the callback matching its constructor.
 */
package app.events

import android.content.Context
import android.os.RemoteException
import android.util.SparseArray
import android.view.MotionEvent
import com.google.android.gms.internal.ads.a80
import com.google.android.gms.internal.ads.dn_2
import com.google.android.gms.internal.ads.e80
import com.google.android.gms.internal.ads.eq0
import com.google.android.gms.internal.ads.h30
import com.google.android.gms.internal.ads.il_2
import com.google.android.gms.internal.ads.j81
import com.google.android.gms.internal.ads.jm2
import com.google.android.gms.internal.ads.kp1
import com.google.android.gms.internal.ads.lq1
import com.google.android.gms.internal.ads.mn0
import com.google.android.gms.internal.ads.om2
import com.google.android.gms.internal.ads.pm2
import com.google.android.gms.internal.ads.pr0
import com.google.android.gms.internal.ads.qf2
import com.google.android.gms.internal.ads.r10
import com.google.android.gms.internal.ads.um2
import com.google.android.gms.internal.ads.x60
import com.google.android.gms.internal.ads.y31
import com.google.android.gms.internal.ads.zf1
import com.google.android.gms.internal.ads.zi0
import app.events.j1_2
import org.json.JSONObject

/** Holds two values for several callbacks; [kind] tells which role an instance plays. */
class TaggedHolder(val kind: Int, val first: Any?, val second: Any?) : r10, dn_2,
    a80, zf1, j81, pm2, ce.z0_2 {

    constructor(kind: Int, first: String?, second: Any?) : this(kind, first as Any?, second)

    /**
     * Copies only the keys the adapter reports, in adapter order, into a new array sized to
     * adapter.b().
     */
    constructor(adapter: com.google.android.gms.internal.ads.i4_2, array: SparseArray<qf2>) : this(5, adapter, SparseArray<qf2>(adapter.b()).also { result ->
        for (i in 0 until adapter.b()) {
            val key = adapter.a(i)
            // A reported key that is absent from array throws NullPointerException here.
            val value = array[key]!!
            result.append(key, value)
        }
    })

    constructor(eq: eq0) : this(2, "_videoMediaView", eq)

    constructor(info: j1_2) : this(0, try {
        info.d()
    } catch (e: RemoteException) {
        // When d() throws, the error is handed to h30.e and first becomes null, so toString then
        // returns an empty string.
        h30.e("", e)
        null
    }, info)

    constructor(source: wj.n0_2) : this(9, source, source.b.g(null).f(null).b(true))

    override fun a_6() {
        (first as y31).c.y3(second as il_2?)
    }

    fun getFlag(index: Int): Boolean {
        return (first as com.google.android.gms.internal.ads.i4_2).a[index]
    }

    override fun d(i: Int, item: zi0, intArray: IntArray): lq1 {
        um2.j
        val builder = kp1()
        // The range 0..0 runs once, so only intArray[0] is read and intArray must not be empty.
        for (index in 0..0) {
            builder.v(om2(i, item, index, second as jm2?, intArray[index], first as String?))
        }
        return builder.A()
    }

    override fun h(e: e80) {
        val context: Context = second as Context
        e.k2(td.b_2(context), first as String?, context.packageName)
    }

    override fun o() {
        val target: mn0? = (second as eq0).d
        // Nothing happens when the eq0 has no d; otherwise the call runs while holding that
        // object's lock.
        if (target != null) {
            val name = first as String?
            synchronized(target) { target.l.I(name) }
        }
    }

    override fun toString(): String {
        return when (kind) {
            0 -> (first as String?) ?: ""
            else -> super.toString()
        }
    }

    override fun a(): JSONObject? {
        return null
    }

    override fun b_5(): Any {
        val b1 = ce.i0_2.b
        // Throws NullPointerException if ce.i0_2.b is null.
        return ce.p_2(first as ce.b1_2?, b1!!)
    }

    override fun b(): JSONObject? {
        return null
    }

    override fun e(o: Any?) {}

    override fun g(event: MotionEvent?) {}

    override fun j(text: String?, code: Int, extra: String?, flag: Boolean) {
        // The four parameters are ignored; this cast throws unless first is a pr0.
        first as pr0
        val listener = second as x60
        listener.t0()
        listener.v0().q()
    }
}
