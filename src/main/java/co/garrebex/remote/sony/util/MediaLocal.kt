/*
 * Reads local media through the content resolver. Each getAll function runs one query on the IO
 * dispatcher and emits a single list. Each album function maps that list to its distinct albums.
 * All three queries share one cursor walk: it builds each item's content URI from the collection
 * and the row id, then hands the cursor to a per-type mapper that reads columns by name. The flows
 * are cold, so every collection runs the query again.
 */
package co.garrebex.remote.sony.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.model.media.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The phone's photos, videos and music from MediaStore, newest first. Photos and videos belong to
 * the album of their folder, music to its album.
 */
object MediaLocal {
    /**
     * A music item's thumbnail is this base with its album id appended; album 42, for example,
     * gets "/42" added.
     */
    private val albumArt: Uri = Uri.parse("content://media/external/audio/albumart")

    /**
     * Images read only the shared bucket columns. A null MIME type or name stays null in the item.
     */
    fun getAllImages(context: Context): Flow<List<LocalMedia>> = flow {
        emit(query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketColumns) { uri, cursor ->
            LocalMedia(
                contentUri = uri,
                mimeType = cursor.string(MediaStore.MediaColumns.MIME_TYPE),
                idOfAlbum = cursor.long(MediaStore.Images.ImageColumns.BUCKET_ID),
                nameOfAlbum = cursor.string(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME),
                title = cursor.string(MediaStore.MediaColumns.DISPLAY_NAME),
                mediaType = MediaType.IMAGE
            )
        })
    }.flowOn(Dispatchers.IO)

    fun getAllVideos(context: Context): Flow<List<LocalMedia>> = flow {
        // Duration is added to the projection because the mapper reads it; a column left out of
        // the projection would make the read throw.
        emit(query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketColumns + MediaStore.Video.VideoColumns.DURATION) { uri, cursor ->
            LocalMedia(
                contentUri = uri,
                mimeType = cursor.string(MediaStore.MediaColumns.MIME_TYPE),
                idOfAlbum = cursor.long(MediaStore.Video.VideoColumns.BUCKET_ID),
                nameOfAlbum = cursor.string(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME),
                duration = cursor.long(MediaStore.Video.VideoColumns.DURATION),
                title = cursor.string(MediaStore.MediaColumns.DISPLAY_NAME),
                mediaType = MediaType.VIDEO
            )
        })
    }.flowOn(Dispatchers.IO)

    fun getAllAudio(context: Context): Flow<List<LocalMedia>> = flow {
        // The selection is a literal filter with no arguments, and it keeps only audio flagged as
        // music.
        emit(query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioColumns, "${MediaStore.Audio.AudioColumns.IS_MUSIC} != 0") { uri, cursor ->
            val albumId = cursor.long(MediaStore.Audio.AudioColumns.ALBUM_ID)
            // The thumbnail is derived from the album id, not read from the row.
            LocalMedia(
                contentUri = uri,
                mimeType = cursor.string(MediaStore.MediaColumns.MIME_TYPE),
                idOfAlbum = albumId,
                nameOfAlbum = cursor.string(MediaStore.Audio.AudioColumns.ALBUM),
                duration = cursor.long(MediaStore.Audio.AudioColumns.DURATION),
                thumbnail = ContentUris.withAppendedId(albumArt, albumId).toString(),
                title = cursor.string(MediaStore.Audio.AudioColumns.TITLE),
                artist = cursor.string(MediaStore.Audio.AudioColumns.ARTIST),
                mediaType = MediaType.AUDIO
            )
        })
    }.flowOn(Dispatchers.IO)

    /**
     * Each album flow runs its own query rather than reusing a list already fetched.
     */
    fun getImageAlbums(context: Context): Flow<MutableList<Album>> =
        getAllImages(context).toAlbums()

    fun getVideoAlbums(context: Context): Flow<MutableList<Album>> =
        getAllVideos(context).toAlbums()

    fun getAudioAlbums(context: Context): Flow<MutableList<Album>> =
        getAllAudio(context).toAlbums()

    /** One album for each album id, in the order the media first name it. */
    private fun Flow<List<LocalMedia>>.toAlbums(): Flow<MutableList<Album>> = flow {
        // Emits once for each upstream list. distinctBy keeps the first item of each id, so with
        // newest-first rows an album takes the name of its newest item, and a null name becomes
        // empty. For example, rows (7 Camera, 3 Downloads, 7 Camera) give albums 7 and 3.
        collect { media ->
            emit(media.distinctBy { it.idOfAlbum }
                .map { Album(id = it.idOfAlbum, name = it.nameOfAlbum.orEmpty()) }
                .toMutableList())
        }
    }

    /**
     * Shared by images and videos. The video mapper reads these columns through the Video
     * constants, which must name the same columns.
     */
    private val bucketColumns = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.Images.ImageColumns.BUCKET_ID,
        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    )

    /**
     * Audio has no bucket columns. _ID is still needed because query builds each item's URI from
     * it.
     */
    private val audioColumns = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.Audio.AudioColumns.ALBUM_ID,
        MediaStore.Audio.AudioColumns.ALBUM,
        MediaStore.Audio.AudioColumns.DURATION,
        MediaStore.Audio.AudioColumns.TITLE,
        MediaStore.Audio.AudioColumns.ARTIST
    )

    /** The rows of [collection], newest first; none when the phone's media cannot be read. */
    private fun query(
        context: Context,
        collection: Uri,
        projection: Array<String>,
        selection: String? = null,
        row: (Uri, Cursor) -> LocalMedia
    ): List<LocalMedia> {
        val cursor = context.contentResolver.query(
            collection, projection, selection, null,
            "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        ) ?: return emptyList()
        // use closes the cursor even when a mapper throws.
        return cursor.use {
            // Sized to the row count up front.
            val list = ArrayList<LocalMedia>(cursor.count)
            while (cursor.moveToNext()) {
                // For example, row id 15 in the images collection gives the images content URI
                // ending in /15.
                val uri = ContentUris.withAppendedId(collection, cursor.long(MediaStore.MediaColumns._ID))
                list.add(row(uri, cursor))
            }
            list
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a column missing from the
     * projection, so each mapper may read only the columns its projection lists.
     */
    private fun Cursor.string(column: String): String? = getString(getColumnIndexOrThrow(column))

    /**
     * Reads a column as a Long, and fails in the same way when the column is absent.
     */
    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
}
