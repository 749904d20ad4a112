/*
 * Decodes a struct of a boolean (id 1), an int (id 2) and a list of strings (id 3) from a Thrift
 * stream. readFrom reads headers until STOP and keeps a value only when its wire type matches. It
 * skips any other field, so later reads stay aligned. isSet marks the two primitives, whose
 * defaults false and 0 would otherwise look like sent values; the list signals absence by staying
 * null.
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
 * Struct of a flag, an int and a list of strings, with a reader for its wire form.
 */
public final class ScanOptions implements Serializable {

  public static final TField BOOL_FIELD_1;

  public static final TField I32_FIELD_2;

  public static final TField LIST_FIELD_3;
  

  /** Whether enabled and limit (in that order) have been set. */
  public final boolean[] isSet = new boolean[2];
  public boolean enabled;
  public int limit;
  public List<String> names;

  public ScanOptions() {
  }

  /**
   * Parameters come in a different order from the field ids (limit, names, enabled), and both
   * primitives are marked set.
   */
  public ScanOptions(final int limit, final List names, final boolean enabled) {
    this();
    this.enabled = enabled;
    this.isSet[0] = true;
    this.limit = limit;
    this.isSet[1] = true;
    this.names = names;
  }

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

      // Example: id 2 arriving as I64 (type 10) is skipped, leaving limit 0 and isSet[1] false.
      switch (schemeField.id) {
      case 1 /* enabled */:
        if (fieldType == ((byte)2 /* BOOL */)) {
          this.enabled = protocol.readBool();
          this.isSet[0] = true;

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 2 /* limit */:
        if (fieldType == ((byte)8 /* I32 */)) {
          this.limit = protocol.readI32();
          this.isSet[1] = true;

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 3 /* names */:
        if (fieldType == ((byte)15 /* LIST */)) {
          final TList listHeader = protocol.readListBegin();
          // Sized from the header; size 0 yields an empty list, and a repeated id 3 replaces the
          // earlier list.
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

      // Closes each field, skipped ones included.
      protocol.readFieldEnd();
    }

    protocol.readStructEnd();
  }

  
  static {

    BOOL_FIELD_1 = new TField("", (byte)2 /* BOOL */, (short)1);

    I32_FIELD_2 = new TField("", (byte)8 /* I32 */, (short)2);

    LIST_FIELD_3 = new TField("", (byte)15 /* LIST */, (short)3);

  }
}
