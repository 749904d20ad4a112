package app.remote.player;

import app.device.DeviceCallback;

/**
 * An interface for controlling and retrieving information from a media player.
 */
public interface PlayerApi {

    /**
     * Add a status listener.
     *
     * @param listener The listener to add.
     */
    void addStatusCallback(final DeviceCallback listener);

    /**
     * Remove a status listener.
     *
     * @param listener The listener to remove.
     */
    void removeStatusCallback(final DeviceCallback listener);

    /**
     * Pause the media source.
     */
    void pause();

    /**
     * Resume playback of the media source.
     */
    void play();

    /**
     * Seek within the media source.
     */
    void seek(
        final PlayerToggle setPlay, final long timeout
    );

    /**
     * Set the media source.
     */
    void setMediaSource(
        final String service, final String location,
        final boolean shuffle, final boolean live,
        final String subtitles
    );

    /**
     * Get the source data.
     * 
     * @return The source data model.
     */
    PlayerMediaInfo getMediaInfo();

    /**
     * Get the play status.
     * 
     * @return The status data model.
     */
    PlayerStatus getStatus();

    /**
     * Get the duration.
     * 
     * @return The duration.
     */
    long getDuration();

    /**
     * Get the position.
     * 
     * @return The position.
     */
    long getPosition();

    /**
     * Stop the current media source.
     */
    void stop();
}
