package co.garrebex.remote.sony.util.server

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.net.wifi.WifiManager
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KtorSeverTest {
    /** MediaStore as the phone has it: every item is the file at [path]. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Returning true tells Android the provider loaded.
         */
        override fun onCreate() = true
        /**
         * Every query, whatever the Uri, projection or selection, returns one row with the DATA
         * column set to path, so any media Uri resolves to the current file.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(path)) }
        /**
         * The other methods are inert: no type, nothing inserted, deleted or updated.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

        companion object {
            /**
             * Kept in the companion because Robolectric creates the provider instance; each test
             * sets it before asking for a URL.
             */
            var path = ""
        }
    }

    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val media: Uri = Uri.parse("content://media/external/video/media/7")
    /**
     * Values cycle 0 to 250, so a slice taken at a wrong offset differs from the expected slice.
     */
    private val bytes = ByteArray(1000) { (it % 251).toByte() }
    private lateinit var file: File
    // The setting as the run gave it (pom.xml sets it for every test), put back after.
    private val runSetting: String? = System.getProperty("sony.mediaserver.host")

    @Before
    fun setUp() {
        // Set before createService, as is the Wi-Fi address below, so the server URLs are expected
        // on 127.0.0.1.
        System.setProperty("sony.mediaserver.host", "127.0.0.1")
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(context.getSystemService(WifiManager::class.java)).setConnectionInfo(wifiInfo)
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // TemporaryFolder deletes the file after each test.
        file = folder.newFile("clip.mp4").apply { writeBytes(bytes) }
        MediaStoreProvider.path = file.path
        KtorSever.createService()
    }

    @After
    fun tearDown() {
        KtorSever.stopService()
        // Restores the property as it was before the test, or clears it if it was unset.
        if (runSetting == null) System.clearProperty("sony.mediaserver.host") else System.setProperty("sony.mediaserver.host", runSetting)
    }

    /**
     * Opens a connection with 5-second timeouts and an optional Range header; the request goes out
     * when responseCode or the stream is first read.
     */
    private fun get(url: String, range: String? = null) =
        (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 5000
            readTimeout = 5000
            range?.let { setRequestProperty("Range", it) }
        }

    @Test
    fun aRegisteredVideoIsServedWholeAndByRange() {
        val url = KtorSever.getUrlVideoFromUri(context, media)
        // The URL is the failure message, so a wrong host or path shows in the report.
        assertTrue(url, url.startsWith("http://127.0.0.1:${KtorSever.port}/video?file="))

        with(get(url)) {
            assertEquals(200, responseCode)
            assertArrayEquals(bytes, inputStream.use { it.readBytes() })
            disconnect()
        }
        // "bytes=100-199" is inclusive, so 100 bytes come back with 206 Partial Content, the same
        // bytes as copyOfRange(100, 200), whose end is exclusive.
        with(get(url, "bytes=100-199")) {
            assertEquals(206, responseCode)
            assertEquals("bytes 100-199/1000", getHeaderField("Content-Range"))
            assertArrayEquals(bytes.copyOfRange(100, 200), inputStream.use { it.readBytes() })
            disconnect()
        }
    }

    @Test
    fun aFileWithAPlusOrPercentInItsNameIsServed() {
        // The name holds '+', a space and '%', which must survive URL encoding and decoding; a '+'
        // read back as a space would name a different file.
        MediaStoreProvider.path = folder.newFile("a+b 100%.mp4").apply { writeBytes(bytes) }.path

        with(get(KtorSever.getUrlVideoFromUri(context, media))) {
            assertEquals(200, responseCode)
            assertArrayEquals(bytes, inputStream.use { it.readBytes() })
            disconnect()
        }
    }

    @Test
    fun theThumbnailOfARegisteredFileIsServedAsPng() {
        val url = KtorSever.getUrlThumbAudioFormUri(context, media)
        // Reads back the path the URL carries and gives the shadow retriever an 8x8 frame for it,
        // so the server has a bitmap to encode.
        val served = Uri.parse(url).getQueryParameter("file")!!
        ShadowMediaMetadataRetriever.addFrame(served, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))

        with(get(url)) {
            assertEquals(200, responseCode)
            // The thumbnail comes back as PNG and is not empty.
            assertEquals("image/png", contentType)
            assertTrue(inputStream.use { it.readBytes() }.isNotEmpty())
            disconnect()
        }
    }

    @Test
    fun aFileTheAppDidNotRegisterIsNotServed() {
        // The test's own file, encoded into a URL the app never returned, must be refused with
        // 404.
        val path = URLEncoder.encode("/" + file.path, "UTF-8")
        with(get("http://127.0.0.1:${KtorSever.port}/image?file=$path")) {
            assertEquals(404, responseCode)
            disconnect()
        }
    }
}
