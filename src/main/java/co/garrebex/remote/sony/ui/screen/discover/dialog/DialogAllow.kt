/*
 * Shows a modal dialog with an image, a centered description and one confirm button, whose
 * visibility flag is owned by the caller. A dismiss request and the button both set showDialog to
 * false, but only the button also calls onGotIt. Dialog is called every time this function
 * composes, so the dialog disappears only when the caller stops composing it once the flag is
 * false.
 */
package co.garrebex.remote.sony.ui.screen.discover.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color127
import co.garrebex.remote.sony.ui.theme.Color7FF
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle

@Composable
public fun DialogAllow(showDialog: MutableState<Boolean>, onGotIt: () -> Unit) {
  // Keyed on showDialog, so the lambda is kept across recompositions and rebuilt only when a
  // different state object is passed.
  val onDismissRequest = remember(showDialog) {
    { showDialog.value = false }
  }
  Dialog(onDismissRequest = onDismissRequest) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .background(Color127, RoundedCornerShape(16.dp))
        .padding(horizontal = 16.dp, vertical = 24.dp)
    ) {
      // The 2:1 aspect ratio ties the height to the width, e.g. a 328dp-wide dialog leaves 296dp
      // after the 16dp side padding, giving a 148dp-tall image.
      Image(
        painter = painterResource(R.drawable.bg_allow),
        contentDescription = "icon_allow",
        modifier = Modifier.fillMaxWidth().aspectRatio(2.0F)
      )
      // maxLines caps the description at five lines, and text past that is not shown.
      Text(
        text = stringResource(R.string.dialog_allow_description),
        modifier = Modifier.padding(vertical = 16.dp),
        textAlign = TextAlign.Center,
        maxLines = 5,
        style = AppTextStyle.typography.body1.copy(color = ColorWhite, fontSize = 16.sp, lineHeight = 19.sp)
      )
      // clickableSingle comes before background and padding in the chain, so the whole padded
      // rounded area reacts to the tap.
      Text(
        text = stringResource(R.string.lb_got_it),
        modifier = Modifier
          .clickableSingle {
            // Close the dialog before notifying the caller
            showDialog.value = false
            onGotIt()
          }
          .background(Color7FF, RoundedCornerShape(12.dp))
          .padding(horizontal = 32.dp, vertical = 12.dp),
        style = AppTextStyle.typography.h1.copy(color = ColorWhite, fontSize = 18.sp, lineHeight = 21.sp)
      )
    }
  }
}
