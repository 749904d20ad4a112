package co.garrebex.remote.sony.config

/**
 * The app's build values. Those that follow from the app itself are derived; the keys and links
 * that come with a release are settings (Java system properties), named beside each value.
 */
object AppEnvConfig {
    /** The app_name string. */
    const val appName = "Sony Remote"
    const val applicationName = "co.garrebex.remote.sony"
    const val playStoreUrl = "https://play.google.com/store/apps/details?id=$applicationName"

    val termUrl: String = System.getProperty("sony.remote.termUrl", "")
    val policyUrl: String = System.getProperty("sony.remote.policyUrl", "")
    val adjustToken: String = System.getProperty("sony.remote.adjustToken", "")
    val qonVersionApiKey: String = System.getProperty("sony.remote.qonVersionApiKey", "")
    val bannerAdIdAdmob: String = System.getProperty("sony.remote.bannerAdIdAdmob", "")
    val openAdIdAdmob: String = System.getProperty("sony.remote.openAdIdAdmob", "")
    val interstitialAdIdAdmob: String = System.getProperty("sony.remote.interstitialAdIdAdmob", "")
}
