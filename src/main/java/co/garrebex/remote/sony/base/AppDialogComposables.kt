package co.garrebex.remote.sony.base

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import co.garrebex.remote.sony.R

/**
 * Shared composable lambdas; every caller gets the same instance.
 */
object AppDialogComposables {
    // Label shown on the dialog's confirm button
    val okText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.ok))
    }
}
