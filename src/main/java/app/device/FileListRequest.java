/*
 * Decodes a struct of a nested Description (id 1) and a list of strings (id 2) from a Thrift
 * stream. readFrom reads field headers until STOP and fills a field only when the wire type
 * matches. It skips any other id or type, so later headers are still read in place. Both fields
 * stay null if absent, and no flags track presence.
 */
package app.device;

import org.apache.thrift.protocol.TProtocol;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;

/**
 * Struct of a description and a list of strings, with a reader for its wire form.
 */
public final class FileListRequest implements Serializable {

  public static final TField STRUCT_FIELD_1;

  public static final TField LIST_FIELD_2;
  

  public Description description;
  public List<String> names;

  /**
   * Reads the struct's fields; unknown ids and mismatched types are skipped.
   */
  public void readFrom(final TProtocol protocol)
      throws IOException, TException {

    protocol.readStructBegin();

    while (true) {
      final TField schemeField = protocol.readFieldBegin();
      final byte fieldType = schemeField.type;

      if (fieldType == ((byte)0 /* STOP */)) {
        break;
      }

      switch (schemeField.id) {
      case 1 /* description */:
        if (fieldType == ((byte)12 /* STRUCT */)) {
          // A new Description is built each time, so a repeated id 1 replaces rather than merges.
          this.description = new Description();
          this.description.read(protocol);

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 2 /* names */:
        if (fieldType == ((byte)15 /* LIST */)) {
          final TList listHeader = protocol.readListBegin();
          // Sized from the header: size 0 yields an empty list, not null, and readListEnd still
          // runs.
          this.names = new ArrayList<>(listHeader.size);

          for (int i = 0; i < listHeader.size; ++i) {
            final String elem0 = protocol.readString();
            this.names.add(elem0);
          }

          protocol.readListEnd();
        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      default:
        TProtocolUtil.skip(protocol, fieldType);
        break;
      }

      // Runs after every field, skipped or not, pairing each readFieldBegin.
      protocol.readFieldEnd();
    }

    protocol.readStructEnd();
  }

  
  static {

    STRUCT_FIELD_1 = new TField("", (byte)12 /* STRUCT */, (short)1);

    LIST_FIELD_2 = new TField("", (byte)15 /* LIST */, (short)2);

  }
}
