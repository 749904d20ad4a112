/*
 * Models version information that is deserialized with kotlinx.serialization.
 */
package co.garrebex.mlsearchkit.youtubedl.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so absent keys still decode, and SerialName maps the snake_case
 * git-head keys.
 */
@Serializable
data class Version(
    val version: String? = null,
    @SerialName("current_git_head") val currentGitHead: String? = null,
    @SerialName("release_git_head") val releaseGitHead: String? = null,
    val repository: String? = null,
)
