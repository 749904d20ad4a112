/*
 * Renders the settings tab: a premium banner at the top, then one card per settings group, with
 * one tappable row per item. The screen reads its group map from SettingViewModel and the premium
 * flag from AppPremiumManager's store state. It passes both down to SettingGroup, which maps each
 * item type to an action: navigation, a browser or mail intent, a share sheet, a restore request,
 * or toggling premium. SettingItem draws each row and sends Rate Us taps to a rating popup instead
 * of running the action directly.
 */
package co.garrebex.remote.sony.ui.screen.setting.view

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.config.AppEnvConfig
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusNavigate
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.composables.HSpacing
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.rating.view.RatingPopUp
import co.garrebex.remote.sony.ui.screen.setting.data.SettingGroup
import co.garrebex.remote.sony.ui.screen.setting.data.SettingItem
import co.garrebex.remote.sony.ui.screen.setting.data.SettingItemsModel
import co.garrebex.remote.sony.ui.screen.setting.viewmodel.SettingViewModel
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionAction
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.AppThemeManager
import co.garrebex.remote.sony.ui.theme.Color4C4
import co.garrebex.remote.sony.ui.theme.Color929
import co.garrebex.remote.sony.ui.theme.ColorA4A
import co.garrebex.remote.sony.ui.theme.ColorB9A
import co.garrebex.remote.sony.ui.theme.ColorD3D
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.gradientBackground
import co.garrebex.remote.sony.widget.clickableSingle

@Composable
fun SettingScreen(
    paddingValues: PaddingValues,
    navController: NavController,
    viewModel: SettingViewModel = hiltViewModel(),
    userPremiumViewModel: AppPremiumManager = hiltViewModel(),
    subscriptionViewModel: SubscriptionViewModel = hiltViewModel(),
) {
    // Both flows are collected with lifecycle awareness, so they stop updating while the screen is
    // below the started state.
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val storekitState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()
    // Keyed on the flag itself, so the remembered value is recomputed whenever
    // storekitState.isPremium changes and always equals it.
    var isPremium = remember(storekitState.isPremium) { storekitState.isPremium }
    // The remember key is the map from the view state, so a new state instance wraps a fresh
    // mutableStateOf around the new map; the same instance keeps the old wrapper.
    val settingGroups by remember(state.settingGroups) { mutableStateOf(state.settingGroups) }

    val context = LocalContext.current
    // In the modifier chain, the padding comes after the gradient modifier. The gradient modifier
    // is applied to the full size, while the scaffold content is inset by paddingValues.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .gradientBackground(
                listOf(
                    Color(0x990029FF),
                    Color.Transparent,
                    Color.Transparent,
                    Color.Transparent,
                ),
                -45f,
            )
            .padding(paddingValues),
        topBar = {},
        backgroundColor = ColorTransparent,
    ) {
        Column {
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The banner image sets the box height through FillWidth scaling, and the text
                // column below is laid over it. Tapping only navigates while the user is not
                // premium; for premium users the tap does nothing.
                Image(
                    painter = painterResource(id = R.drawable.bg_setting_gosubs),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableSingle {
                            if (!isPremium) {
                                // Passes "SETTING" in SubscriptionArg to tell the subscription
                                // screen which entry point opened it.
                                navController.navigateWithArg(
                                    ScreenName.SubscriptionScreen,
                                    SubscriptionArg("SETTING"),
                                    true,
                                )
                            }
                        },
                    contentScale = ContentScale.FillWidth,
                )
                // The text is anchored to the vertical centre of the banner's left edge and
                // limited to 60% of its width, so two-line titles wrap before reaching the right
                // side of the image.
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 32.dp)
                        .fillMaxWidth(0.6f),
                ) {
                    // The headline switches between the go-premium call to action and the VIP
                    // message. The unlock subtitle below it appears only for non-premium users.
                    Text(
                        if (!isPremium) stringResource(R.string.go_premium) else stringResource(R.string.you_are_vip_user),
                        maxLines = 2,
                        style = AppTextStyle.typography.h1.copy(
                            color = ColorWhite,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    )
                    if (!isPremium) {
                        Text(
                            stringResource(R.string.unlock_all_feature),
                            modifier = Modifier.padding(top = 2.dp),
                            maxLines = 2,
                            style = AppTextStyle.typography.h1.copy(
                                color = Color4C4,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                            )
                        )
                    }
                }
            }
            LazyColumn {
                // With an empty map, no group rows are emitted and the list holds only the bottom
                // spacer.
                if (settingGroups.keys.isNotEmpty()) {
                    // Groups appear in the map's key iteration order.
                    val groups = settingGroups.keys.toList()
                    itemsIndexed(groups) { _, group ->
                        // The debug group is never shown in the list
                        if (group != SettingGroup.DEBUG) {
                            // The map lookup is nullable, so a missing entry draws an empty card
                            // rather than failing.
                            SettingGroup(
                                navController,
                                context,
                                title = stringResource(group.title),
                                listItems = settingGroups[group] ?: emptyList(),
                                isPremium = isPremium,
                                upgradePremium = {
                                    subscriptionViewModel.updateDebugPremium(!isPremium)
                                },
                                restore = {
                                    subscriptionViewModel.postAction(SubscriptionAction.Restore)
                                }
                            )
                        }
                    }
                }
                // The trailing 72dp item leaves empty space after the last group inside the
                // scrollable area.
                item {
                    VSpacing(72.dp)
                }
            }
        }
    }
}

