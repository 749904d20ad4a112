package model

/**
 * Marks a class whose fields are read from and written to JSON by name, so that their names must
 * stay as written.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DataModel
