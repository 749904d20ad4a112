/*
 * Base type for the actions that SettingViewModel.processAction receives.
 */
package co.garrebex.remote.sony.ui.screen.setting.viewmodel

sealed class SettingAction
