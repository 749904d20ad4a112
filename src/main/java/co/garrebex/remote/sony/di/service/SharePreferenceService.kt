/*
 * Keeps the app's settings in one private SharedPreferences file through PrefsHelper: counters,
 * purchase-event and premium flags, a cached remote config, a language tag and favorite channel
 * ids. The init block assigns PrefsHelper.preferences, and every getter and setter below reads or
 * writes through it, so an instance must be built before any of them is used. Plain values go
 * straight into preferences under fixed string keys, while maps and lists are first turned into
 * JSON with Gson and stored as strings. Writes made here with editor.apply() update memory at once
 * and reach disk later.
 */
package co.garrebex.remote.sony.di.service

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import prefs.PrefsHelper
import timber.log.Timber

class SharePreferenceService(private val context: Context) : SharePreferenceInterface {
    /**
     * These strings are the names values are saved under; renaming one leaves the old entry
     * unread, and its getter returns the default.
     */
    private val kSharePref = "PrefShareKey"
    private val kNotFirstOpen = "kNotFirstOpen"
    private val kIsLocalPremium = "kIsLocalPremium"

    private val limitSessionCastPressed = "limitSessionCastPressed"
    private val limitSessionRemotePressed = "limitSessionRemotePressed"

    private val limitDayCastPressed = "limitDayCastPressed"
    private val limitDayRemotePressed = "limitDayRemotePressed"
    private val newDayOfMonth = "newDayOfMonth"

    private val limitCountAdsRemote = "limitCountAdsRemote"
    private val limitCountAdsCast = "limitCountAdsCast"
    private val limitCountAdsBottomBar = "limitCountAdsBottomBar"

    private val sendEventPurchaseSuccess = "sendEventPurchaseSuccess"
    private val sendEventPurchaseFail = "sendEventPurchaseFail"
    private val sendEventPurchaseCancel = "sendEventPurchaseCancel"

    private val countRatingLimit = "countRatingLimit"

    override fun setCountLimitAdsBottomBar(value: Int) {
        PrefsHelper.putInt(limitCountAdsBottomBar, value)
    }

    override fun setCountLimitAdsRemote(value: Int) {
        PrefsHelper.putInt(limitCountAdsRemote, value)
    }

    override fun setCountLimitAdsCast(value: Int) {
        PrefsHelper.putInt(limitCountAdsCast, value)
    }

    /**
     * Initializers and init blocks run in textual order, so only the keys declared above exist at
     * this point; keys declared further down are set afterwards and are read only by accessors
     * after construction. With kSharePref as it is, the file opened is "PrefShareKey_preferences".
     */
    init {
        // Falls back to the package name when no preference file name is set
        var sharePref = kSharePref
        if (TextUtils.isEmpty(kSharePref)) {
            sharePref = context.packageName
        }
        PrefsHelper.preferences = context.getSharedPreferences("${sharePref}_preferences", Context.MODE_PRIVATE)
    }

    override val getCountLimitAdsRemote: Int
        get() = PrefsHelper.getInt(limitCountAdsRemote)

    override val getCountLimitAdsCast: Int
        get() = PrefsHelper.getInt(limitCountAdsCast)

    override val getCountLimitAdsBottomBar: Int
        get() = PrefsHelper.getInt(limitCountAdsBottomBar)

    /**
     * A missing key reads as false, so a fresh install counts as not premium and as having sent no
     * purchase events.
     */
    override val isPremium: Boolean
        get() = PrefsHelper.preferences.getBoolean(kIsLocalPremium, false)

    override fun setIsPremium(value: Boolean) {
        PrefsHelper.putBoolean(kIsLocalPremium, value)
    }

    override fun setSendEventPurchaseSuccess(value: Boolean) {
        PrefsHelper.putBoolean(sendEventPurchaseSuccess, value)
    }

    override fun setSendEventPurchaseFail(value: Boolean) {
        PrefsHelper.putBoolean(sendEventPurchaseFail, value)
    }

    override fun setSendEventPurchaseCancel(value: Boolean) {
        PrefsHelper.putBoolean(sendEventPurchaseCancel, value)
    }

    override val getSendEventPurchaseSuccess: Boolean
        get() = PrefsHelper.preferences.getBoolean(sendEventPurchaseSuccess, false)

    override val getSendEventPurchaseFail: Boolean
        get() = PrefsHelper.preferences.getBoolean(sendEventPurchaseFail, false)

