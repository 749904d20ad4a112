package app.device;

import java.io.IOException;
import java.io.Serializable;

import protocol.Protocol;
import support.HashBuilder;
import support.ProtocolException;
import util.ProtocolUtil;
import wire.FieldHeader;

/**
 * A service description filter.
 */
public class DescriptionFilter implements Serializable {

  /**
   * Service ID.
   */
  public String sid;

  /**
   * Device from which to get services.
   */
  public Device2 device;

  /**
   * Unavailable flag; only compared, hashed and written once it has been set.
   */
  public boolean unavailable;

  /** The bits used to flag set/clear for primitives. **/
  public final boolean[] setFlags = new boolean[1];


  @Override
  public final boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (object instanceof DescriptionFilter) {
      DescriptionFilter other = (DescriptionFilter) object;
      boolean thisIs = this.sid != null;
      boolean thatIs = other.sid != null;
      if (thisIs || thatIs) {
        if (!thisIs || !thatIs) {
          return false;
        }

        if (!this.sid.equals(other.sid)) {
          return false;
        }
      }

      thisIs = this.device != null;
      thatIs = other.device != null;
      if (thisIs || thatIs) {
        if (!thisIs || !thatIs
            || !this.device.deepEquals(other.device)) {
          return false;
        }
      }

      // unavailable counts only when both sides have setFlags[0]. One flagged and one unflagged is
      // unequal even if both values are false.
      thisIs = this.setFlags[0];
      thatIs = other.setFlags[0];
      if (thisIs || thatIs) {
        if (thisIs && thatIs) {
          if (this.unavailable != other.unavailable) {
            return false;
          }
        } else {
          return false;
        }
      }

      return true;
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    final HashBuilder hasher = new HashBuilder();
    boolean check;

    // Check sid
    check = this.sid != null;
    hasher.appendBoolean(check);
    if (check) {
      hasher.appendObject(this.sid);
    }

    // Check device
    check = this.device != null;
    hasher.appendBoolean(check);
    if (check) {
      hasher.appendObject(this.device);
    }

    // Check unavailable
    check = this.setFlags[0];
    hasher.appendBoolean(check);
    if (check) {
      hasher.appendBoolean(this.unavailable);
    }

    return hasher.total;
  }

  /**
   * Construct a new, empty instance.
   */
  public DescriptionFilter() {
    super();
  }

  /**
   * Leaves setFlags[0] clear, so unavailable is ignored by equals, hashCode, write and toString
   * until it is read or the flag is set. Assigning unavailable alone is not enough.
   */
  public DescriptionFilter(Device2 _device, String _sid) {
    this();
    this.sid = _sid;
    this.device = _device;
  }

  /**
   * Read an object from serialized form.
   *
   * @param iprot protocol for object reading
   * @throws IOException if reading fails
   * @throws ProtocolException on a protocol error
   */
  public final void read(Protocol iprot) throws IOException, ProtocolException {
    iprot.readStructBegin();
    while (true) {
      FieldHeader schemeField = iprot.readFieldBegin();
      // type 0 marks the end of the fields
      if (schemeField.type == 0) {
        break;
      }
      switch (schemeField.id) {
        case 1:  // SID_FIELD
          if (schemeField.type == 11) {
            this.sid = iprot.readString();
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:  // DEVICE_FIELD
          if (schemeField.type == 12) {
            // A fresh Device2 is created for each device field read.
            this.device = new Device2();
            this.device.read(iprot);
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:  // UNAVAILABLE_FIELD
          if (schemeField.type == 2) {
            // The flag is set only when a value of type 2 was read; any other type is skipped and
            // the old value is kept.
            this.unavailable = iprot.readBool();
            this.setFlags[0] = true;
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          ProtocolUtil.skip(iprot, schemeField.type);
          break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
  }

  /**
   * Write the object to serialized form.
   *
   * @param oprot protocol for object marshaling
   * @throws ProtocolException on a protocol error
   */
  public final void write(Protocol oprot) throws ProtocolException {
    oprot.writeStructBegin();
    if (this.sid != null) {
      oprot.writeFieldBegin(SID_FIELD);
      oprot.writeString(this.sid);
      oprot.writeFieldEnd();
    }
    if (this.device != null) {
      oprot.writeFieldBegin(DEVICE_FIELD);
      this.device.write(oprot);
      oprot.writeFieldEnd();
    }
    // An unflagged unavailable is not written, so a reader keeps its own value and flag.
    if (this.setFlags[0]) {
      oprot.writeFieldBegin(UNAVAILABLE_FIELD);
      oprot.writeBool(this.unavailable);
      oprot.writeFieldEnd();
    }

    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Get value as string.
   */
  @Override
  public final String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("DescriptionFilter(");
    // Field #1
    buffer.append("sid:");
    if (this.sid == null) {
      buffer.append("null");
    } else {
      buffer.append(this.sid);
    }
    // Field #2
    buffer.append(", ");
    buffer.append("device:");
    if (this.device == null) {
      buffer.append("null");
    } else {
      buffer.append(this.device);
    }
    if (this.setFlags[0]) {
      // Field #3
      buffer.append(", ");
      buffer.append("unavailable:");
      buffer.append(this.unavailable);
    }
    buffer.append(")");
    return buffer.toString();
  }

  /** Field headers (wire type, field id). */
  public static final FieldHeader SID_FIELD = new FieldHeader((byte) 11, (short) 1);
  public static final FieldHeader DEVICE_FIELD = new FieldHeader((byte) 12, (short) 2);
  public static final FieldHeader UNAVAILABLE_FIELD = new FieldHeader((byte) 2, (short) 3);

}
