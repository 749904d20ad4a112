/*
 * Consumes one Thrift struct from the stream and keeps none of its contents. readFrom dispatches
 * on kind, set once in the constructor, to one of three identical private loops: 0 goes to
 * readFrom0, 1 to readFrom1, and any other value to readFrom2. Each loop reads field headers until
 * STOP and passes every field to TProtocolUtil.skip. This leaves the stream positioned just past
 * the struct's end.
 */
package app.device;

import org.apache.thrift.protocol.TProtocol;
import java.io.IOException;
import java.io.Serializable;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TField;

/**
 * Reader for structs without known fields; every field is skipped.
 */
public final class NoOpReader implements Serializable {
   /**
    * Selects the reader only; it affects no decoded data, since all three readers behave alike.
    */
   public final int kind;

   public void readFrom(final TProtocol protocol)
         throws IOException, TException {

      switch(kind) {
         case 0:
            readFrom0(protocol);
            break;
         case 1:
            readFrom1(protocol);
            break;
         default:
            readFrom2(protocol);
            break;

      }
   }


   private void readFrom0(final TProtocol protocol)
         throws IOException, TException {
      protocol.readStructBegin();

      while (true) {
         final TField schemeField = protocol.readFieldBegin();
         final byte fieldType = schemeField.type;

         if (fieldType == ((byte) 0 /* STOP */)) {
            break;
         }

         // There are no case labels, so every id, known or not, is skipped by its wire type; a
         // nested struct or list is skipped whole.
         switch (schemeField.id) {
            default:
               TProtocolUtil.skip(protocol, fieldType);
               break;
         }

         // Paired with each readFieldBegin, including the skipped ones.
         protocol.readFieldEnd();
      }

      protocol.readStructEnd();
   }

   private void readFrom1(final TProtocol protocol)
         throws IOException, TException {
      protocol.readStructBegin();

      while (true) {
         final TField schemeField = protocol.readFieldBegin();
         final byte fieldType = schemeField.type;

         if (fieldType == ((byte) 0 /* STOP */)) {
            break;
         }

         switch (schemeField.id) {
            default:
               TProtocolUtil.skip(protocol, fieldType);
               break;
         }

         protocol.readFieldEnd();
      }

      protocol.readStructEnd();
   }

   private void readFrom2(final TProtocol protocol)
         throws IOException, TException {
      protocol.readStructBegin();

      while (true) {
         final TField schemeField = protocol.readFieldBegin();
         final byte fieldType = schemeField.type;

         if (fieldType == ((byte) 0 /* STOP */)) {
            break;
         }

         switch (schemeField.id) {
            default:
               TProtocolUtil.skip(protocol, fieldType);
               break;
         }

         protocol.readFieldEnd();
      }

      protocol.readStructEnd();
   }

   public NoOpReader(int kind) {
      this.kind=kind;
   }
}
