/*
 * An exception that carries an error code and a text, both filled from a Thrift struct by read.
 * read walks the field headers until the stop marker. It keeps field 1 as a PlayerError and field
 * 2 as the message, and skips every other field. getMessage, equals and toString then work from
 * those two fields only.
 */
package app.remote.player;

import java.io.IOException;
import java.io.Serializable;

import org.apache.thrift.protocol.TProtocol;

import org.apache.thrift.protocol.TField;

import org.apache.thrift.protocol.TProtocolUtil;

import org.apache.thrift.TException;

public final class PlayerException
extends Exception
implements Serializable {
    public PlayerError error;
    public String message;

    /**
     * Describes field 1 as an i32 and, below, field 2 as a string, the same id and type pairs that
     * read accepts.
     */
    private static final TField ERROR_TAG = new TField("", (byte) 8, (short) 1);

    private static final TField MESSAGE_TAG = new TField("", (byte) 11, (short) 2);

    // Field type ids: 0 = end of struct, 8 = i32, 11 = string
    public final void read(TProtocol p)
            throws IOException, TException {
        p.readStructBegin();
        while (true) {
            TField header = p.readFieldBegin();
            // Type 0 is the stop marker, so the loop ends before readFieldEnd, and readStructEnd
            // runs after the loop.
            if (header.type == 0) {
                break;
            }

            switch (header.id) {
                case 2:
                    if (header.type == 11) {
                        message = p.readString();
                    } else {
                        // A message id that arrives with the wrong type is skipped whole, and
                        // message keeps its earlier value.
                        TProtocolUtil.skip(p, header.type);
                    }
                    break;
                case 1:
                    if (header.type == 8) {
                        int value = p.readI32();
                        // Maps 0, 1 and 2 to the shared constants; any other number, say 7, sets
                        // error to null instead of failing.
                        error = value != 0 ? value != 1 ? value != 2 ? null : PlayerError.FORBIDDEN : PlayerError.NOT_FOUND : PlayerError.NONE;
                    } else {
                        TProtocolUtil.skip(p, header.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(p, header.type);
                    break;
            }

            p.readFieldEnd();
        }

        p.readStructEnd();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof PlayerException) {
            PlayerException o = (PlayerException) obj;
            // Each field matches when both sides are null or both are equal; error compares by
            // identity, which works because read assigns the shared constants.
            return ((error != null) == (o.error != null) && (error == null || error.equals(o.error))) && ((message != null) == (o.message != null) && (message == null || message.equals(o.message)));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;
        return hashCode;
    }

    @Override
    public final String toString() {
        StringBuffer result = new StringBuffer("SimplePlayerException");
        result.append("(");
        result.append("error").append(":");
        if (error == null) {
            result.append("null");
        } else {
            result.append(error);
        }
        result.append(", ");
        result.append("message").append(":");
        if (message == null) {
            result.append("null");
        } else {
            result.append(message);
        }
        result.append(")");
        return result.toString();
    }

    @Override
    public final String getMessage() {
        // Returns the decoded field, not the text kept by Exception, so it stays null until read
        // sees field 2.
        return message;
    }
}
