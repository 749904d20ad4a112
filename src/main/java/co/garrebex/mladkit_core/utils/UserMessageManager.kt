/*
 * Runs the UMP consent flow. requestConsentForm asks for a consent info update; on success it
 * moves to loadConsentForm, and on failure it reports the error. Right after issuing that request,
 * it also checks the current status and may complete at once. Every success path checks and sets
 * the shared isMobileAdsInitializeCalled flag, so once one path has completed, the others skip
 * onSuccess. Errors reach callers as a map with "code" and "message" keys, and
 * showPrivacyOptionsForm and reset work on the same consent information on their own.
 */
package co.garrebex.mladkit_core.utils

import android.app.Activity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

object UserMessageManager {
    /**
     * Nothing in this object clears the flag, so after the first completion, a later
     * requestConsentForm can still report errors but will not call onSuccess again.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Runs after a successful consent info update. A status of NOT_REQUIRED (1) or OBTAINED (3)
     * skips the form and completes at once. Any other status loads and shows a form.
     */
    private fun loadConsentForm(
        activity: Activity,
        onError: (error: Map<String, Any?>) -> Unit,
        onCompleted: () -> Unit
    ) {
        // Each dismissal goes through notifyConsentFormResult, which completes even when the form
        // reports an error.
        val callback = ConsentForm.OnConsentFormDismissedListener { formError ->
            notifyConsentFormResult(onError, onCompleted, formError)
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, callback)
    }

    private fun notifyConsentFormResult(
        onError: (error: Map<String, Any?>) -> Unit,
        onCompleted: () -> Unit,
        formError: FormError?
    ) {
        // An error is passed on, but it does not block the completion step below.
        if (formError != null) {
            onError(mapOf("code" to formError.errorCode, "message" to formError.message))
        }
        // This is skipped when another path has already completed, such as the immediate status
        // check in requestConsentForm.
        if (!isMobileAdsInitializeCalled.get()) {
            isMobileAdsInitializeCalled.set(true)
            onCompleted()
        }
    }

    /**
     * This is the failure path of the consent info update: the error here is never null, and
     * completion still follows the report.
     */
    private fun notifyConsentFormError(
        onError: (error: Map<String, Any?>) -> Unit,
        onCompleted: () -> Unit,
        formError: FormError
    ) {
        onError(mapOf("code" to formError.errorCode, "message" to formError.message))
        if (!isMobileAdsInitializeCalled.get()) {
            isMobileAdsInitializeCalled.set(true)
            onCompleted()
        }
    }

    /**
     * True only when the consent info reports 3 (OBTAINED).
     */
    fun isPrivacyOptionsRequired(activity: Activity): Boolean {
        val consentInfo = UserMessagingPlatform.getConsentInformation(activity.baseContext)
        return consentInfo.consentStatus == ConsentInformation.ConsentStatus.OBTAINED
    }

    /**
     * debugGeography is ignored unless at least one device id is given. onSuccess runs once the
     * consent is settled, also after an error (which onFailure gets first).
     */
    fun requestConsentForm(
        activity: Activity,
        deviceHashedIds: List<String> = listOf(),
        debugGeography: Int = 1,
        onSuccess: () -> Unit,
        onFailure: (error: Map<String, Any?>) -> Unit
    ) {
        val paramsBuilder = ConsentRequestParameters.Builder()
        // The builder is created even with no device ids, so a debug settings object is attached
        // to every request.
        val debugSettings = ConsentDebugSettings.Builder(activity)

        // Debug settings only apply when test device ids are given
        if (deviceHashedIds.isNotEmpty()) {
            deviceHashedIds.forEach {
                debugSettings.addTestDeviceHashedId(it)
            }
            debugSettings.setDebugGeography(debugGeography)
        }

        paramsBuilder.setConsentDebugSettings(debugSettings.build())

        val consentInformation = UserMessagingPlatform.getConsentInformation(activity.baseContext)

        val params = paramsBuilder.build()

        // The status check below does not wait for either of these callbacks.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { loadConsentForm(activity, onFailure, onSuccess) },
            { formError -> notifyConsentFormError(onFailure, onSuccess, formError) }
        )

        val consentStatus = consentInformation.consentStatus

        // Here a stored status lets success fire without waiting. For example, with OBTAINED from
        // an earlier run, onSuccess runs now. When loadConsentForm's dismissal arrives later, it
        // finds the flag set and skips a second onSuccess.
        if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED || consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            if (!isMobileAdsInitializeCalled.get()) {
                isMobileAdsInitializeCalled.set(true)
                onSuccess()
            }
        }
    }

    /**
     * Drops the stored consent, so the status reads UNKNOWN (0) until requestConsentForm runs
     * again.
     */
    fun reset(activity: Activity) {
        UserMessagingPlatform.getConsentInformation(activity.baseContext).reset()
    }

    fun showPrivacyOptionsForm(
        activity: Activity,
        onCompleted: (isSuccess: Boolean) -> Unit,
        onError: (error: Map<String, Any?>) -> Unit
    ) {
        // onCompleted gets true only when no error came back. On error, onError runs first and
        // then onCompleted(false).
        val dismissCallback = ConsentForm.OnConsentFormDismissedListener { formError ->
            if (formError != null) {
                onError(mapOf("code" to formError.errorCode, "message" to formError.message))
            }
            onCompleted(formError == null)
        }
        UserMessagingPlatform.showPrivacyOptionsForm(activity, dismissCallback)
    }
}
