/*
 * Builds a cold flow that asks the device client to launch a channel and reports whether it ended
 * up running. The text of the launch response picks the branch. When that text is neither success
 * value, the result of isInstalledApp decides between installing the channel and emitting true.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log

import co.garrebex.fluttv.service.roku.network.ApiRukoService

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

import timber.log.Timber

internal suspend fun RokuSocket.isLaunchedChannel(appId: String): Flow<Boolean> = flow {

    try {
        // runCatching turns a thrown launch failure into a result, so the error branch ends the
        // flow with no emission at all, unlike the outer catch, which emits false.
        val result = runCatching { ApiRukoService.instance.getRokuClient().launchApp(appId) }
        val error = result.exceptionOrNull()

        if (error != null) {
            Timber.tag(RokuSocket.TAG)
            Timber.d("LaunchApp Error $error")
            return@flow
        } else {
            val string = result.getOrThrow()
            Timber.tag(RokuSocket.TAG)
            Timber.d("LaunchApp %s", string)

            if (string.message() == "OK"
                || string.message() == "No Content"
            ) {
                // Both success texts wait half a second before reporting true, and nothing else is
                // emitted on this path.
                delay(500)
                emit(true)
            } else if (string.message() == "Not Found") {
                // "Not Found" emits false first, so a collector may see false followed by true
                // when isInstalledApp reports the channel as installed.
                emit(false)
                isInstalledApp(appId).collect {
                    if (it == false) {
                        // Not installed: install the channel
                        val rokuClient = ApiRukoService.instance.getRokuClient()
                        rokuClient.install(appId).collectLatest { }
                    }
                    else {
                        // If Installed
                        delay(500)
                        emit(true)
                    }
                }

            } else {
                isInstalledApp( appId).collect { isInstalled ->
                    if (isInstalled == false) {
                        // Not installed: install the channel
                        val rokuClient = ApiRukoService.instance.getRokuClient()
                        rokuClient.install(appId).collectLatest { }
                    }
                    else {
                        // If Installed
                        delay(500)
                        emit(true)
                    }
                }
            }
        }
    } catch (e: Exception) {
        Timber.tag("_isLaunchedChannel")
        Timber.e(Log.getStackTraceString(e))
        emit(false)
    }
}
