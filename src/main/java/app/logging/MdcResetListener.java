/*
 * Extends MediaSessionInfo with one reset method that takes no arguments and returns nothing.
 */
package app.logging;

import app.media.MediaSessionInfo;

public interface MdcResetListener extends MediaSessionInfo {
    void reset();
}
