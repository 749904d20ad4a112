/*
 * Draws a remote key's image stretched over the given area, and reports that same key to the
 * caller when the area is tapped.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.widget.clickableSingle

@Composable
fun ButtonColorLG(remoteKey: RemoteKey, modifier: Modifier = Modifier, onClick : (RemoteKey)-> Unit ) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickableSingle {
                // The key passed in is handed back, so one callback can serve many buttons.
                onClick(remoteKey)
            }
    ) {
        // FillBounds stretches the drawable to the box, ignoring its aspect ratio.
        Image(
            painter = painterResource(id = remoteKey.res),
            contentDescription = remoteKey.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds)
    }
}
