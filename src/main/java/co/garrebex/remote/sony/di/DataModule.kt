/*
 * Supplies preference storage typed as SharePreferenceInterface, building a new
 * SharePreferenceService on every call.
 */
package co.garrebex.remote.sony.di

import android.content.Context

import co.garrebex.remote.sony.di.service.SharePreferenceInterface
import co.garrebex.remote.sony.di.service.SharePreferenceService

object DataModule {
    fun provideSharePreference(context: Context): SharePreferenceInterface {
        return SharePreferenceService(context)
    }
}
