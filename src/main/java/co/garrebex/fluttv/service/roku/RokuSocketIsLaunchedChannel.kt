package co.garrebex.fluttv.service.roku

import android.util.Log

import co.garrebex.fluttv.service.roku.network.ApiRukoService

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

import rr.a_2

/**
 * Emits nothing if launchApp fails, true once launched, and on "Not Found" false first and
 * possibly true afterwards.
 */
internal suspend fun RokuSocket.isLaunchedChannel(appId: String): Flow<Boolean> = flow {

    try {
        val result = runCatching { ApiRukoService.getInstance().rokuClient.launchApp(appId) }
        val error = result.exceptionOrNull()

        if (error != null) {
            val logger = a_2.a
            logger.f(RokuSocket.TAG)
            logger.a("LaunchApp Error $error")
            // A launch error ends the flow with no value, whereas exceptions thrown below emit
            // false.
            return@flow
        } else {
            val string = result.getOrThrow()
            val logger = a_2.a
            logger.f(RokuSocket.TAG)
            logger.a("LaunchApp %s", string)

            if (string.c() == "OK"
                || string.c() == "No Content"
            ) {
                // Success is reported only after a 500 ms pause.
                delay(500)
                emit(true)
            } else if (string.c() == "Not Found") {
                // Collectors get false before the install check runs, so a later true can follow.
                emit(false)
                isInstalledApp(appId).collectLatest {
                    if (it == false) {
                        // Not installed: install the channel
                        val rokuClient = ApiRukoService.getInstance().rokuClient
                        // The install flow is drained, but nothing is emitted after installing.
                        rokuClient.install(appId).collectLatest { }
                    }
                    else {
                        // If Installed
                        delay(500)
                        emit(true)
                    }
                }

            } else {
                isInstalledApp( appId).collectLatest { isInstalled ->
                    if (isInstalled == false) {
                        // Not installed: install the channel
                        val rokuClient = ApiRukoService.getInstance().rokuClient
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
        val logger = a_2.a
        logger.f("_isLaunchedChannel")
        logger.b(Log.getStackTraceString(e))
        // Any exception from the launch, check or install steps ends the flow with false.
        emit(false)
    }
}