    override val getSendEventPurchaseCancel: Boolean
        get() = PrefsHelper.preferences.getBoolean(sendEventPurchaseCancel, false)

    private val remoteConfigKey = "remoteConfig"

    override fun setRemoteConfig(remoteConfig: Map<String, Any>) {
        // The whole map replaces any earlier one, stored as a single JSON object such as
        // {"limit":3}.
        val json = Gson().toJson(remoteConfig)
        val editor = PrefsHelper.preferences.edit()
        editor.putString(remoteConfigKey, json)
        editor.apply()
    }

    /**
     * A missing or blank entry gives null rather than an empty map. Other text goes to jsonToMap,
     * where Gson reads untyped numbers as Double, so a stored 3 comes back as 3.0 and must be
     * converted before comparing with an Int.
     */
    override val remoteConfig: Map<String, Any?>? get() {
        val json = PrefsHelper.preferences.getString(remoteConfigKey, "")
        return if (json.isNullOrBlank()) null else jsonToMap(json)
    }

    override val isNotFirstOpen: Boolean
        get() = PrefsHelper.preferences.getBoolean(kNotFirstOpen, false)

    /**
     * Only ever writes true; nothing in this class clears the flag again.
     */
    override fun setIsNotFirstOpen() {
        PrefsHelper.putBoolean(kNotFirstOpen, true)
    }

    override val getCountSessionLimitCast: Int
        get() = PrefsHelper.getInt(limitSessionCastPressed)
    override val getCountSessionLimitRemote: Int
        get() = PrefsHelper.getInt(limitSessionRemotePressed)

    override val getCountShowAds: Int
        get() = PrefsHelper.getInt(countShowAds)

    override fun setCountSessionLimitCast(value: Int) {
        PrefsHelper.putInt(limitSessionCastPressed, value)
    }

    override fun setCountSessionLimitRemote(value: Int) {
        PrefsHelper.putInt(limitSessionRemotePressed, value)
    }

    override fun setCountShowAds(value: Int) {
        PrefsHelper.putInt(countShowAds, value)
    }

    override fun setCountDayLimitCast(value: Int) {
        PrefsHelper.putInt(limitDayCastPressed, value)
    }

    override fun setCountDayLimitRemote(value: Int) {
        PrefsHelper.putInt(limitDayRemotePressed, value)
    }

    override val getCountDayLimitCast: Int
        get() = PrefsHelper.getInt(limitDayCastPressed)

    override val getCountDayLimitRemote: Int
        get() = PrefsHelper.getInt(limitDayRemotePressed)

    override val getNewDayOfMonth: Int
        get() = PrefsHelper.getInt(newDayOfMonth)

    override fun setNewDayOfMonth(value: Int) {
        PrefsHelper.putInt(newDayOfMonth, value)
    }

    override val getCountRatingLimit: Int
        get() = PrefsHelper.getInt(countRatingLimit)

    override fun setCountRatingLimit(value: Int) {
        PrefsHelper.putInt(countRatingLimit, value)
    }

    private val countShowAds = "countShowAds"

    private val language_key = "language_key"

    private fun persistLanguage(language: String) {
        val editor = PrefsHelper.preferences.edit()
        editor.putString(language_key, language)
        editor.apply()
    }

    fun getLanguage(): String? {
        return PrefsHelper.preferences.getString(language_key, null)
    }

    /**
     * Only saves the tag for getLanguage, which returns null until this has been called once.
     */
    fun setLocale(languageTag: String) {
        persistLanguage(languageTag)
    }

    private val favoriteChannelIds = "favoriteChannelIds"

    /**
     * Saved as a JSON array of strings that replaces the whole previous list; an empty list is
     * stored as [].
     */
    fun setFavoriteChannelIds(channelIds: List<String>) {
        val json = Gson().toJson(channelIds)
        val editor = PrefsHelper.preferences.edit()
        editor.putString(favoriteChannelIds, json)
        editor.apply()
    }

    /**
     * Returns an empty list both when nothing is stored and when the stored text fails to parse,
     * in which case the stack trace is logged under the MLTEST tag, so callers cannot tell the two
     * cases apart.
     */
    fun getFavoriteChannelIds(): List<String> {
        val json = PrefsHelper.preferences.getString(favoriteChannelIds, null)
        return if (json != null) {
            try {
                Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type)
            } catch (e: Exception) {
                Timber.tag("MLTEST").e(e.stackTraceToString())
                emptyList<String>()
            }
        } else {
            emptyList<String>()
        }
    }
}
