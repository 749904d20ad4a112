/*
 * Runs the cast screen's state. On creation it starts two coroutines on the IO dispatcher, one
 * watching the connected device and one watching the media play state from ConnectSDKUseCase, and
 * it posts the fixed list of cast functions. onEventTriggered applies each CastEvent by copying
 * the current viewState with only that event's fields changed. processAction turns UI actions into
 * such events.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.viewmodel

import androidx.lifecycle.viewModelScope
import app.billing.AnalyticRequest
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.data.cast.CastType
import co.garrebex.remote.sony.data.cast.FunctionData
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import obdetia.AnalyticsTracker

class CastViewModel(
    val connectSDKUseCase: ConnectSDKUseCase,
    private val sharePreferenceService: SharePreferenceService
) : BaseViewModel<CastState, CastEvent, CastAction>() {
    /**
     * getConnected and fetchStateInfo only launch coroutines and return at once, so createListCast
     * posts its event without waiting for them, and this block does not fix the order of the first
     * updates from the three.
     */
    init {
        getConnected()
        createListCast()
        fetchStateInfo()
    }

    override fun initState(): CastState {
        return CastState()
    }

    /**
     * Builds seven entries, each pairing a CastType with a string resource and a drawable
     * resource. All seven are posted together in one UpdateListCast event, and this happens only
     * once, from init.
     */
    private fun createListCast() {
        val list = mutableListOf<FunctionData>()
        list.add(FunctionData(CastType.ONLINE_IMAGE, R.string.online_image, R.drawable.ic_online_image))
        list.add(FunctionData(CastType.SCREEN_MIRRORING, R.string.screen_mirroring_item, R.drawable.ic_screen_mirroring))
        list.add(FunctionData(CastType.MUSIC, R.string.music_item, R.drawable.ic_music))
        list.add(FunctionData(CastType.IMAGE, R.string.image_item, R.drawable.ic_image))
        list.add(FunctionData(CastType.BROWSER, R.string.browser_item, R.drawable.ic_browser))
        list.add(FunctionData(CastType.VIDEO, R.string.video_item, R.drawable.ic_video))
        list.add(FunctionData(CastType.IPTV, R.string.iptv, R.drawable.ic_iptv))
        postEvent(CastEvent.UpdateListCast(list))
    }

    private fun fetchStateInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            // With collectLatest, a new emission cancels a block that is still running. Here the
            // block only posts the value, so each value reaches the state unchanged.
            connectSDKUseCase.mediaPlayState().collectLatest {
                postEvent(CastEvent.UpdateMediaStateInfo(it))
            }
        }
    }

    private fun getConnected() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each emission posts two events: first the device itself, which may be null, then a
            // boolean that is true only when the device is non-null. This keeps isConnected in
            // step with deviceConnected.
            connectSDKUseCase.deviceConnected().collectLatest { it ->
                postEvent(CastEvent.UpdateDeviceConnected(it))
                it?.let {
                    postEvent(CastEvent.UpdateConnected(true))
                } ?: kotlin.run {
                    postEvent(CastEvent.UpdateConnected(false))
                }
            }
        }
    }

    override fun onEventTriggered(event: CastEvent) {
        when (event) {
            is CastEvent.UpdateLoading -> {
                // Every branch copies viewState.value, so fields the event does not name keep
                // their previous values.
                setState(viewState.value.copy(isLoading = event.isLoading))
            }
            is CastEvent.UpdateListCast -> {
                // Updating the list also clears the loading flag
                setState(viewState.value.copy(isLoading = false, listCast = event.list))
            }
            is CastEvent.UpdateShowCast -> {
                // isCast and mediaCurrent are always set together, so a hidden cast view also
                // carries a null mediaCurrent.
                setState(viewState.value.copy(isCast = event.isCast, mediaCurrent = event.media))
            }
            is CastEvent.UpdateButtonActionCast -> {
                setState(viewState.value.copy(isNext = event.isNext, isPrevious = event.isPrevious))
            }
            is CastEvent.UpdateMediaStateInfo -> {
                setState(viewState.value.copy(mediaStateInfo = event.mediaStateInfo))
            }
            is CastEvent.UpdateDeviceConnected -> {
                setState(viewState.value.copy(deviceConnected = event.deviceConnected))
            }
            is CastEvent.UpdateConnected -> {
                setState(viewState.value.copy(isConnected = event.isConnected))
            }
        }
    }

    override fun processAction(action: CastAction) {
        when (action) {
            is CastAction.ShowCastAction -> {
                // A non-null localMedia is tracked in analytics and shown as the current cast. A
                // null one hides the cast and clears mediaCurrent. The next and previous flags are
                // posted in both branches.
                action.localMedia?.let {
                    AnalyticsTracker.trackEvent(
                        AnalyticRequest(
                            "cast_choose_type", mapOf(
                                "cast_type" to it.mediaType,
                                "app_name" to "Sony Remote",
                                "package" to "sony.remote.control.cast"
                            )
                        )
                    )
                    postEvent(CastEvent.UpdateShowCast(true, it))
                    postEvent(CastEvent.UpdateButtonActionCast(action.isNext, action.isPrevious))
                } ?: kotlin.run {
                    postEvent(CastEvent.UpdateShowCast(false, null))
                    postEvent(CastEvent.UpdateButtonActionCast(action.isNext, action.isPrevious))
                }
            }
            is CastAction.FetchMediaStateInfo -> {
                // This writes the same mediaStateInfo field as the mediaPlayState collector, so whichever
                // update is posted last wins.
                postEvent(CastEvent.UpdateMediaStateInfo(action.mediaStateInfo))
            }
        }
    }
}
