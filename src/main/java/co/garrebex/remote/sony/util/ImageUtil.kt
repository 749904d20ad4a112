/*
 * Compose helpers that show images through Coil: each turns a URL, Uri or drawable resource into
 * an image request or painter and draws it. Several of them fall back to a painter of a resource
 * while loading or on failure. LoadThumbnailVideo and LoadImageFromTrustUrl build their own
 * ImageLoader: the first adds a video frame decoder so a video Uri yields a still image, and the
 * second uses initUntrustImageLoader, which wires in an OkHttp client with a 10 MB disk cache.
 * Three composables keep their request in remembered state, so replacing it redraws the image.
 */
package co.garrebex.remote.sony.util

import android.content.Context
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.decode.VideoFrameDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import co.garrebex.remote.sony.R
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

@Composable
fun ImageFromUrl(
    imageUrl: String,
    modifier: Modifier = Modifier,
    @DrawableRes resDefault: Int = R.color.ColorTransparent,
    contentScale: ContentScale = ContentScale.Fit,
    @DrawableRes resError: Int = R.color.ColorTransparent
) {
    val context = LocalContext.current
    // Painter of resDefault, shown both while loading and on failure; resError only takes effect
    // through the request itself and the onError replacement below.
    val default = rememberAsyncImagePainter(model = resDefault)
    val request: MutableState<ImageRequest?> = remember { mutableStateOf(null) }
    // Keyed on imageUrl, so the request is rebuilt only when the URL changes; until the effect
    // first runs, request holds null and AsyncImage gets a null model.
    LaunchedEffect(imageUrl) {
        request.value = ImageRequest.Builder(context)
            .data(imageUrl)
            .crossfade(true)
            .placeholder(resDefault)
            .error(resError)
            .diskCacheKey(imageUrl)
            .build()
    }
    // On a failed load, onError swaps the model for a request of the resError resource under the
    // same disk cache key, so the state change recomposes and shows that resource.
    AsyncImage(
        model = request.value,
        contentDescription = "",
        modifier = modifier,
        placeholder = default,
        error = default,
        onSuccess = { },
        onError = {
            request.value = ImageRequest.Builder(context)
                .data(resError)
                .diskCacheKey(imageUrl)
                .build()
        },
        contentScale = contentScale
    )
}

@Composable
fun LoadImageFromTrustUrl(imageUrl: String, modifier: Modifier = Modifier, resDefault: Int) {
    val context = LocalContext.current
    // A new loader is built each time this runs, carrying resDefault as its placeholder, so the
    // URL is fetched through that loader's OkHttp client rather than the default loader.
    val painter = rememberAsyncImagePainter(
        model = imageUrl,
        imageLoader = initUntrustImageLoader(context, resDefault)
    )

    Image(
        painter = painter,
        contentDescription = imageUrl,
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}

@Composable
fun LoadImageFromUri(
    uri: Uri?,
    shape: Shape = RectangleShape,
    @DrawableRes resDefault: Int = R.color.ColorTransparent,
    contentScale: ContentScale = ContentScale.Fit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val default = rememberAsyncImagePainter(model = resDefault)
    val request = remember { mutableStateOf<ImageRequest?>(null) }
    // Assigned on each composition from the current uri, so the request follows a new uri without
    // an effect; a null uri gives null data and a null disk cache key.
    request.value = ImageRequest.Builder(context.applicationContext)
        .data(uri)
        .crossfade(true)
        .placeholder(resDefault)
        .error(resDefault)
        .diskCacheKey(uri?.path)
        .build()
    AsyncImage(
        model = request.value,
        contentDescription = "",
        modifier = modifier.clip(shape),
        placeholder = default,
        error = default,
        onSuccess = { },
        onError = {},

        contentScale = contentScale
    )
}

@Composable
fun LoadImageFromUrl(imageUrl: String, modifier: Modifier = Modifier) {
    val painter = rememberAsyncImagePainter(model = imageUrl)
    Image(
        painter = painter,
        contentDescription = "An image",
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}

@Composable
fun LoadThumbnailAudioFromUrl(
    imageUrl: String,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    @DrawableRes resDefault: Int = R.color.ColorTransparent,
    contentScale: ContentScale = ContentScale.Fit
) {
    val context = LocalContext.current
    val default = rememberAsyncImagePainter(model = resDefault)
    val request = remember { mutableStateOf<ImageRequest?>(null) }
    // Same pattern as LoadImageFromUri, but the disk cache key is the URL string itself, so equal
    // URLs share one cache entry.
    request.value = ImageRequest.Builder(context.applicationContext)
        .data(imageUrl)
        .crossfade(true)
        .placeholder(resDefault)
        .error(resDefault)
        .diskCacheKey(imageUrl)
        .build()
    AsyncImage(
        model = request.value,
        contentDescription = "",
        modifier = modifier.clip(shape),
        placeholder = default,
        error = default,
        onSuccess = { },
        onError = {},

        contentScale = contentScale
    )
}

@Composable
fun LoadThumbnailVideo(uri: Uri, modifier: Modifier) {
    val context = LocalContext.current
    // VideoFrameDecoder lets Coil decode one frame of a video Uri as the thumbnail;
    // respectCacheHeaders(false) lets cached results be reused whatever HTTP cache headers the
    // source sends.
    val imageLoader = ImageLoader.Builder(context)
        .components {
            add(VideoFrameDecoder.Factory())
        }
        .crossfade(true)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .respectCacheHeaders(false)
        .build()
    val painter = rememberAsyncImagePainter(
        model = uri,
        imageLoader = imageLoader
    )

    Image(
        painter = painter,
        contentDescription = uri.path,
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}

/**
 * Builds an ImageLoader whose HTTP calls go through its own OkHttpClient; the TLS trust managers
 * come from the default TrustManagerFactory initialised with a null KeyStore, which JSSE treats as
 * the platform's default trust store.
 */
private fun initUntrustImageLoader(
    context: Context,
    @DrawableRes resDefault: Int
): ImageLoader {
    val trustManager: Array<TrustManager> =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers
    val sslContext = SSLContext.getInstance("SSL")
    sslContext.init(null, trustManager, SecureRandom())

    val sslSocketFactory = sslContext.socketFactory

    val cacheDir = context.cacheDir
    // 10 * 1024 * 1024 = 10,485,760 bytes of HTTP response cache, kept in the app's cache
    // directory.
    val cache = Cache(cacheDir, 10 * 1024 * 1024) // 10MB
    // The cast assumes the first trust manager is an X509TrustManager; any other type throws
    // ClassCastException here.
    val okHttpClient = OkHttpClient.Builder()
        .sslSocketFactory(sslSocketFactory, trustManager[0] as X509TrustManager)
        .cache(cache)
        .build()

    // placeholder(resDefault) becomes the default for every request made with this loader, and
    // respectCacheHeaders(false) lets its cache ignore response cache headers.
    return ImageLoader.Builder(context)
        .callFactory(okHttpClient)
        .placeholder(resDefault)
        .respectCacheHeaders(false)
        .build()

}
