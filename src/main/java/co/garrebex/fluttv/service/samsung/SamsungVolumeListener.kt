/*
 * Receives volume results from the connected TV and passes each non-null level, converted to a
 * double, to the Flutter API and manager listener. Errors are ignored.
 */
package co.garrebex.fluttv.service.samsung

import android.os.Handler
import android.os.Looper

import co.garrebex.fluttv.community.Community

import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.command.ServiceCommandError

class SamsungVolumeListener(private val repository: SamsungRepository) :
    VolumeControl.VolumeListener {

    override fun onError(error: ServiceCommandError) {
        // empty
    }

    override fun onSuccess(value: Float?) {
        // A null value produces no notification at all.
        value?.apply {
            // Posting to the main looper means listeners are notified on the main thread, whatever
            // thread this callback arrives on.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                updateVolume(volume = this, repository = repository)
            }
        }
    }

    companion object {
        private fun updateVolume(volume: Float, repository: SamsungRepository) {
            val volumeData = Community.VolumeInfo().apply {
                this.volume = volume.toDouble()
            }
            repository.flutterApi?.notifyVolumeState(volumeData)
            repository.managerListener?.notifyVolumeState(volumeData)
        }
    }
}
