package co.garrebex.remote.sony.util.file

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns

object FileUtil {
    /**
     * Get name of file
     *
     * @param context  [Context]
     * @param uri [Uri]
     * @return name of file [String]
     */
    fun nameFromUri(context: Context, uri: Uri): String? {
        // The query, because it only applies to a single document, returns only
        // one row. There's no need to filter, sort, or select fields, because
        // we want all fields for one document.
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                cursor?.close()
            }
        }
        // Fall back to the last path segment when no display name was found
        if (result == null) {
            // A null path throws here. Otherwise "/a/b/c.txt" gives "c.txt", and a path with no
            // '/' is returned whole.
            result = uri.path!!
            val cut = result.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

    /**
     * Get file extension of the file
     *
     * @param uri [Uri]
     * @param context  [Context]
     * @return [String]
     */
    fun getExt(uri: Uri, context: Context): String {
        val path = pathFromUri(context, uri)
        // With no '.', lastIndexOf gives -1, so the whole path is returned. "/x/y.mp4" gives
        // "mp4", and an empty path gives "".
        return path.substring(path.lastIndexOf(".") + 1)
    }

    /**
     * Get path of file
     *
     * @param context [Context]
     * @param uri [Uri]
     * @return path to the file [String]
     */
    fun pathFromUri(context: Context, uri: Uri): String {
        val proj = arrayOf(MediaStore.MediaColumns.DATA)
        // A null cursor yields "" rather than throwing, so callers must handle an empty path.
        val cursor: Cursor = context.contentResolver.query(uri, proj, null, null, null)
            ?: return ""
        // Throws IllegalArgumentException when the provider has no DATA column.
        return cursor.use {
            val index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            cursor.moveToFirst()
            cursor.getString(index)
        }
    }
}
