/*
 * Decodes a session update from a struct: a session id string, a nested PlayerStatus and an i64
 * timestamp whose presence flag records whether it arrived. read dispatches on field id and type,
 * hands the nested struct to PlayerStatus.read, and skips unknown or mistyped fields.
 */
package app.remote.player;

import java.io.IOException;
import java.io.Serializable;

import protocol.Protocol;

import schema.FieldHeader;

import util.ProtocolUtil;

import wire.ProtocolException;

public final class PlayerUpdate
        implements Serializable {
    public String sessionId;
    public PlayerStatus status;
    public long timestamp;


    // Marks whether timestamp was set
    public final boolean[] presence = new boolean[1];


    // Field type ids: 0 = end of struct, 10 = i64, 11 = string, 12 = struct
    public final void read(Protocol p)
            throws IOException, ProtocolException {
        p.readStructBegin();
        while (true) {
            FieldHeader header = p.readFieldBegin();
            if (header.type == 0) {
                break;
            }

            switch (header.id) {
                case 1:
                    if (header.type == 11) {
                        sessionId = p.readString();
                    } else {
                        ProtocolUtil.skip(p, header.type);
                    }
                    break;
                case 2:
                    // Type 12 is a nested struct. A fresh PlayerStatus is built each time, so a
                    // repeated field 2 replaces the earlier one, and its read consumes the inner
                    // struct end itself.
                    if (header.type == 12) {
                        status = new PlayerStatus();
                        status.read(p);
                    } else {
                        ProtocolUtil.skip(p, header.type);
                    }
                    break;
                case 3:
                    if (header.type == 10) {
                        timestamp = p.readI64();
                        // Only timestamp needs a flag, since sessionId and status are objects
                        // whose null value already marks them as absent.
                        presence[0] = true;
                    } else {
                        ProtocolUtil.skip(p, header.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(p, header.type);
                    break;
            }

            p.readFieldEnd();
        }

        p.readStructEnd();
    }

}
