/*
 * Fetches video info for a URL through youtubeDL without blocking the main thread, and reports it
 * to a callback. requestInfo launches a coroutine on the IO dispatcher, builds a request with the
 * "-f" "b" option and calls getInfo. It then switches to Main to hand the result to onComplete.
 * Any Throwable sends null to onComplete on Main instead, so callers must handle a null result.
 */
package co.garrebex.remote.sony.util.youtubedll

import com.yausername.youtubedl_android.YoutubeDL
import com.yausername.youtubedl_android.YoutubeDLRequest
import com.yausername.youtubedl_android.mapper.VideoInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class YoutubeDLHandler(val youtubeDL: YoutubeDL) : YoutubeDLInterface {
    private val TAG   = "YOUTUBE_HANDLE"

    override fun requestInfo(url: String, onComplete: (VideoInfo?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = YoutubeDLRequest(url)
                request.addOption("-f", "b")

                val streamInfo = youtubeDL.getInfo(request)
                withContext(Dispatchers.Main) {
                    onComplete(streamInfo)
                    Timber.tag(TAG)
                    Timber.d("Url: ${streamInfo.url}")
                }
            } catch (e: Throwable) {
                // The failure callback also runs on Main. The error is logged only after that
                // callback returns.
                withContext(Dispatchers.Main) {
                    onComplete(null)
                }
                Timber.tag(TAG)
                Timber.e(e, e.message)
            }
        }
    }
}
