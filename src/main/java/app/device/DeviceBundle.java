/*
 * Decodes a struct of a nested Description (id 1), a string list (id 2) and a boolean (id 3) from
 * a Thrift stream. readFrom reads field headers until the STOP type and takes a value only when
 * its wire type matches the expected one. It skips everything else, which keeps the stream aligned
 * for the next header. isSet tracks only the boolean, because the object fields show absence by
 * staying null.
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
 * Struct of a description, a list of strings and a flag, with a reader for its wire form.
 */
public final class DeviceBundle implements Serializable {

  public static final TField STRUCT_FIELD_1;

  public static final TField LIST_FIELD_2;

  public static final TField BOOL_FIELD_3;
  

  /** Whether enabled has been set. */
  public final boolean[] isSet = new boolean[1];
  public Description description;
  public List<String> names;
  public boolean enabled;

  public DeviceBundle() {
  }

  public DeviceBundle(final Description description, final List<String> names, final boolean enabled) {
    this();
    this.description = description;
    this.names = names;
    this.enabled = enabled;
    // The all-arguments constructor counts the flag as set even when false is passed.
    this.isSet[0] = true;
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

      // Example: id 3 arriving with type 8 (I32) goes to the skip branch, so enabled keeps its
      // prior value and isSet[0] is untouched; id 7 falls to default and is skipped likewise.
      switch (schemeField.id) {
      case 1 /* description */:
        if (fieldType == ((byte)12 /* STRUCT */)) {
          // A fresh Description is built for each occurrence, so a repeated id 1 replaces the
          // earlier one rather than merging into it.
          this.description = new Description();
          this.description.read(protocol);

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 2 /* names */:
        if (fieldType == ((byte)15 /* LIST */)) {
          final TList listHeader = protocol.readListBegin();
          // Capacity comes from the header, e.g. size 3 gives three readString calls and no
          // regrowth; a repeated id 2 replaces the earlier list.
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

      case 3 /* enabled */:
        if (fieldType == ((byte)2 /* BOOL */)) {
          this.enabled = protocol.readBool();
          this.isSet[0] = true;

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      default:
        TProtocolUtil.skip(protocol, fieldType);
        break;
      }

      // Runs for skipped fields too, keeping every readFieldBegin paired with a readFieldEnd.
      protocol.readFieldEnd();
    }

    protocol.readStructEnd();
  }

  
  static {

    STRUCT_FIELD_1 = new TField("", (byte)12 /* STRUCT */, (short)1);

    LIST_FIELD_2 = new TField("", (byte)15 /* LIST */, (short)2);

    BOOL_FIELD_3 = new TField("", (byte)2 /* BOOL */, (short)3);

  }
}
