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
 * Struct of a description, a list of strings and a flag, with a reader for its wire form.
 */
public final class DeviceBundle implements Serializable {

  public static final FieldHeader STRUCT_FIELD_1;

  public static final FieldHeader LIST_FIELD_2;

  public static final FieldHeader BOOL_FIELD_3;
  

  /** Whether enabled has been set. */
  public final boolean[] isSet = new boolean[1];
  public Description description;
  /**
   * description and names use null as unset. enabled needs isSet[0] because false is also its
   * default.
   */
  public List<String> names;
  public boolean enabled;

  public DeviceBundle() {
  }

  /**
   * Marks enabled as set even when false is passed; the given list reference is stored as is.
   */
  public DeviceBundle(final Description description, final List<String> names, final boolean enabled) {
    this();
    this.description = description;
    this.names = names;
    this.enabled = enabled;
    this.isSet[0] = true;
  }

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
          this.description = new Description();
          // Each field 1 builds a new Description, so a repeated field replaces the earlier one.
          this.description.read(protocol);

        } else {
          ProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 2 /* names */:
        if (fieldType == ((byte)15 /* LIST */)) {
          final ListHeader listHeader = protocol.readListBegin();
          // Replaces any previous list. A size of 0 gives an empty list, and a negative size makes
          // the ArrayList constructor throw.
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

      case 3 /* enabled */:
        if (fieldType == ((byte)2 /* BOOL */)) {
          this.enabled = protocol.readBool();
          // The flag follows the read, so a mismatched type leaves both the value and the flag as
          // they were.
          this.isSet[0] = true;

        } else {
          ProtocolUtil.skip(protocol, fieldType);
        }
        break;

      default:
        ProtocolUtil.skip(protocol, fieldType);
        break;
      }

      // Runs for every non-STOP field, whether matched or skipped.
      protocol.readFieldEnd();
    }

    protocol.readStructEnd();
  }

  
  static {

    STRUCT_FIELD_1 = new FieldHeader((byte)12 /* STRUCT */, (short)1);

    LIST_FIELD_2 = new FieldHeader((byte)15 /* LIST */, (short)2);

    BOOL_FIELD_3 = new FieldHeader((byte)2 /* BOOL */, (short)3);

  }
}
