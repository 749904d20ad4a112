/*
 * Two subscription modes; SUBS is the default mode in SubscriptionArg.
 */
package co.garrebex.remote.sony.ui.screen.subscription.data

enum class SubscriptionMode {
    SUBS,
    INTRO_SUBS
}
