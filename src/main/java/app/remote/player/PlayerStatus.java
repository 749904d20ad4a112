/*
 * Decodes a player snapshot from a Thrift-style struct. state and condition are enum references,
 * while mute and volume are primitives whose presence flags record whether the wire carried them.
 * read fills fields in whatever order they arrive and sets a flag as each primitive is read.
 * equals and toString consult those flags, so an unset primitive counts as absent rather than as
 * false or 0.0. Fields missing from the input keep whatever value they held before read.
 */
package app.remote.player;

import java.io.IOException;
import java.io.Serializable;

import protocol.Protocol;

import schema.FieldHeader;

import util.ProtocolUtil;

import wire.ProtocolException;

public final class PlayerStatus
implements Serializable {
    public PlayerState state;
    public PlayerCondition condition;
    public boolean mute;
    public double volume;
    // Marks whether mute (0) and volume (1) were set
    public final boolean[] presence = new boolean[2];
    /**
     * Header ids 1 to 4 match the cases in read; the types are 8 for the two enums, 2 for mute and
     * 4 for volume.
     */
    private static final FieldHeader STATE = new FieldHeader((byte) 8, (short) 1);
    private static final FieldHeader CONDITION = new FieldHeader((byte) 8, (short) 2);
    private static final FieldHeader MUTE = new FieldHeader((byte) 2, (short) 3);
    private static final FieldHeader VOLUME = new FieldHeader((byte) 4, (short) 4);

    // Field type ids: 0 = end of struct, 2 = bool, 4 = double, 8 = i32
    public final void read(Protocol p)
            throws IOException, ProtocolException {
        p.readStructBegin();

        while (true) {
            FieldHeader header = p.readFieldBegin();
            // The stop marker ends the struct here, so readStructEnd and return happen inside the
            // loop, and readFieldEnd is not called for this header.
            if (header.type == 0) {

                p.readStructEnd();
                return;
            }

            switch (header.id) {
                case 2:
                    if (header.type == 8) {
                        // Starts as null, so an unlisted number, for example 9, clears condition
                        // instead of keeping the old value.
                        PlayerCondition newCondition = null;
                        // 0 to 5 map in order to NONE through FATAL; for example, 3 gives HIGH.
                        switch (p.readI32()) {
                            case 0:
                                newCondition = PlayerCondition.NONE;
                                break;
                            case 1:
                                newCondition = PlayerCondition.LOW;
                                break;
                            case 2:
                                newCondition = PlayerCondition.MEDIUM;
                                break;
                            case 3:
                                newCondition = PlayerCondition.HIGH;
                                break;
                            case 4:
                                newCondition = PlayerCondition.CRITICAL;
                                break;
                            case 5:
                                newCondition = PlayerCondition.FATAL;
                                break;
                            default:
                                break;
                        }
                        condition = newCondition;
                    } else {
                        // A condition field of any type other than i32 is skipped, and condition
                        // stays as it was.
                        ProtocolUtil.skip(p, header.type);
                    }
                    break;
                case 1:
                    if (header.type == 8) {
                        // The same scheme applies to state: 0 to 7 map to IDLE through FAILED, so
                        // 3 gives PLAYING, and any other number yields null.
                        PlayerState newState = null;
                        switch (p.readI32()) {
                            case 0:
                                newState = PlayerState.IDLE;
                                break;
                            case 1:
                                newState = PlayerState.LOADING;
                                break;
                            case 2:
                                newState = PlayerState.READY;
                                break;
                            case 3:
                                newState = PlayerState.PLAYING;
                                break;
                            case 4:
                                newState = PlayerState.PAUSED;
                                break;
                            case 5:
                                newState = PlayerState.SEEKING;
                                break;
                            case 6:
                                newState = PlayerState.ENDED;
                                break;
                            case 7:
                                newState = PlayerState.FAILED;
                                break;
                            default:
                                break;
                        }
                        this.state = newState;
                    } else {
                        ProtocolUtil.skip(p, header.type);
                    }
                    break;

                case 3:
                    if (header.type == 2) {
                        mute = p.readBool();
                        // The flag marks mute as present, because false on its own cannot tell an
                        // unset value from a sent one.
                        presence[0] = true;
                    } else {
                        ProtocolUtil.skip(p, header.type);
                    }
                    break;
                case 4:
                    if (header.type == 4) {
                        volume = p.readDouble();
                        // Set only after a successful read, so a volume field of the wrong type
                        // leaves the flag as it was.
                        presence[1] = true;
                    } else {
                        ProtocolUtil.skip(p, header.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(p, header.type);
                    break;
            }

            // Runs for every field except the stop marker, skipped ones included, so each field
            // header is closed.
            p.readFieldEnd();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof PlayerStatus) {
            PlayerStatus o = (PlayerStatus) obj;
            // The enums match when both are null or identical. Each primitive matches when neither
            // side has it, or when both have it with equal values. For example, two statuses
            // without volume are equal even if their volume values differ.
            return ((state != null) == (o.state != null) && (state == null || state.equals(o.state))) && ((condition != null) == (o.condition != null) && (condition == null || condition.equals(o.condition))) && (!presence[0] && !o.presence[0] || presence[0] && o.presence[0] && mute == o.mute) && (!presence[1] && !o.presence[1] || presence[1] && o.presence[1] && volume == o.volume);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int now_hashCode = 0;
        return now_hashCode;
    }

    @Override
    public final String toString() {
        StringBuffer result = new StringBuffer("SimplePlayerStatus");
        result.append("(");
        result.append("state").append(":");
        if (state == null) {
            result.append("null");
        } else {
            result.append(state);
        }
        result.append(", ");
        result.append("condition").append(":");
        if (condition == null) {
            result.append("null");
        } else {
            result.append(condition);
        }
        // Absent primitives are left out entirely, so a status read with only a state prints as
        // SimplePlayerStatus(state:..., condition:null).
        if (presence[0]) {
            result.append(", ");
            result.append("mute").append(":");
            result.append(mute);
        }
        if (presence[1]) {
            result.append(", ");
            result.append("volume").append(":");
            result.append(volume);
        }
        result.append(")");
        return result.toString();
    }
}
