package co.garrebex.fluttv.community

/**
 * A Samsung Smart View remote key; the constant's name is the key code the TV takes.
 */
enum class SocketCommand {
    KEY_0, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9,
    KEY_UP, KEY_DOWN, KEY_LEFT, KEY_RIGHT, KEY_ENTER, KEY_RETURN, KEY_EXIT, KEY_HOME,
    KEY_MENU, KEY_INFO, KEY_SOURCE, KEY_MANUAL,
    KEY_VOLUP, KEY_VOLDOWN, KEY_MUTE, KEY_CHUP, KEY_CHDOWN, KEY_CH_LIST, KEY_PRECH,
    KEY_RED, KEY_GREEN, KEY_YELLOW, KEY_BLUE, KEY_TTX_MIX, KEY_REC;

    fun getCommand(): String = name
}
