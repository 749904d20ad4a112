/*
 * Declares one exception per kind of failure, each with a fixed message, so a subscriber can tell
 * failures apart by type; only DeviceNotFoundException takes its message from the caller.
 */
package co.garrebex.fluttv.error

/**
 * Failures the repositories report through their streams.
 */
class DeviceDisconnectedException : Exception("Device disconnected")

class ConnectFailedException : Exception("Connection failed")

class PairingRequiredException : Exception("Pairing required")

class PlayMediaException : Exception("Media could not be played")

class ChannelOpenException : Exception("Channel could not be opened")

class ChannelListException : Exception("Channel list could not be read")

class DeviceNotFoundException(message: String) : Exception(message)
