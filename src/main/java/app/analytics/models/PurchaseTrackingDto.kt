package app.analytics.models

import uo.b_2
import uo.g_2
import uo.p_2
import wo.e_2
import yo.b0_2
import yo.c2_2
import yo.j0_2
import yo.p1_2
import yo.s0_2

/**
 * All nine fields default to null, so an input with no known keys decodes to an all-null instance.
 */
@g_2
data class PurchaseTrackingDto(val screenName: String? = null, val sourceName: String? = null, val price: Double? = null, val rawPrice: Double? = null, val currency: String? = null, val productId: String? = null, val appVersion: String? = null, val status: String? = null, val dayTrials: Int? = null) {

    /** Used by the serializer; each bit of [seenMask] marks a field that was read. */
    constructor(seenMask: Int, screenName: String?, sourceName: String?, price: Double?, rawPrice: Double?, currency: String?, productId: String?, appVersion: String?, status: String?, dayTrials: Int?) : this(if (seenMask and 1 == 0) null else screenName, if (seenMask and 2 == 0) null else sourceName, if (seenMask and 4 == 0) null else price, if (seenMask and 8 == 0) null else rawPrice, if (seenMask and 16 == 0) null else currency, if (seenMask and 32 == 0) null else productId, if (seenMask and 64 == 0) null else appVersion, if (seenMask and 128 == 0) null else status, if (seenMask and 256 == 0) null else dayTrials) {
        if (seenMask and 0 != 0) {
            a0.j0_2.f0(seenMask, 0, PurchaseTrackingDtoSerializer.descriptor)
        }
    }

    /**
     * The label reads PurchaseTrackingDTO with short keys such as screen and source. It differs
     * from both the property names and the serial names.
     */
    override fun toString(): String {
        return "PurchaseTrackingDTO(screen=$screenName, source=$sourceName, price=$price, rawPrice=$rawPrice, currency=$currency, productId=$productId, appVersion=$appVersion, status=$status, dayTrials=$dayTrials)"
    }

    companion object {
        fun serializer(): b_2<PurchaseTrackingDto> {
            return PurchaseTrackingDtoSerializer
        }
    }

    object PurchaseTrackingDtoSerializer : j0_2<PurchaseTrackingDto> {
        /**
         * The order of the k calls fixes element indices 0..8, which childSerializers, deserialize
         * and serialize all rely on. A reorder must be mirrored in all three. rawPrice travels
         * under the serial name "value", and every element is flagged true.
         */
        override val descriptor: e_2 = p1_2("com.garrebex.obdetia.models.PurchaseTrackingDTO", this, 9).apply {
            k("screen_name", true)
            k("source_name", true)
            k("price", true)
            k("value", true)
            k("currency", true)
            k("productId", true)
            k("app_version", true)
            k("status", true)
            k("dayTrials", true)
        }

        override fun childSerializers(): Array<b_2<*>> {
            // Entry n is the serializer for descriptor element n, so the order must follow the k
            // calls above.
            return arrayOf(
                vo.a_2.c(c2_2.a),
                vo.a_2.c(c2_2.a),
                vo.a_2.c(b0_2.a),
                vo.a_2.c(b0_2.a),
                vo.a_2.c(c2_2.a),
                vo.a_2.c(c2_2.a),
                vo.a_2.c(c2_2.a),
                vo.a_2.c(c2_2.a),
                vo.a_2.c(s0_2.a)
            )
        }

        override fun deserialize(decoder: xo.c_2): PurchaseTrackingDto {
            val composite = decoder.b_5(descriptor)
            composite.r()
            var flag = true
            var screenName: String? = null
            var sourceName: String? = null
            var price: Double? = null
            var rawPrice: Double? = null
            var currency: String? = null
            var productId: String? = null
            var appVersion: String? = null
            var status: String? = null
            var dayTrials: Int? = null
            var seenMask = 0

            // Elements may arrive in any order until index -1 ends the loop. A repeated element
            // overwrites the earlier value, and an index outside 0..8 throws p_2.
            while (flag) {
                val index = composite.u(descriptor)
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        screenName = composite.s(descriptor, 0, c2_2.a, screenName)
                        // Each element sets its own bit. For example, input holding only price and
                        // currency gives seenMask 4 or 16 = 20, and the constructor keeps just
                        // those two fields.
                        seenMask = seenMask or 1
                    }

                    1 -> {
                        sourceName = composite.s(descriptor, 1, c2_2.a, sourceName)
                        seenMask = seenMask or 2
                    }

                    2 -> {
                        price = composite.s(descriptor, 2, b0_2.a, price)
                        seenMask = seenMask or 4
                    }

                    3 -> {
                        rawPrice = composite.s(descriptor, 3, b0_2.a, rawPrice)
                        seenMask = seenMask or 8
                    }

                    4 -> {
                        currency = composite.s(descriptor, 4, c2_2.a, currency)
                        seenMask = seenMask or 16
                    }

                    5 -> {
                        productId = composite.s(descriptor, 5, c2_2.a, productId)
                        seenMask = seenMask or 32
                    }

                    6 -> {
                        appVersion = composite.s(descriptor, 6, c2_2.a, appVersion)
                        seenMask = seenMask or 64
                    }

                    7 -> {
                        status = composite.s(descriptor, 7, c2_2.a, status)
                        seenMask = seenMask or 128
                    }

                    8 -> {
                        dayTrials = composite.s(descriptor, 8, s0_2.a, dayTrials)
                        seenMask = seenMask or 256
                    }

                    else -> throw p_2(index)
                }
            }

            // The composite is closed only after every element has been read.
            composite.c(descriptor)
            return PurchaseTrackingDto(seenMask, screenName, sourceName, price, rawPrice, currency, productId, appVersion, status, dayTrials)
        }

        override fun serialize(encoder: xo.d_2, value: PurchaseTrackingDto) {
            val d = encoder.b(descriptor)
            val value_ = value
            Companion
            // A null field is skipped unless d.Q(descriptor) is true. If dayTrials is null, for
            // example, no dayTrials element is written.
            if (d.Q(descriptor) || value_.screenName != null) d.C(descriptor, 0, c2_2.a, value_.screenName)
            if (d.Q(descriptor) || value_.sourceName != null) d.C(descriptor, 1, c2_2.a, value_.sourceName)
            if (d.Q(descriptor) || value_.price != null) d.C(descriptor, 2, b0_2.a, value_.price)
            if (d.Q(descriptor) || value_.rawPrice != null) d.C(descriptor, 3, b0_2.a, value_.rawPrice)
            if (d.Q(descriptor) || value_.currency != null) d.C(descriptor, 4, c2_2.a, value_.currency)
            if (d.Q(descriptor) || value_.productId != null) d.C(descriptor, 5, c2_2.a, value_.productId)
            if (d.Q(descriptor) || value_.appVersion != null) d.C(descriptor, 6, c2_2.a, value_.appVersion)
            if (d.Q(descriptor) || value_.status != null) d.C(descriptor, 7, c2_2.a, value_.status)
            if (d.Q(descriptor) || value_.dayTrials != null) d.C(descriptor, 8, s0_2.a, value_.dayTrials)
            d.c(descriptor)
        }

        override fun typeParametersSerializers(): Array<b_2<*>> {
            return ce.g_2.B
        }
    }
}
