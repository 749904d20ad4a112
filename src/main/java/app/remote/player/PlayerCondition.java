/*
 * Six shared condition constants, numbered 0 to 5, that Thrift code reads through getValue. equals
 * is not overridden, so two instances match only when they are the same object.
 */
package app.remote.player;

import java.io.Serializable;

import org.apache.thrift.TEnum;

public final class PlayerCondition
implements TEnum, Serializable {
    public static final PlayerCondition NONE = new PlayerCondition(0);
    public static final PlayerCondition LOW = new PlayerCondition(1);
    public static final PlayerCondition MEDIUM = new PlayerCondition(2);
    public static final PlayerCondition HIGH = new PlayerCondition(3);
    public static final PlayerCondition CRITICAL = new PlayerCondition(4);
    public static final PlayerCondition FATAL = new PlayerCondition(5);
    /**
     * The wire number: NONE is 0, and each later constant is one higher, up to FATAL at 5.
     */
    public final int value;
    public PlayerCondition(int value) {
        this.value = value;
    }
    @Override
    public final int getValue() {
        return value;
    }
}
