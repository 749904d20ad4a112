package co.garrebex.mladkit_core.utils

import android.app.Activity
import android.util.Log
import ce.e1_2
import ce.e_2
import ce.f0_2
import ce.h
import ce.i0_2
import ce.j1_2
import ce.o_2
import ce.q_2
import ce.v_2
import com.google.android.gms.internal.ads.wg_2
import app.events.c3_2
import app.events.f3_2
import app.events.p2_2
import q5.c_2
import app.remote.player.j_2
import u1.k3_2
import uf.f_2
import discovery.x_2
import java.util.concurrent.atomic.AtomicBoolean

object UserMessageManager {
    /**
     * Shared by every path that calls onCompleted, so only the first completion runs it. reset
     * leaves it set.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Runs after a successful consent info update. A stored status of 1 or 3 skips the form and
     * completes at once. Any other status loads a form.
     */
    private fun loadConsentForm(
        activity: Activity,
        onError: (error: Map<String, Any?>) -> Unit,
        onCompleted: () -> Unit
    ) {
        val callback = uf.b_2.a_2 { formError ->
            notifyConsentFormResult(onError, onCompleted, formError)
        }
        val consentInformation = v_2.a(activity).b()

        // The stored consent status is only read once a consent info update has been requested
        val consentInfoUpdateCalled = synchronized(consentInformation.d) { consentInformation.f }
        val consentStatus =
            if (!consentInfoUpdateCalled) 0 else consentInformation.a.b.getInt("consent_status", 0)

        if (consentStatus == 1 || consentStatus == 3) {
            callback.a(null)
        } else {
            val formManager = v_2.a(activity).c()

            i0_2.a()

            val loadCallback = k3_2(activity, callback)

            val loadErrorCallbackImpl = j_2(18, callback)

            i0_2.a()

            // Without a form reference nothing can be built, so the error goes to the load error
            // callback and loading stops.
            var reference = formManager.c.get() as q_2?

            if (reference == null) {
                loadErrorCallbackImpl.j(e1_2(3, "No available form can be built.").a())
                return
            }

            val builder = formManager.a.b_5() as x_2
            builder.c = reference

            val builtForm = h(builder.b as e_2, reference)

            (builtForm.a.b_5() as o_2).b(
                loadCallback,
                loadErrorCallbackImpl
            )
        }
    }

    /**
     * Reports any error first and then still completes, so an error never blocks onCompleted.
     */
    private fun notifyConsentFormResult(
        onError: (error: Map<String, Any?>) -> Unit,
        onCompleted: () -> Unit,
        formError: f_2?
    ) {
        if (formError != null) {
            onError(mapOf("code" to formError.a, "message" to formError.b))
        }
        if (!isMobileAdsInitializeCalled.get()) {
            isMobileAdsInitializeCalled.set(true)
            onCompleted()
        }
    }

    /**
     * Used when the info update fails. Here the error is never null.
     */
    private fun notifyConsentFormError(
        onError: (error: Map<String, Any?>) -> Unit,
        onCompleted: () -> Unit,
        formError: f_2
    ) {
        onError(mapOf("code" to formError.a, "message" to formError.b))
        if (!isMobileAdsInitializeCalled.get()) {
            isMobileAdsInitializeCalled.set(true)
            onCompleted()
        }
    }

    /**
     * True only when the consent info reports 3.
     */
    fun isPrivacyOptionsRequired(activity: Activity): Boolean {
        val consentInfo = v_2.a(activity.baseContext).b()
        return consentInfo.a() == 3
    }

