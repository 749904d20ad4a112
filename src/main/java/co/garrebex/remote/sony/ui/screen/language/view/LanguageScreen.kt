/*
 * Renders the list of supported languages and marks the current one with a check icon. Tapping a
 * row posts a change request to the view model. The screen collects the view model's state with
 * lifecycle awareness and reads the current language from it, so a new emission moves the check
 * mark to another row. Rows come from listCountry, which is read once. The back button pops this
 * screen through cusPopStack.
 */
package co.garrebex.remote.sony.ui.screen.language.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusPopStack
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.widget.ToolBarBack

@Composable
fun LanguageScreen(
    navController: NavHostController,
    viewModel: LanguageViewModel = hiltViewModel(),
) {
    // Requires the composition's context to be a MainActivity, because this unchecked cast throws
    // otherwise. The activity goes into every change request.
    val activity = LocalContext.current as MainActivity
    val stateData by viewModel.viewState.collectAsStateWithLifecycle()
    // Keyed on the current language, so this value is recomputed whenever the state emits a
    // different one.
    val country = remember(stateData.languageCurrent) { stateData.languageCurrent }
    // Keyed on Unit, so listCountry is read once while this composable stays in the composition,
    // and later recompositions reuse that same list.
    val supportLanguages = remember(Unit) {
        listCountry
    }
    BaseView(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColor.background)
            .safeDrawingPadding(),
        topBar = {
            ToolBarBack(stringResource(R.string.language), onBack = {
                navController.cusPopStack(ScreenName.LanguageScreen)
            })
        },
        bottomBar = {}
    ) {
        // Applies the padding values that BaseView passes to its content lambda.
        LazyColumn(
            modifier = Modifier
                .background(color = AppColor.background)
                .padding(it),
        ) {
            // Each language code must be unique within listCountry, because LazyColumn rejects
            // duplicate item keys. Stable keys also keep each row's state tied to its language
            // when the list is recomposed.
            itemsIndexed(supportLanguages,
                key = { _, item -> item.code }
            ) { _, itemCountry ->
                key(itemCountry.code) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp)
                            .background(color = Color(0xFF292929))
                            .pointerInput(Unit) {
                                // The pointerInput block is keyed on Unit, so the tap detector is
                                // set up only once per row. The item key ties each row to one
                                // language code, so the captured itemCountry stays the right one.
                                detectTapGestures(
                                    onTap = {
                                        viewModel.postAction(
                                            LanguageAction.ChangeLanguage(
                                                itemCountry,
                                                activity
                                            )
                                        )
                                    }
                                )
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            modifier = Modifier.wrapContentWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                            ) {
                                // The flag is marked as decorative with a null description, so
                                // screen readers announce only the language name.
                                Image(
                                    painter = painterResource(id = itemCountry.icon),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(40.dp)
                                )
                            }
                            // displayName and icon are resource ids, so the label follows the
                            // app's current locale resources.
                            Text(
                                stringResource(id = itemCountry.displayName),
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .wrapContentWidth(),
                                textAlign = TextAlign.Center,
                                lineHeight = 28.sp,
                                style = AppTextStyle.typography.subtitle2.copy(color = Color.White)
                            )
                        }

                        // Only the row whose code matches the current language shows the check. If
                        // the current code matches no listed language, no row is marked.
                        if (country.code == itemCountry.code) {
                            Box(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(horizontal = 16.dp)
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_check),
                                    contentDescription = "ic_check",
                                    modifier = Modifier.size(24.dp),
                                    colorFilter = ColorFilter.tint(Color.White)
                                )
                            }
                        }
                    }
                    // Adds a divider below every row except the last, and uses equals for the
                    // comparison. For example, with three languages, dividers appear below the
                    // first and second rows only. Any item equal to the last one would also lose
                    // its divider.
                    if (supportLanguages.last() != itemCountry) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = Color.Gray
                        )
                    }
                }
            }
        }
    }
}
