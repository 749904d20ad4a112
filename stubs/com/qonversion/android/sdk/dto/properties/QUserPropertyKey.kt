/*
 * Stand-in for the Qonversion SDK (subscription analytics): it records what the app gives it and
 * sends nothing.
 */
package com.qonversion.android.sdk.dto.properties

enum class QUserPropertyKey {
    AdvertisingId,
    FirebaseAppInstanceId
}
