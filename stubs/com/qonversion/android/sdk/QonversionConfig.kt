/*
 * Stand-in for the Qonversion SDK (subscription analytics): it records what the app gives it and
 * sends nothing.
 */
package com.qonversion.android.sdk

import android.content.Context
import com.qonversion.android.sdk.dto.QLaunchMode

class QonversionConfig private constructor(val projectKey: String, val launchMode: QLaunchMode) {
    class Builder(context: Context, private val projectKey: String, private val launchMode: QLaunchMode) {
        fun build() = QonversionConfig(projectKey, launchMode)
    }
}
