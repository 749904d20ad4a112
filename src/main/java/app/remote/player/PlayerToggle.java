/*
 * Two shared constants, MUTED as 0 and UNMUTED as 1, that Thrift code reads as enum values through
 * getValue.
 */
package app.remote.player;

import java.io.Serializable;

import org.apache.thrift.TEnum;

public final class PlayerToggle
implements TEnum, Serializable {
    public static final PlayerToggle MUTED = new PlayerToggle(0);
    public static final PlayerToggle UNMUTED = new PlayerToggle(1);
    public final int value;
    public PlayerToggle(int value) {
        this.value = value;
    }
    @Override
    public final int getValue() {
        return value;
    }
}
