/*
 * Three shared error codes, 0 to 2, that Thrift code reads through getValue; the constructor is
 * public, so a new instance with an equal value is still a distinct object.
 */
package app.remote.player;

import java.io.Serializable;

import org.apache.thrift.TEnum;

public final class PlayerError
implements TEnum, Serializable {
    public static final PlayerError NONE = new PlayerError(0);
    public static final PlayerError NOT_FOUND = new PlayerError(1);
    public static final PlayerError FORBIDDEN = new PlayerError(2);
    public final int value;
    public PlayerError(int value) {
        this.value = value;
    }
    @Override
    public final int getValue() {
        return value;
    }
}
