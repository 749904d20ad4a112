/*
 * Decodes a struct of two strings (ids 1 and 2), two ints (ids 3 and 5) and a short (id 4) from a
 * Thrift stream. readFrom reads field headers until the STOP type and dispatches on id. It accepts
 * a value only when its wire type matches, and skips everything else so the next header is read at
 * the right offset. Each of the three primitives gets a slot in isSet, because a default 0 cannot
 * be told apart from a sent 0; the strings signal absence by staying null.
 */
package app.device;

import org.apache.thrift.protocol.TProtocol;
import java.io.IOException;
import java.io.Serializable;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TField;

/**
 * Struct of two strings, two ints and a short, with a reader for its wire form.
 */
public final class DeviceInfo implements Serializable {

  public static final TField nameField;

  public static final TField pathField;

  public static final TField sizeField;

  public static final TField flagsField;

  public static final TField timestampField;
  

  /** Whether size, flags and timestamp (in that order) have been set. */
  public final boolean[] isSet = new boolean[3];
  public String name;
  public String path;
  public int size;
  public short flags;
  public int timestamp;

  public DeviceInfo() {
  }

  public DeviceInfo(
    final String name, 
    final String path, 
    final int size, 
    final short flags, 
    final int timestamp
  ) {
    this();
    this.name = name;
    this.path = path;
    this.size = size;
    // isSet slots follow field order, not field id: slot 0 is size (id 3), slot 1 is flags (id 4),
    // slot 2 is timestamp (id 5).
    this.isSet[0] = true;
    this.flags = flags;
    this.isSet[1] = true;
    this.timestamp = timestamp;
    this.isSet[2] = true;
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

      // Example: id 4 arriving as I32 (type 8) is skipped rather than narrowed, so flags stays 0
      // and isSet[1] stays false.
      switch (schemeField.id) {
      case 1 /* name */:
        if (fieldType == ((byte)11 /* STRING */)) {
          this.name = protocol.readString();

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 2 /* path */:
        if (fieldType == ((byte)11 /* STRING */)) {
          this.path = protocol.readString();

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 3 /* size */:
        if (fieldType == ((byte)8 /* I32 */)) {
          this.size = protocol.readI32();
          this.isSet[0] = true;

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 4 /* flags */:
        if (fieldType == ((byte)6 /* I16 */)) {
          this.flags = protocol.readI16();
          this.isSet[1] = true;

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      case 5 /* timestamp */:
        if (fieldType == ((byte)8 /* I32 */)) {
          this.timestamp = protocol.readI32();
          this.isSet[2] = true;

        } else {
          TProtocolUtil.skip(protocol, fieldType);
        }
        break;

      default:
        TProtocolUtil.skip(protocol, fieldType);
        break;
      }

      // Called after skipped and default fields as well, so every header is closed before the next
      // is read.
      protocol.readFieldEnd();
    }

    protocol.readStructEnd();
  }

  
  static {

    nameField = new TField("", (byte)11 /* STRING */, (short)1);

    pathField = new TField("", (byte)11 /* STRING */, (short)2);

    sizeField = new TField("", (byte)8 /* I32 */, (short)3);

    flagsField = new TField("", (byte)6 /* I16 */, (short)4);

    timestampField = new TField("", (byte)8 /* I32 */, (short)5);

  }
}
