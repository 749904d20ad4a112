/*
 * Holds analytics event names as compile-time string constants, each value spelled the same as its
 * constant's name, so call sites pass a checked identifier instead of a raw literal.
 */
package co.garrebex.remote.sony.data.adjust.analytics

object AnalyticEvent {
    /**
     * The intro steps are numbered constants; intro_step_subscription is declared separately at
     * the end rather than beside them.
     */
    const val intro_step_1 = "intro_step_1"
    const val intro_step_2 = "intro_step_2"
    const val intro_step_3 = "intro_step_3"
    /**
     * Purchase outcomes from the intro subscription screen come as a success and fail pair, like
     * the remote, mirroring, pin and cast pairs below.
     */
    const val intro_subscription_purchase_success = "intro_subscription_purchase_success"
    const val intro_subscription_purchase_fail = "intro_subscription_purchase_fail"
    const val tabbar_clicked = "tabbar_clicked"
    const val connect_device_list_dismiss = "connect_device_list_dismiss"
    /**
     * Status-style names describe a state rather than an action, so senders may add that state as
     * a parameter.
     */
    const val connect_status = "connect_status"
    const val user_remote_click = "user_remote_click"
    const val user_remote_click_fail = "user_remote_click_fail"
    const val go_premium = "go_premium"
    const val cast_choose_type = "cast_choose_type"
    const val network_status = "network_status"
    const val add_favourite_channel = "add_favourite_channel"
    const val no_channel_imported = "no_channel_imported"
    const val channel_launch_app = "channel_launch_app"
    const val mirroring_success = "mirroring_success"
    const val mirroring_fail = "mirroring_fail"
    const val enter_pin_success = "enter_pin_success"
    const val enter_pin_fail = "enter_pin_fail"
    const val choose_screen_mirroring = "choose_screen_mirroring"
    const val cast_success = "cast_success"
    const val cast_fail = "cast_fail"
    const val touch_pad_use = "touch_pad_use"
    const val voice_assistant_use = "voice_assistant_use"
    const val send_text_use = "send_text_use"
    const val turn_on_noti = "turn_on_noti"
    const val run_app = "run_app"
    const val intro_subscription_close_top = "intro_subscription_close_top"
    const val intro_step_subscription = "intro_step_subscription"
}
