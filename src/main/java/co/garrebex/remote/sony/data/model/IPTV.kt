/*
 * Holds one IPTV entry's title, ids, logo and group; only url can be reassigned.
 */
package co.garrebex.remote.sony.data.model

import androidx.annotation.Keep

@Keep
data class IPTV(
    val title: String,
    var url: String,
    val tvgId: String,
    val tvgLogo: String,
    val groupTitle: String
)
