/*
 * Reads and discards a struct from a codec.Protocol stream, and also serves as an rn1 whose a_6
 * returns a new list. kind, fixed at construction, picks one of three private readers; the
 * no-argument constructor uses 3, which falls to the default branch and readFrom2. All three
 * readers run the same loop: begin the struct, hand each field's type to ProtocolUtil.skip until a
 * STOP header, then end the struct. No field is kept.
 */
package app.device;

import codec.Protocol;
import com.google.android.gms.internal.ads.rn1;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import rpc.ProtocolException;
import util.ProtocolUtil;
import wire.FieldHeader;

/**
 * Field-less struct reader that also supplies new two-slot lists.
 */
public final class ListFactory implements Serializable, rn1 {
    public final int kind;

    @Override
    public final Object a_6() {
        // Returns a new empty ArrayList on each call; 2 is only its starting capacity, so size()
        // is 0 until elements are added.
        return new ArrayList(2);
    }

    public ListFactory() {
        this(3);
    }

    /**
     * Reads a struct without known fields, skipping every field it holds.
     */
    public void readFrom(final Protocol protocol)
            throws IOException, ProtocolException {

        // Example: kind 1 runs readFrom1, kind 0 runs readFrom0, and kind 3 or any other value
        // runs readFrom2; the three bodies are identical, so the choice does not change what is
        // consumed.
        switch (this.kind) {
            case 1:
                readFrom1(protocol);
                break;
            
            case 0:
                readFrom0(protocol);
                break;
            
            default:
                readFrom2(protocol);
                break;
        }
    }


  private void readFrom0(final Protocol protocol)
            throws IOException, ProtocolException {

        protocol.readStructBegin();

        while (true) {
            final FieldHeader schemeField = protocol.readFieldBegin();
            final byte fieldType = schemeField.type;

            if (fieldType == ((byte)0 /* STOP */)) {
                break;
            }

            switch (schemeField.id) {
                // With no case labels, every field id reaches this skip, whatever its type.
                default:                    ProtocolUtil.skip(protocol, fieldType);
                    break;
            }

            protocol.readFieldEnd();
        }

        protocol.readStructEnd();
    }

    private void readFrom1(final Protocol protocol)
            throws IOException, ProtocolException {

        protocol.readStructBegin();

        while (true) {
            final FieldHeader schemeField = protocol.readFieldBegin();
            final byte fieldType = schemeField.type;

            if (fieldType == ((byte)0 /* STOP */)) {
                break;
            }

            switch (schemeField.id) {
                default:                    ProtocolUtil.skip(protocol, fieldType);
                    break;
            }

            protocol.readFieldEnd();
        }

        protocol.readStructEnd();
    }

    private void readFrom2(final Protocol protocol)
            throws IOException, ProtocolException {

        protocol.readStructBegin();

        while (true) {
            final FieldHeader schemeField = protocol.readFieldBegin();
            final byte fieldType = schemeField.type;

            if (fieldType == ((byte)0 /* STOP */)) {
                break;
            }

            switch (schemeField.id) {
                default:                    ProtocolUtil.skip(protocol, fieldType);
                    break;
            }

            protocol.readFieldEnd();
        }

        protocol.readStructEnd();
    }

    public ListFactory(int kind){
        this.kind=kind;
    }
}
