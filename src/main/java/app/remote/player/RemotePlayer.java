/*
 * Implements PlayerApi by sending each call as a request message on the output Protocol and
 * reading its reply from the input Protocol before returning. Every method increments sequence,
 * writes the message header and an argument struct, flushes the transport, then reads the reply
 * header. A type 3 reply is decoded as a ProtocolFault and thrown, and a reply whose sequence
 * differs from the request's is rejected. Otherwise the reply struct is scanned: field 0 carries a
 * return value and field 1 of type 12 a PlayerException. Each reply is matched only against the
 * current sequence, so it must be read before the next call starts.
 */
package app.remote.player;

import support.ProtocolUtil;

import app.device.DeviceCallback;
import app.device.EventFieldSpecs;
import device.MediaSettings;
import app.device.MixedFieldSpecs;
import app.device.NestedFieldSpecs;
import app.device.NoOpReader;

import transport.Transport;

import codec.Protocol;

import rpc.ProtocolFault;
import rpc.RemoteApi;
import rpc.RemoteApiFactory;

import wire.FieldHeader;
import wire.MessageHeader;

// Client that sends player calls over the protocol and reads their replies.
public final class RemotePlayer
        implements RemoteApi, PlayerApi
{
    /**
     * Writes the listener as a struct field only when it is non-null, so a null listener sends an
     * empty argument struct. The reply body is handed to NoOpReader(2) instead of being scanned
     * for field 1. This method itself therefore throws only on a fault reply or a sequence
     * mismatch.
     */
    @Override
    public void addStatusCallback(final DeviceCallback listener) {
        try {
            // Pre-increment: on a new instance sequence is 0, so the first request carries 1, and
            // this.sequence then holds the value the reply must echo.
            final MessageHeader header = new MessageHeader(
                "addStatusCallback", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            if (listener != null) {
                output.writeFieldBegin(MediaSettings.CALLBACK_FIELD);
                // The listener serializes its own fields into the output between the field begin
                // and end markers.
                listener.writeTo(output);
                output.writeFieldEnd();
            }
            android.support.v4.media.b_2.h(output);
            ((Transport) output.transport).flush();

            // Reading starts only after the flush, since a request still held by the transport
            // could never be answered.
            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            // A type 3 reply carries a ProtocolFault instead of a result. readMessageEnd runs
            // before the throw, so the input is left at the end of this message.
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            // Example: the request went out with sequence 7 but the reply carries 6. The reply
            // belongs to another call, so a ProtocolFault with code 4 is thrown and none of its
            // body is read.
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "addStatusCallback failed: out of sequence response"
                );
            }
            new NoOpReader(2).readFrom(protocol);
            protocol.readMessageEnd();
        } catch (Throwable thrown) {
            // ProtocolFault and PlayerException thrown inside the try also land here. rethrow
            // passes every throwable on unchanged, so callers see the original type rather than a
            // wrapper.
            throw rethrow(thrown);
        }
    }

    /**
     * Same request shape as addStatusCallback, but the listener is written under
     * NestedFieldSpecs.CALLBACK_FIELD.
     */
    @Override
    public void removeStatusCallback(final DeviceCallback listener) {
        try {
            final MessageHeader header = new MessageHeader(
                "removeStatusCallback", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            if (listener != null) {
                output.writeFieldBegin(NestedFieldSpecs.CALLBACK_FIELD);
                listener.writeTo(output);
                output.writeFieldEnd();
            }
            android.support.v4.media.b_2.h(output);
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "removeStatusCallback failed: out of sequence response"
                );
            }
            // Every reply field is skipped until the type 0 stop field, so no return value or
            // exception field from the body reaches the caller.
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                ProtocolUtil.skip(protocol, field.type);
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends an empty argument struct: only the stop field between struct begin and end.
     */
    @Override
    public void pause() {
        try {
            final MessageHeader header = new MessageHeader(
                "pause", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "pause failed: out of sequence response"
                );
            }
            // Holds a PlayerException read from the reply. It is thrown only after the struct and
            // message ends are read, so the input stays aligned on the next message.
            PlayerException throwable = null;
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                // Field 1 with type 12 is decoded as a PlayerException; the same id with any other
                // type, and every other field, is skipped by its type.
                if (field.id == (short) 1 && field.type == 12) {
                    throwable = new PlayerException();
                    throwable.readFrom(protocol);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
            if (throwable != null) {
                throw throwable;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same exchange as pause under the method name play: empty arguments, and only a
     * PlayerException in field 1 makes the reply throw.
     */
    @Override
    public void play() {
        try {
            final MessageHeader header = new MessageHeader(
                "play", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "play failed: out of sequence response"
                );
            }
            PlayerException throwable = null;
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                if (field.id == (short) 1 && field.type == 12) {
                    throwable = new PlayerException();
                    throwable.readFrom(protocol);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
            if (throwable != null) {
                throw throwable;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes setPlay.value as an i32 and timeout as an i64 under the two MixedFieldSpecs fields.
     * setPlay must be non-null, because its value is read after the message, struct and field
     * headers are already written.
     */
    @Override
    public void seek(final PlayerToggle setPlay, final long timeout) {
        try {
            final MessageHeader header = new MessageHeader(
                "seek", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            output.writeFieldBegin(MixedFieldSpecs.TOGGLE_FIELD);
            output.writeI32(setPlay.value);
            output.writeFieldEnd();
            output.writeFieldBegin(MixedFieldSpecs.POSITION_FIELD);
            output.writeI64(timeout);
            output.writeFieldEnd();
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "seek failed: out of sequence response"
                );
            }
            // Reply handling matches pause: field 1 may carry a PlayerException, anything else is
            // skipped, and no return value is expected.
            PlayerException throwable = null;
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                if (field.id == (short) 1 && field.type == 12) {
                    throwable = new PlayerException();
                    throwable.readFrom(protocol);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
            if (throwable != null) {
                throw throwable;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The three strings are written only when non-null, while shuffle and live are always written.
     * Example: service "a" with a null location and null subtitles sends three fields:
     * SERVICE_FIELD, SHUFFLE_FIELD and LIVE_FIELD.
     */
    @Override
    public void setMediaSource(
        final String service, final String location,
        final boolean shuffle, final boolean live,
        final String subtitles
    ) {
        try {
            final MessageHeader header = new MessageHeader(
                "setMediaSource", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            if (service != null) {
                output.writeFieldBegin(EventFieldSpecs.SERVICE_FIELD);
                output.writeString(service);
                output.writeFieldEnd();
            }
            if (location != null) {
                output.writeFieldBegin(EventFieldSpecs.LOCATION_FIELD);
                output.writeString(location);
                output.writeFieldEnd();
            }
            output.writeFieldBegin(EventFieldSpecs.SHUFFLE_FIELD);
            output.writeBool(shuffle);
            output.writeFieldEnd();
            output.writeFieldBegin(EventFieldSpecs.LIVE_FIELD);
            output.writeBool(live);
            output.writeFieldEnd();
            if (subtitles != null) {
                output.writeFieldBegin(EventFieldSpecs.SUBTITLES_FIELD);
                output.writeString(subtitles);
                output.writeFieldEnd();
            }
            android.support.v4.media.b_2.h(output);
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "setMediaSource failed: out of sequence response"
                );
            }
            // As in pause, the reply has no return value; only a field 1 PlayerException causes a
            // throw.
            PlayerException throwable = null;
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                if (field.id == (short) 1 && field.type == 12) {
                    throwable = new PlayerException();
                    throwable.readFrom(protocol);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
            if (throwable != null) {
                throw throwable;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike getStatus, the PlayerMediaInfo result is decoded inline rather than through a
     * readFrom method. Field 0 of type 12 becomes the result, and its fields 1, 2 and 3 are read
     * as strings into source, metadata and extra.
     */
    @Override
    public PlayerMediaInfo getMediaInfo() {
        try {
            final MessageHeader header = new MessageHeader(
                "getMediaInfo", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "getMediaInfo failed: out of sequence response"
                );
            }
            // Both stay null unless the reply sets them; which one wins is decided only after the
            // whole message is read.
            PlayerMediaInfo result = null;
            PlayerException throwable = null;
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                // Ids other than 0 and 1 fall to default and are skipped by type, so fields this
                // client does not know do not break decoding.
                switch ((int)field.id) {
                case 0:
                    if (field.type == 12) {
                        result = new PlayerMediaInfo();
                        protocol.readStructBegin();
                        for (;;) {
                            final FieldHeader fld = protocol.readFieldBegin();
                            if (fld.type == 0) {
                                break;
                            }
                            switch ((int)fld.id) {
                            case 1:
                                // Type 11 is read with readString. A known id with another type is
                                // skipped by its declared type and leaves that member null, so the
                                // rest of the struct still decodes.
                                if (fld.type == 11) {
                                    result.source = protocol.readString();
                                    break;
                                }
                                ProtocolUtil.skip(protocol, fld.type);
                                break;
                            case 2:
                                if (fld.type == 11) {
                                    result.metadata = protocol.readString();
                                    break;
                                }
                                ProtocolUtil.skip(protocol, fld.type);
                                break;
                            case 3:
                                if (fld.type == 11) {
                                    result.extra = protocol.readString();
                                    break;
                                }
                                ProtocolUtil.skip(protocol, fld.type);
                                break;
                            default:
                                // Unknown inner ids are skipped, so a struct with more fields than
                                // source, metadata and extra still decodes.
                                ProtocolUtil.skip(protocol, fld.type);
                                break;
                            }
                            protocol.readFieldEnd();
                        }
                        protocol.readStructEnd();
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                case 1:
                    if (field.type == 12) {
                        throwable = new PlayerException();
                        throwable.readFrom(protocol);
                        break;
                    }
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                default:
                    ProtocolUtil.skip(protocol, field.type);
                    break;
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
            // A result takes precedence over an exception if the reply carries both. With neither,
            // a ProtocolFault with code 5 is thrown.
            if (result != null) {
                return result;
            }
            if (throwable != null) {
                throw throwable;
            }
            throw new ProtocolFault(
                5,
                "getMediaInfo failed: unknown result"
            );
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same flow as getMediaInfo, except that field 0 is decoded by PlayerStatus.readFrom.
     */
    @Override
    public PlayerStatus getStatus() {
        try {
            final MessageHeader header = new MessageHeader(
                "getStatus", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "getStatus failed: out of sequence response"
                );
            }
            PlayerStatus result = null;
            PlayerException throwable = null;
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                // Only type 12 is accepted for field 0 and field 1; other types under these ids
                // are skipped like unknown fields.
                if (field.id == (short) 0 && field.type == 12) {
                    result = new PlayerStatus();
                    result.readFrom(protocol);
                } else
                if (field.id == (short) 1 && field.type == 12) {
                    throwable = new PlayerException();
                    throwable.readFrom(protocol);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
            if (result != null) {
                return result;
            }
            // Same precedence as getMediaInfo: the result first, then the exception, then a code 5
            // fault.
            if (throwable != null) {
                throw throwable;
            }
            throw new ProtocolFault(
                5,
                "getStatus failed: unknown result"
            );
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the i64 in reply field 0. A separate done flag is kept because 0 is a valid duration
     * and so cannot mark a missing result.
     */
    @Override
    public long getDuration() {
        try {
            final MessageHeader header = new MessageHeader(
                "getDuration", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "getDuration failed: out of sequence response"
                );
            }
            long result = 0;
            boolean done = false;
            PlayerException throwable = null;
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                // Field 0 must have type 10 and is read with readI64; a field 0 of any other type
                // is skipped and leaves done false.
                if (field.id == (short) 0 && field.type == 10) {
                    result = protocol.readI64();
                    done = true;
                } else
                if (field.id == (short) 1 && field.type == 12) {
                    throwable = new PlayerException();
                    throwable.readFrom(protocol);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
            // Example: a reply with field 0 = 0 returns 0; a reply with only field 1 throws the
            // PlayerException; an empty struct throws a ProtocolFault with code 5.
            if (done) {
                return result;
            }
            if (throwable != null) {
                throw throwable;
            }
            throw new ProtocolFault(
                5,
                "getDuration failed: unknown result"
            );
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same exchange as getDuration under the method name getPosition; done again separates a real
     * 0 from a missing value.
     */
    @Override
    public long getPosition() {
        try {
            final MessageHeader header = new MessageHeader(
                "getPosition", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "getPosition failed: out of sequence response"
                );
            }
            long result = 0;
            boolean done = false;
            PlayerException throwable = null;
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                if (field.id == (short) 0 && field.type == 10) {
                    result = protocol.readI64();
                    done = true;
                } else
                if (field.id == (short) 1 && field.type == 12) {
                    throwable = new PlayerException();
                    throwable.readFrom(protocol);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
            if (done) {
                return result;
            }
            if (throwable != null) {
                throw throwable;
            }
            throw new ProtocolFault(
                5,
                "getPosition failed: unknown result"
            );
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void stop() {
        try {
            final MessageHeader header = new MessageHeader(
                "stop", ++this.sequence, (byte) 1
            );
            final Protocol output = this.output;
            output.writeMessageBegin(header);
            output.writeStructBegin();
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();

            final Protocol protocol = this.input;
            final MessageHeader returnHeader = protocol.readMessageBegin();
            if (returnHeader.type == 3) {
                final ProtocolFault throwable = ProtocolFault.readFrom(protocol);
                protocol.readMessageEnd();
                throw throwable;
            }
            if (returnHeader.sequence != this.sequence) {
                throw new ProtocolFault(
                    4,
                    "stop failed: out of sequence response"
                );
            }
            // stop has no return value, so as in pause the reply can only raise a PlayerException
            // from field 1.
            PlayerException throwable = null;
            protocol.readStructBegin();
            for (;;) {
                final FieldHeader field = protocol.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                if (field.id == (short) 1 && field.type == 12) {
                    throwable = new PlayerException();
                    throwable.readFrom(protocol);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            protocol.readMessageEnd();
            // The exception is checked only after the struct and message ends are consumed, so the
            // next reply starts at a message boundary even when stop fails.
            if (throwable != null) {
                throw throwable;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Per-instance request counter shared by every method. It starts at 0, and each call writes
     * the incremented value and keeps it for the reply check. Past Integer.MAX_VALUE the increment
     * wraps to Integer.MIN_VALUE under Java int arithmetic.
     */
    public int sequence;

    /**
     * Requests go to output and replies come from input; the factory below passes one protocol for
     * both.
     */
    public final Protocol input;
    public final Protocol output;

    /**
     * No I/O happens here; the first exchange occurs on the first method call.
     */
    public RemotePlayer(final Protocol input, final Protocol output) {
        this.input = input;
        this.output = output;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, so the compiler accepts checked
        // exceptions here. The cast is erased at run time, so the original throwable is thrown.
        // The RuntimeException return type lets callers write throw rethrow(...), so every path
        // ends in a throw.
        throw (T) thrown;
    }

    /**
     * Builds a RemotePlayer that reads and writes through the same protocol object.
     */
    public static final class RemotePlayerFactory
        implements RemoteApiFactory
    {
        @Override
        public RemoteApi create(final Protocol protocol) {
            return new RemotePlayer(
                protocol, protocol
            );
        }
    }
}
