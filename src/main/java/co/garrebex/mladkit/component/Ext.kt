package co.garrebex.mladkit.component

import co.garrebex.mladkit.manager.CNativeAd

/**
 * Returns null when the wrapper holds no ad. Absent text becomes "" and an absent icon stays null.
 */
fun CNativeAd.toAdContents(): AdContents? {
    val nativeAd = ad ?: return null
    return AdContents(
        nativeAd.e() ?: "",
        nativeAd.c() ?: "",
        (if (nativeAd.f() == null) null else AdImage(
            nativeAd.f()!!.c,
            nativeAd.f()!!.b,
            nativeAd.f()!!.d
        )),
        nativeAd.j(),
        nativeAd.b() ?: "",
        nativeAd.d() ?: "",
        nativeAd.h() ?: "",
        nativeAd.k() ?: "",
        nativeAd.g().map { image ->
            AdImage(
                image.c(),
                image.a(),
                image.b()
            )
        }
    )
}
