package app.billing

/**
 * Base of the settings an [EventProvider] is created with (keys, tokens, options of its service).
 */
abstract class ServiceConfig
