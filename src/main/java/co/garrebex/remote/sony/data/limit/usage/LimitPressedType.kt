/*
 * Names the two kinds of press whose use is limited.
 */
package co.garrebex.remote.sony.data.limit.usage

enum class LimitPressedType {
    Cast, Remote
}