    /**
     * debugGeography is ignored unless at least one device id is given.
     */
    fun requestConsentForm(
        activity: Activity,
        deviceHashedIds: List<String> = listOf(),
        debugGeography: Int = 1,
        onCompleted: () -> Unit,
        onError: (error: Map<String, Any?>) -> Unit
    ) {
        val paramsBuilder = uf.e_2.a_2()
        val debugSettings = uf.a_2
            .a_3(activity)

        // Debug settings only apply when test device ids are given
        if (deviceHashedIds.isNotEmpty()) {
            deviceHashedIds.forEach {
                debugSettings.a.add(it)
            }
            debugSettings.c = debugGeography
        }

        paramsBuilder.a = debugSettings.a()

        val consentInformation = v_2.a(activity.baseContext).b()

        val params = uf.e_2(paramsBuilder)

        // Marks the update as requested before it is queued, so the status reads below and in
        // loadConsentForm use stored values instead of 0.
        synchronized(consentInformation.d) {
            consentInformation.f = true
        }
        consentInformation.h = params
        val updateExecutor = consentInformation.b
        // On success the form is loaded. On failure the error is reported and completion still
        // runs.
        updateExecutor.c.execute(
            j1_2(
                updateExecutor,
                activity,
                params,
                { loadConsentForm(activity, onError, onCompleted) },
                { formError -> notifyConsentFormError(onError, onCompleted, formError) }
            )
        )

        // A stored status of 1 or 3 completes now without waiting for the update. The shared flag
        // keeps the later callback from completing a second time.
        val consentInfoUpdateCalled = synchronized(consentInformation.d) { consentInformation.f }
        val consentStatus =
            if (!consentInfoUpdateCalled) 0 else consentInformation.a.b.getInt("consent_status", 0)

        if (consentStatus == 1 || consentStatus == 3) {
            if (!isMobileAdsInitializeCalled.get()) {
                isMobileAdsInitializeCalled.set(true)
                onCompleted()
            }
        }
    }

    /**
     * Drops the cached form, stored keys and consent prefs, and marks the update as not requested.
     * Status reads return 0 until requestConsentForm runs again.
     */
    fun reset(activity: Activity) {
        val consentInfo = v_2.a(activity.baseContext).b()
        consentInfo.c.c.set(null)

        val consentStore = consentInfo.a
        val storedKeys = consentStore.c
        f0_2.b(consentStore.a, storedKeys)
        storedKeys.clear()
        consentStore.b.edit().remove("stored_info").remove("consent_status").remove("consent_type").apply()
        synchronized(
            consentInfo.d
        ) {
            consentInfo.f = false
        }
    }

    /**
     * onCompleted gets true only when dismissCallback receives no error.
     */
    fun showPrivacyOptionsForm(
        activity: Activity,
        onCompleted: (isSuccess: Boolean) -> Unit,
        onError: (error: Map<String, Any?>) -> Unit
    ) {
        val dismissCallback = uf.b_2.a_2 { formError ->
            if (formError != null) {
                onError(mapOf("code" to formError.a, "message" to formError.b))
            }
            onCompleted(formError == null)
        }

        val formManager = v_2.a(activity).c()
        i0_2.a()
        val consentInfo = v_2.a(activity).b()
        if (consentInfo == null) {

            i0_2.a.post(
                c3_2(
                    10,
                    dismissCallback
                )
            )
        } else if (consentInfo.c.c.get() == null && consentInfo.a() != 2) {
            // With no cached form and a status other than 2, the callback is posted first. A retry
            // of the info update starts only if an update was requested before and no retry is
            // running.
            i0_2.a.post(
                wg_2(
                    5,
                    dismissCallback
                )
            )
            // Retry the consent info update once if it was requested before
            val consentInfoUpdateCalled = synchronized(consentInfo.d) { consentInfo.f }
            if (consentInfoUpdateCalled) {
                val retryInProgress = synchronized(consentInfo.e) { consentInfo.g }
                if (!retryInProgress) {
                    // Set before the update is queued, so a later call logs instead of starting
                    // another retry.
                    synchronized(consentInfo.e) {
                        consentInfo.g = true
                    }
                    val requestParameters: uf.e_2 = consentInfo.h
                    val successCallback = c_2(13, consentInfo)
                    val failureCallback = p2_2(6, consentInfo)
                    val updateExecutor = consentInfo.b
                    updateExecutor.c.execute(
                        j1_2(
                            updateExecutor,
                            activity, requestParameters, successCallback, failureCallback
                        )
                    )
                    return
                }
            }
            Log.w(
                "UserMessagingPlatform",
                "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + (synchronized(
                    consentInfo.d
                ) { consentInfo.f }) + ", retryRequestIsInProgress=" + (synchronized(
                    consentInfo.e
                ) { consentInfo.g })
            )
            return
        } else if (consentInfo.a() == 2) {
            // Status 2 posts the callback without showing any form.
            i0_2.a.post(
                mc.k_2(
                    16,
                    dismissCallback
                )
            )
        } else {
            // A cached form is shown, and a follow-up task is queued on formManager's executor.
            // With no cached form, the callback is posted instead.
            val form = formManager.d.get() as uf.b_2?
            if (form != null) {
                form.a(activity, dismissCallback)
                formManager.b.execute(
                    f3_2(16,
                        formManager
                    ))
            } else {
                i0_2.a.post(
                    mc.l_2(
                        3,
                        dismissCallback
                    )
                )
                return
            }
        }
    }
}
