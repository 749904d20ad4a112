/*
 * Converts the device's installed-app list into Channel objects and emits them as one list before
 * completing; a failed query ends the stream with ChannelListException.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.community.Channel
import co.garrebex.fluttv.error.ChannelListException
import com.connectsdk.core.AppInfo
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

private const val TAG = "RokuRepository"

class ListChannelAppListListener(private val emitter: ObservableEmitter<List<Any>>, private val repository: RokuRepository) :
    Launcher.AppListListener {
    override fun onSuccess(objects: MutableList<AppInfo>?) {

        Log.d(TAG, "listChannel success: $objects")

        // A null list and an empty list both yield an empty list, so on success the subscriber
        // always gets exactly one onNext before completion.
        val channels = objects?.let {
            if (it.isEmpty()) return@let emptyList()
            val list = mutableListOf<Channel>()
            for (channel in it) {
                Log.d(TAG, " channel: $channel")

                // The icon URL is built from the connected device's ipAddress, RokuSocket.PORT and
                // the channel id under /query/icon/. A non-empty list therefore requires
                // repository.connectedDevice to be set, or the non-null assertion throws inside
                // the callback.
                list.add(
                    Channel(
                        id = channel.id,
                        name = channel.name,
                        icon = "http://${repository.connectedDevice!!.ipAddress}:${RokuSocket.PORT}/query/icon/${channel.id}",
                    )
                )
            }
            list
        } ?: emptyList<Channel>()

        emitter.onNext(channels)
        emitter.onComplete()

    }

    override fun onError(sc: ServiceCommandError?) {
        Log.e(TAG, "openChannel error: ${sc?.message}")
        emitter.onError(ChannelListException())
    }
}
