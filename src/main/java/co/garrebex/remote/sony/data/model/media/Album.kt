/*
 * Models a media album and builds the catch-all video, music and photo albums, whose names are
 * read from string resources through App.instance(). Each catch-all album gets id 0, so the id
 * alone cannot tell them apart.
 */
package co.garrebex.remote.sony.data.model.media

import android.net.Uri
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.activity.App

data class Album(
    val id: Long,
    val name: String,
    var uriCover: Uri? = null,
    var stringCover: String? = null,
    var countMedia: Int? = null,
)

fun createAlbumAllVideo(uriCover: Uri?, countMedia: Int?): Album =
    Album(
        id = 0,
        name = App.instance().applicationContext.getString(R.string.all_video),
        uriCover = uriCover,
        countMedia = countMedia
    )

/**
 * Unlike the video and photo builders, this one sets stringCover and leaves uriCover null.
 */
fun createAlbumAllAudio(stringCover: String?, countMedia: Int?): Album =
    Album(
        id = 0,
        name = App.instance().applicationContext.getString(R.string.music),
        stringCover = stringCover,
        countMedia = countMedia
    )

fun createAlbumAllPhoto(uriCover: Uri?, countMedia: Int?): Album =
    Album(
        id = 0,
        name = App.instance().applicationContext.getString(R.string.all_photo),
        uriCover = uriCover,
        countMedia = countMedia
    )
