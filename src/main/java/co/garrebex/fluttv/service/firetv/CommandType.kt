package co.garrebex.fluttv.service.firetv

/**
 * What the last shell command sent over ADB was, so that its output is read the right way.
 */
enum class CommandType {
    NONE,
    LISTAPP
}
