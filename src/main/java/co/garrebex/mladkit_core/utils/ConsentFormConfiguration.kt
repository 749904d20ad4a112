/*
 * Wraps a single hashed device id string as an immutable value.
 */
package co.garrebex.mladkit_core.utils

data class ConsentFormConfiguration(
    val deviceHashedId: String
)
