/*
 * Maps each on-screen remote button to its image resource and to the commands it sends over two
 * channels: a Command and a SocketCommand. Either command may be null, so a button can work on one
 * channel, on both, or on neither, and callers must check the field for the channel in use.
 * Several buttons share a command or an image, so the mapping is not one-to-one in either
 * direction.
 */
package co.garrebex.remote.sony.data.model

import co.garrebex.fluttv.community.Command
import co.garrebex.fluttv.community.SocketCommand
import co.garrebex.remote.sony.R

/**
 * res holds a drawable, color or string resource id depending on the entry, so a caller has to
 * know which kind to load; the digit and lettered keys use strings, OK and ENTER a color.
 */
enum class RemoteKey(
    val res: Int,
    val cmd: Command? = null,
    val socketCmd: SocketCommand? = null
) {
    KEYBOARD(R.drawable.ic_keyboard, Command.KEYBOARD),
    REPLACE(R.drawable.ic_replace, Command.INSTANT_REPLAY),
    /**
     * The fully qualified Command here is the same type as the imported Command used on other
     * entries.
     */
    OPTION(R.drawable.ic_option, co.garrebex.fluttv.community.Command.OPTION),
    /**
     * DIRECTION and TRACKPAD carry no command at all.
     */
    DIRECTION(R.drawable.ic_direction),
    TRACKPAD(R.drawable.ic_trackpad),
    /**
     * The four arrows share one drawable and differ only in their commands.
     */
    LEFT(R.drawable.ic_back, Command.LEFT, SocketCommand.KEY_LEFT),
    RIGHT(R.drawable.ic_back, Command.RIGHT, SocketCommand.KEY_RIGHT),
    UP(R.drawable.ic_back, Command.UP, SocketCommand.KEY_UP),
    DOWN(R.drawable.ic_back, Command.DOWN, SocketCommand.KEY_DOWN),
    PREVIOUS(R.drawable.ic_previous, co.garrebex.fluttv.community.Command.SEEK_BACKWARD),
    /**
     * PLAY sends the play-pause toggle, while ONLY_PLAY and PAUSE send one-way commands.
     */
    PLAY(R.drawable.ic_play, Command.PLAY_PAUSE),
    ONLY_PLAY(R.drawable.ic_play_audio, Command.PLAY),
    NEXT(R.drawable.ic_next, co.garrebex.fluttv.community.Command.SEEK_FORWARD),
    /**
     * BACK and RETURN both send Command.BACK; only RETURN also has a socket command.
     */
    BACK(R.drawable.ic_media_back, co.garrebex.fluttv.community.Command.BACK),
    HOME(R.drawable.ic_home, co.garrebex.fluttv.community.Command.HOME, SocketCommand.KEY_HOME),
    MUTE(R.drawable.ic_mute, co.garrebex.fluttv.community.Command.MUTE, SocketCommand.KEY_MUTE),
    VOL_UP(
        R.drawable.ic_vol_up,
        co.garrebex.fluttv.community.Command.VOLUME_UP,
        SocketCommand.KEY_VOLUP
    ),
    VOL_DOWN(
        R.drawable.ic_vol_down,
        co.garrebex.fluttv.community.Command.VOLUME_DOWN,
        SocketCommand.KEY_VOLDOWN
    ),
    /**
     * OK and ENTER send different Command values but the same socket KEY_ENTER.
     */
    OK(R.color.white, co.garrebex.fluttv.community.Command.OK, SocketCommand.KEY_ENTER),
    ENTER(R.color.white, co.garrebex.fluttv.community.Command.ENTER, SocketCommand.KEY_ENTER),
    RETURN(R.drawable.ic_return, co.garrebex.fluttv.community.Command.BACK, SocketCommand.KEY_RETURN),
    /**
     * SETTING and KEY_MENU share socket KEY_MENU, and E_MANUAL, CH_LIST and KEY_MENU share
     * Command.KEY_MENU.
     */
    SETTING(R.drawable.ic_setting, co.garrebex.fluttv.community.Command.SETTING, SocketCommand.KEY_MENU),
    E_MANUAL(R.drawable.ic_manual, co.garrebex.fluttv.community.Command.KEY_MENU, SocketCommand.KEY_MANUAL),
    /**
     * EXIT works only over the socket; KEY_EXIT below covers the Command side with Command.EXIT.
     */
    EXIT(R.drawable.ic_exit, null, socketCmd = SocketCommand.KEY_EXIT),
    KEY_0(R.string.lb_0, co.garrebex.fluttv.community.Command.KEY_NUMBER_0, SocketCommand.KEY_0),
    KEY_1(R.string.lb_1, co.garrebex.fluttv.community.Command.KEY_NUMBER_1, SocketCommand.KEY_1),
    KEY_2(R.string.lb_2, co.garrebex.fluttv.community.Command.KEY_NUMBER_2, SocketCommand.KEY_2),
    KEY_3(R.string.lb_3, co.garrebex.fluttv.community.Command.KEY_NUMBER_3, SocketCommand.KEY_3),
    KEY_4(R.string.lb_4, co.garrebex.fluttv.community.Command.KEY_NUMBER_4, SocketCommand.KEY_4),
    KEY_5(R.string.lb_5, co.garrebex.fluttv.community.Command.KEY_NUMBER_5, SocketCommand.KEY_5),
    KEY_6(R.string.lb_6, co.garrebex.fluttv.community.Command.KEY_NUMBER_6, SocketCommand.KEY_6),
    KEY_7(R.string.lb_7, co.garrebex.fluttv.community.Command.KEY_NUMBER_7, SocketCommand.KEY_7),
    KEY_8(R.string.lb_8, co.garrebex.fluttv.community.Command.KEY_NUMBER_8, SocketCommand.KEY_8),
    KEY_9(R.string.lb_9, co.garrebex.fluttv.community.Command.KEY_NUMBER_9, SocketCommand.KEY_9),
    /**
     * TTX, PRE_CH, SOURCE and EMPTY have only a socket command; EMPTY sends KEY_REC.
     */
    TTX(R.drawable.ic_ttx, socketCmd = SocketCommand.KEY_TTX_MIX),
    PRE_CH(R.drawable.ic_pre_ch, socketCmd = SocketCommand.KEY_PRECH),
    /**
     * The lettered keys send the four color commands on both channels; POINT_1_LG to POINT_4_LG
     * send the same Command values with no socket command.
     */
    KEY_A(R.string.lb_a, co.garrebex.fluttv.community.Command.KEY_RED, SocketCommand.KEY_RED),
    KEY_B(R.string.lb_b, co.garrebex.fluttv.community.Command.KEY_GREEN, SocketCommand.KEY_GREEN),
    KEY_C(R.string.lb_c, co.garrebex.fluttv.community.Command.KEY_YELLOW, SocketCommand.KEY_YELLOW),
    KEY_D(R.string.lb_d, co.garrebex.fluttv.community.Command.KEY_BLUE, SocketCommand.KEY_BLUE),
    CH_LIST(R.drawable.ic_list, co.garrebex.fluttv.community.Command.KEY_MENU, SocketCommand.KEY_CH_LIST),
    /**
     * INFO sends Command.KEY_GUIDE, the same as KEY_GUIDE, while KEY_INFO sends Command.KEY_INFO.
     */
    INFO(R.drawable.ic_info, co.garrebex.fluttv.community.Command.KEY_GUIDE, SocketCommand.KEY_INFO),
    SOURCE(R.drawable.ic_source, socketCmd = SocketCommand.KEY_SOURCE),
    EMPTY(R.drawable.ic_empty, socketCmd = SocketCommand.KEY_REC),
    POWER(R.drawable.bg_power_lg, co.garrebex.fluttv.community.Command.POWER),
    SEARCH(R.drawable.ic_remote_search, co.garrebex.fluttv.community.Command.SEARCH),
    POINT_1_LG(R.drawable.bg_point_1_lg, co.garrebex.fluttv.community.Command.KEY_RED),
    POINT_2_LG(R.drawable.bg_point_2_lg, co.garrebex.fluttv.community.Command.KEY_GREEN),
    POINT_3_LG(R.drawable.bg_point_3_lg, co.garrebex.fluttv.community.Command.KEY_YELLOW),
    POINT_4_LG(R.drawable.bg_point_4_lg, co.garrebex.fluttv.community.Command.KEY_BLUE),
    PAUSE(R.drawable.ic_pause, co.garrebex.fluttv.community.Command.PAUSE),
    /**
     * LIVE, INPUT, WEB and VOICE have no command; INPUT shares its drawable with KEY_INPUT, which
     * does have one.
     */
    LIVE(R.drawable.ic_live),
    INPUT(R.drawable.ic_input),
    SMART(R.drawable.ic_smart, co.garrebex.fluttv.community.Command.KEY_SMART),
    APP(R.drawable.ic_app, co.garrebex.fluttv.community.Command.APP),
    D3(R.drawable.ic_3d, co.garrebex.fluttv.community.Command.KEY_3D),
    KEY_GUIDE(R.drawable.ic_guide, co.garrebex.fluttv.community.Command.KEY_GUIDE),
    WEB(R.drawable.ic_web),
    /**
     * Channel up and down reuse the arrow drawable.
     */
    KEY_CHUP(R.drawable.ic_back, co.garrebex.fluttv.community.Command.CH_UP, SocketCommand.KEY_CHUP),
    KEY_CHDOWN(R.drawable.ic_back, co.garrebex.fluttv.community.Command.CH_DOWN, SocketCommand.KEY_CHDOWN),
    KEY_MENU(R.string.menu, co.garrebex.fluttv.community.Command.KEY_MENU, SocketCommand.KEY_MENU),
    KEY_INPUT(R.drawable.ic_input, co.garrebex.fluttv.community.Command.KEY_INPUT),
    /**
     * KEY_RELOAD reuses the REPLACE drawable but sends KEY_RELOAD instead of INSTANT_REPLAY.
     */
    KEY_RELOAD(R.drawable.ic_replace, co.garrebex.fluttv.community.Command.KEY_RELOAD),
    KEY_PIC(R.string.pic, co.garrebex.fluttv.community.Command.KEY_PIC),
    /**
     * From here to the end no entry has a socket command, and VOICE has no command either.
     */
    KEY_MINUS(R.drawable.ic_minus, co.garrebex.fluttv.community.Command.KEY_MINUS),
    KEY_VUDU(R.drawable.ic_vudu, co.garrebex.fluttv.community.Command.KEY_VUDU),
    KEY_NETFLIX(R.drawable.ic_netflix, co.garrebex.fluttv.community.Command.KEY_NETFLIX),
    KEY_PRIME_VIDEO(R.drawable.ic_prime_video, co.garrebex.fluttv.community.Command.KEY_PRIME_VIDEO),
    KEY_XUMO(R.drawable.ic_xumo, co.garrebex.fluttv.community.Command.KEY_XUMO),
    KEY_HULU(R.drawable.ic_hulu, co.garrebex.fluttv.community.Command.KEY_HULU),
    KEY_IHEART_RADIO(R.drawable.ic_iheart_radio, co.garrebex.fluttv.community.Command.KEY_IHEART_RADIO),
    KEY_EXIT(R.string.exit, co.garrebex.fluttv.community.Command.EXIT),
    KEY_WATCH_FREE(R.string.watch_free, co.garrebex.fluttv.community.Command.KEY_WATCH_FREE),
    KEY_CC(R.string.cc, co.garrebex.fluttv.community.Command.KEY_CC),
    KEY_INFO(R.string.info, co.garrebex.fluttv.community.Command.KEY_INFO),
    DOT(R.string.dot, co.garrebex.fluttv.community.Command.DOT),
    TV(R.string.tv, co.garrebex.fluttv.community.Command.KEY_TV),
    VOICE(R.drawable.ic_mic),
    HDMI(R.drawable.ic_hdmi, co.garrebex.fluttv.community.Command.KEY_HDMI),
    /**
     * Jump is mixed case, so code that looks entries up by name must use that exact spelling.
     */
    Jump(R.drawable.ic_restore, co.garrebex.fluttv.community.Command.JUMP)
}
