package app.device;

import codec.Protocol;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import rpc.ProtocolException;
import util.ProtocolUtil;
import wire.FieldHeader;
import wire.ListHeader;

/**
 * Struct of a description and a list of strings, with a reader for its wire form.
 */
public final class FileListRequest implements Serializable {

  public static final FieldHeader STRUCT_FIELD_1;

  public static final FieldHeader LIST_FIELD_2;
  

  /**
   * Both stay null until their field is read; there are no isSet flags here.
   */
  public Description description;
  public List<String> names;

  /**
   * Reads the struct's fields; unknown ids and mismatched types are skipped.
   */
  public void readFrom(final Protocol protocol)
      throws IOException, ProtocolException {

    protocol.readStructBegin();

    while (true) {
      final FieldHeader schemeField = protocol.readFieldBegin();
      final byte fieldType = schemeField.type;

      if (fieldType == ((byte)0 /* STOP */)) {
        break;
      }

      switch (schemeField.id) {
      case 1 /* description */:
        if (fieldType == ((byte)12 /* STRUCT */)) {
          // A fresh Description each time, so a repeated field 1 replaces the earlier value rather
          // than merging with it.
          this.description = new Description();
          this.description.read(protocol);

        } else {
          ProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 2 /* names */:
        if (fieldType == ((byte)15 /* LIST */)) {
          final ListHeader listHeader = protocol.readListBegin();
          // Capacity comes from the header size; 0 yields an empty list rather than null, and a
          // negative size makes the ArrayList constructor throw.
          this.names = new ArrayList<>(listHeader.size);

          for (int i = 0; i < listHeader.size; ++i) {
            final String elem0 = protocol.readString();
            this.names.add(elem0);
          }

          protocol.readListEnd();
        } else {
          ProtocolUtil.skip(protocol, fieldType);
        }
        break;

      default:
        ProtocolUtil.skip(protocol, fieldType);
        break;
      }

      // Also runs for skipped fields, keeping begin and end calls paired.
      protocol.readFieldEnd();
    }

    protocol.readStructEnd();
  }

  
  static {

    STRUCT_FIELD_1 = new FieldHeader((byte)12 /* STRUCT */, (short)1);

    LIST_FIELD_2 = new FieldHeader((byte)15 /* LIST */, (short)2);

  }
}
