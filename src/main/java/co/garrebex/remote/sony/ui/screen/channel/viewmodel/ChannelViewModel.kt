/*
 * Keeps the channel screen's state in step with the TV the remote is connected to. Collecting the
 * connected-device flow from init posts UpdateDeviceConnected, which stores the device, clears the
 * channel list and the Firestore app cache, and posts GetListChannel. That action either loads
 * Samsung or Fire TV app entries from Firestore into listChanelFirebase first, or goes straight to
 * collecting the use case's channel flow. Collected channels are split into favorites and the rest
 * by ids saved in preferences, and toggling a favorite moves a channel between the two lists and
 * saves the new id set.
 */
package co.garrebex.remote.sony.ui.screen.channel.viewmodel

import androidx.lifecycle.viewModelScope
import co.garrebex.fluttv.community.Community.TVApp
import co.garrebex.fluttv.service.DeviceType
import co.garrebex.remote.sony.base.BaseViewModel
import co.garrebex.remote.sony.di.service.SharePreferenceService
import co.garrebex.remote.sony.domain.usecase.ConnectSDKUseCase
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class ChannelViewModel(
    private val connectSDKUseCase: ConnectSDKUseCase,
    private val sharePreferenceService: SharePreferenceService
) : BaseViewModel<ChannelState, ChannelEvent, ChannelAction>() {
    val TAG = "ChannelViewModel"
    
    /**
     * Filled only by getIconChannels and reset to an empty list on each device change, so entries
     * from a previous TV do not pile up.
     */
    private var listChanelFirebase = mutableListOf<TVApp>()

    /**
     * Held so fetchTVChannel can cancel the previous collector before starting a new one; without
     * it each device change would leave another collector posting channel events.
     */
    private var fetchChannelJob: Job? = null

    init {
        // Started from init so the device flow is collected in viewModelScope for the whole life
        // of the view model.
        getConnectionDevice()
    }

    override fun initState(): ChannelState = ChannelState()

    override fun onEventTriggered(event: ChannelEvent) {
        // Each branch yields the new state. Branches that set state themselves, or that ignore the
        // event, return early so the setState at the end is skipped.
        val newState = when (event) {
            is ChannelEvent.UpdateChannel -> {
                viewState.value.copy(listChannels = event.listChannels)
            }

            is ChannelEvent.UpdateFavorite -> {
                viewState.value.copy(listFavorites = event.listFavorite)
            }

            is ChannelEvent.UpdateDeviceConnected -> {
                // Sets state directly and returns, because a device change also resets channel
                // data and starts a new fetch rather than producing a single new state.
                setState(viewState.value.copy(deviceConnected = event.device))
                Timber.tag(TAG).d("New device ")
                listChanelFirebase = mutableListOf()
                // ClearChannel is posted before GetListChannel so the old TV's channels are
                // cleared when the new list is fetched.
                postEvent(ChannelEvent.ClearChannel)
                postAction(ChannelAction.GetListChannel)
                return
            }

            is ChannelEvent.ClearChannel -> {
                Timber.tag(TAG).d("channel item clear")
                viewState.value.copy(listChannels = mutableListOf())
            }
            
            else -> {return}
        }

        setState(newState)
    }

    override fun processAction(action: ChannelAction) {
        when (action) {
            is ChannelAction.GetListChannel -> {
                getListChannel()
            }

            is ChannelAction.OpenChannelAction -> {
                connectSDKUseCase.openApp(action.channel)
            }

            is ChannelAction.AddToFavorite -> {
                val listFavoriteChannelCurrent = viewState.value.listFavorites
                // Membership is checked by id. For example, with favorites [A], toggling A gives
                // isChoose true, favorites become [] and A is added back to the main list.
                val isChoose = listFavoriteChannelCurrent.any { it.id == action.channel.id }
                val listFavoriteChannel = listFavoriteChannelCurrent
                    .toMutableList()
                    .apply {
                        if (isChoose) {
                            remove(action.channel)
                        } else {
                            add(action.channel)
                        }
                    }
                val listChannelCurrent = viewState.value.listChannels
                val listChannels = listChannelCurrent
                    .toMutableList()
                    .apply {
                        // Mirrors the favorite change: a channel leaving favorites returns to the
                        // main list, and one becoming a favorite is taken out of it.
                        if (isChoose) {
                            add(action.channel)
                        } else {
                            remove(action.channel)
                        }
                    }
                // Only ids are saved; fetchTVChannel reads them back to sort incoming channels.
                sharePreferenceService.setFavoriteChannelIds(listFavoriteChannel.map { it.id })
                postEvent(ChannelEvent.UpdateFavorite(listFavoriteChannel))
                postEvent(ChannelEvent.UpdateChannel(listChannels))
            }
        }
    }

    // Loads the app list for Samsung / Fire TV from Firestore, then fetches the channels.
    private fun getIconChannels() {

        // Any device type other than Samsung reads the Fire TV collection, though getListChannel
        // only calls this for Samsung or Fire TV.
        val nameApp =
            if (viewState.value.deviceConnected?.deviceType == DeviceType.SAMSUNG) "samsung_tv_apps"
            else "fire_tv_apps"

        val db = FirebaseFirestore.getInstance()

        val docRef = db.collection(nameApp)
        docRef.get().addOnSuccessListener {
            for (document in it) {
                // Fire TV documents supply a package name that becomes the TVApp id; Samsung
                // entries get an empty id and read differently named fields.
                val nameChannel =
                    if (viewState.value.deviceConnected?.deviceType == DeviceType.FIRETV) {
                        TVApp(
                            document.data["package_name"] as String,
                            document.data["name"].toString(),
                            document.data["img_url"].toString()
                        )
                    } else {
                        TVApp(
                            "",
                            document.data["appName"].toString(),
                            document.data["iconURL"].toString()
                        )
                    }
                listChanelFirebase.add(nameChannel)
            }

            // Runs only on success, after every document is added, so a failed Firestore read
            // never starts channel fetching.
            fetchTVChannel()
        }

    }

    private fun fetchTVChannel() {
        fetchChannelJob?.cancel()
        fetchChannelJob = viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops the work for an older emission as soon as a newer channel list
            // arrives.
            connectSDKUseCase.channel.collectLatest { channels ->
                val favoriteChannelIds = sharePreferenceService.getFavoriteChannelIds()
                val listChannel = mutableListOf<TVApp>()
                val listFavoriteChannel = mutableListOf<TVApp>()
                
                // distinctBy keeps the first item for each id, and all nulls collapse to one entry
                // that is then skipped. For example, [A(id1), B(id1), null, null] leaves only A.
                channels
                    .distinctBy { it?.id }
                    .forEach { item ->
                        Timber.tag(TAG).i("List Channel $item")
                        if (item != null) {
                            val isFavorite = favoriteChannelIds.any { it == item.id }
                            if (isFavorite) {
                                listFavoriteChannel.add(item)
                            } else {
                                listChannel.add(item)
                            }
                        }
                    }

                // Both lists are rebuilt from scratch on each emission.
                postEvent(ChannelEvent.UpdateFavorite(listFavoriteChannel))
                postEvent(ChannelEvent.UpdateChannel(listChannel))
            }
        }
    }

    private fun getConnectionDevice() {
        viewModelScope.launch(Dispatchers.IO) {
            connectSDKUseCase.deviceConnected().collectLatest {
                postEvent(ChannelEvent.UpdateDeviceConnected(it))
            }
        }
    }

    private fun getListChannel() {
        Timber.tag(TAG).d("Start fetch channel")
        // Samsung and Fire TV need the Firestore step first; any other device, or no device at
        // all, goes straight to channel collection.
        if (viewState.value.deviceConnected?.deviceType == DeviceType.FIRETV
            || viewState.value.deviceConnected?.deviceType == DeviceType.SAMSUNG
        ) {
            getIconChannels()
        } else {
            fetchTVChannel()
        }
    }
}