@Composable
fun SettingGroup(
    navController: NavController,
    context: Context,
    title: String,
    listItems: List<SettingItemsModel>,
    isPremium: Boolean,
    upgradePremium: () -> Unit,
    restore: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp)
    ) {
        // Group titles are shown uppercased whatever the case of the string resource.
        Text(
            title.uppercase(),
            style = AppTextStyle.typography.h1.copy(
                color = ColorB9A,
                fontSize = 16.sp,
            )
        )
        VSpacing(12.dp)
        // All rows of one group share a single rounded card, and the dividers between rows are
        // drawn by each SettingItem.
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color929)
        ) {
            // Every row except the last gets a divider. With three items, indices 0 and 1 get one
            // and index 2 does not, so no line touches the card's bottom edge.
            listItems.forEachIndexed { index, model ->
                SettingItem(
                    item = model,
                    addDivider = index != (listItems.size - 1),
                    onClick = {
                        when (model.type) {
                            SettingItem.Restore -> restore()

                            SettingItem.TermOfService -> {
                                // Any exception, such as having no app that can open the URL, is
                                // caught and ignored, so the tap then has no visible effect.
                                try {
                                    val i = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://app-vendor.example/policies/#tos")
                                    )
                                    // NEW_TASK lets the activity start even when the context is
                                    // not an Activity, since that needs a new task.
                                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    ContextCompat.startActivity(context, i, null)
                                } catch (_: Exception) {
                                }
                            }

                            SettingItem.ChangeLanguage -> {
                                navController.cusNavigate(ScreenName.LanguageScreen, true)
                            }

                            SettingItem.ContactUs -> {
                                // Reads this app's own package info for the version name placed in
                                // the mail subject.
                                val packageInfo: PackageInfo = context.packageManager
                                    .getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
                                // The support tier in the subject follows the premium flag.
                                val supportTitle: String = if (isPremium) {
                                    "Premium Support"
                                } else {
                                    "Support"
                                }
                                // The subject is built from a fixed prefix, the version name and
                                // the support tier. For example, versionName 1.2.0 with premium
                                // gives a subject ending in "1.2.0 - Premium Support".
                                val subject: String = String.format(
                                    "[Android] Sony Remote %1\$s - %2\$s",
                                    packageInfo.versionName,
                                    supportTitle
                                )
                                val supportEmail = "support@app-vendor.example"
                                val bodyPackageInfo: PackageInfo = context.packageManager
                                    .getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
                                // From API 28, longVersionCode returns a Long; before that, the
                                // deprecated versionCode returns an Int. Typing the result as Any
                                // lets either value go into the string template below.
                                @Suppress("DEPRECATION")
                                val buildVersion: Any =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        bodyPackageInfo.longVersionCode
                                    } else {
                                        bodyPackageInfo.versionCode
                                    }
                                // trimIndent removes the common leading spaces and the blank first
                                // and last lines, so each device field starts at column zero in
                                // the mail body.
                                val bodyText: String =
                                    """
        Device Type: ${Build.DEVICE},
        App Version: ${bodyPackageInfo.versionName},
        Build Version: $buildVersion,
        Device Model: ${Build.MODEL},
        OS version: ${Build.VERSION.SDK_INT},
        Brand: ${Build.BRAND},
        Manufacturer: ${Build.MANUFACTURER},
        Lights: null
        
    """.trimIndent()

                                // SENDTO with a bare mailto: URI limits the handlers to mail apps.
                                // The recipient goes in EXTRA_EMAIL, which must be a String array.
                                val intent =
                                    Intent(Intent.ACTION_SENDTO)
                                intent.data = Uri.parse("mailto:")
                                intent.putExtra(
                                    Intent.EXTRA_EMAIL,
                                    arrayOf(supportEmail)
                                )
                                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                                intent.putExtra(Intent.EXTRA_TEXT, bodyText)
                                // With no mail app installed, startActivity throws, and the
                                // exception is caught so the tap does nothing.
                                try {
                                    context.startActivity(intent)
                                } catch (_: Exception) {
                                }
                            }

                            // Same pattern as the terms link: a view intent on a new task, with
                            // failures swallowed.
                            SettingItem.PrivacyPolicy -> {
                                try {
                                    val i = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://app-vendor.example/policies/")
                                    )
                                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    ContextCompat.startActivity(context, i, null)
                                } catch (_: Exception) {
                                }
                            }

                            // A tap on the Rate Us row never reaches this branch directly, because
                            // SettingItem opens the rating popup instead. This branch runs only
                            // when RatingPopUp calls the onClick it was given.
                            SettingItem.RateUs -> {
                                try {
                                    val i = Intent(
                                        Intent.ACTION_VIEW, Uri.parse(
                                            AppEnvConfig.playStoreUrl
                                        )
                                    )
                                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    ContextCompat.startActivity(context, i, null)
                                } catch (_: Exception) {
                                }
                            }

                            // Builds a plain-text share message that links to the store listing,
                            // using the package name as the listing id.
                            SettingItem.ShareApp -> {
                                val appID = context.packageName
                                val myIntent = Intent()
                                myIntent.setAction(Intent.ACTION_SEND)
                                myIntent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    "Check out the App at: https://play.google.com/store/apps/details?id=$appID"
                                )
                                myIntent.setType("text/plain")
                                // The intent is not wrapped in a chooser or a try block, so the
                                // system decides how to pick the receiving app.
                                context.startActivity(myIntent)
                            }

                            // Item types not listed in this when are ignored and do nothing when
                            // tapped.
                            SettingItem.Premium -> upgradePremium()

                            else -> {}
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun SettingItem(
    item: SettingItemsModel,
    addDivider: Boolean = false,
    onClick: () -> Unit,
) {
    // Each row holds its own dialog flag, starting false, and hands it to RatingPopUp below; the
    // Rate Us row shows it, and the popup opens the row's store page for a high rating.
    val isShowingDialog = remember { mutableStateOf(false) }
    // BottomCenter alignment places the optional divider Spacer at the bottom edge of the row,
    // while the Row fills the whole box above it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppDimens.buttonHeight)
            .clickableSingle { if (item.type == SettingItem.RateUs) isShowingDialog.value = true else onClick() },
        contentAlignment = Alignment.BottomCenter
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = AppDimens.regularSpacing),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon sits in a circular badge. The clip comes before the background and border,
            // so both follow the circle, and the padding leaves space between the border and the
            // 18dp image.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(ColorA4A)
                    .border(1.dp, ColorD3D, CircleShape)
                    .padding(AppDimens.smallSpacing)
            ) {
                Image(
                    painter = painterResource(item.icon),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
            }
            HSpacing(AppDimens.regularSpacing)
            // weight(1f) gives the label all the width the icon and arrow leave, which pushes the
            // arrow to the end of the row and lets long labels wrap instead of overflowing.
            Text(
                text = stringResource(item.description),
                modifier = Modifier.weight(1f),
                style = AppTextStyle.typography.caption.copy(
                    color = AppThemeManager.colorTheme.textColor,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            )
            HSpacing(AppDimens.regularSpacing)
            Icon(
                painter = painterResource(R.drawable.ic_setting_arrow),
                contentDescription = "",
                modifier = Modifier.size(25.dp),
                tint = ColorB9A
            )
        }

        // The divider is a 1dp dark grey Spacer spanning the row width, drawn only when the parent
        // asked for one.
        if (addDivider)
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.DarkGray)
            )
    }

    // Every row composes a RatingPopUp, but only a Rate Us row can set its flag to true. The popup
    // receives the row's onClick, which in SettingGroup opens the store URL for Rate Us.
    RatingPopUp(isShowingDialog, onClick)
}
