package app.device;

import java.io.IOException;
import java.io.Serializable;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TField;

/**
 * Description of a service.
 */
public final class Description implements Serializable {

  /**
   * Service ID.
   */
  public String sid;

  /**
   * Name of the service.
   */
  public String friendlyName;

  /**
   * Access level on the service.
   */
  public int accessLevel;

  /**
   * Security.
   */
  public int security;

  /**
   * Flags.
   */
  public int flags;

  /**
   * Version of the service.
   */
  public short version;

  /**
   * Minimum supported version.
   */
  public short minSupportedVersion;

  /**
   * Application data.
   */
  public String appData;

  /** The bits used to flag set/clear for primitives. **/
  public final boolean[] setFlags = new boolean[5];


  /**
   * Equal instances under isSameAs must hash alike. Each field therefore feeds the hash under the
   * same rule isSameAs compares it by: strings by presence and then value, minSupportedVersion
   * only when setFlags[4] is set, and the other primitives always.
   */
  @Override
  public final int hashCode() {
    final HashCodeBuilder hasher = new HashCodeBuilder();
    boolean check;

    // Check sid
    check = this.sid != null;
    hasher.append(check);
    if (check) {
      hasher.append(this.sid);
    }

    // Check friendlyName
    check = this.friendlyName != null;
    hasher.append(check);
    if (check) {
      hasher.append(this.friendlyName);
    }

    // Check accessLevel
    hasher.append(true);
    hasher.append(this.accessLevel);

    // Check security
    hasher.append(true);
    hasher.append(this.security);

    // Check flags
    hasher.append(true);
    hasher.append(this.flags);

    // Check version
    hasher.append(true);
    // The short is mixed in as total * 37 + value. For a running total of 10 and a version of
    // 3 this gives 10 * 37 + 3 = 373; a negative version lowers the total, and int overflow wraps
    // silently.
    hasher.append(this.version);

    // Check minSupportedVersion
    check = this.setFlags[4];
    hasher.append(check);
    if (check) {
      hasher.append(this.minSupportedVersion);
    }

    // Check appData
    check = this.appData != null;
    hasher.append(check);
    if (check) {
      hasher.append(this.appData);
    }

    return hasher.toHashCode();
  }

  /**
   * Construct a new, empty instance.
   */
  public Description() {
    super();
    // No setFlags entry is set here, so minSupportedVersion stays out of hashing, comparing,
    // writing and toString until it is read or flagged by hand.
    this.accessLevel = 0;
    this.security = 0;
    this.flags = 0;
    this.version = 0;
  }

  /**
   * Marks accessLevel, security, flags and version as set but leaves setFlags[4] clear.
   * friendlyName, minSupportedVersion and appData start absent.
   */
  public Description(String _sid, int _accessLevel, short _version) {
    this();
    this.sid = _sid;
    this.friendlyName = null;
    this.accessLevel = _accessLevel;
    this.setFlags[0] = true;
    this.security = 0;
    this.setFlags[1] = true;
    this.flags = 0;
    this.setFlags[2] = true;
    this.version = _version;
    this.setFlags[3] = true;
  }

  /**
   * Construct a new instance as a copy of an existing instance.
   *
   * @param from the instance to copy
   */
  public Description(Description from) {
    super();
    // Flags are copied so that the copy hashes, compares and writes minSupportedVersion exactly as
    // the source does. A null source throws NullPointerException here.
    System.arraycopy(from.setFlags, 0, this.setFlags, 0, from.setFlags.length);
    if (from.sid != null) {
      // Strings are immutable, so sharing the reference is enough for a copy.
      this.sid = from.sid;
    }
    if (from.friendlyName != null) {
      this.friendlyName = from.friendlyName;
    }
    this.accessLevel = from.accessLevel;
    this.security = from.security;
    this.flags = from.flags;
    this.version = from.version;
    this.minSupportedVersion = from.minSupportedVersion;
    if (from.appData != null) {
      this.appData = from.appData;
    }
  }

  /**
   * Compares all fields with another instance.
   *
   * @param other the value object to check
   * @return {@code true} if the other instance has the same field values, {@code false}
   *         otherwise
   */
  public final boolean isSameAs(Description other) {
    // A null other is never the same. Two null strings for the same field count as equal.
    if (other == null) {
      return false;
    }
    boolean thisIs;
    boolean thatIs;

    // Check sid
    thisIs = this.sid != null;
    thatIs = other.sid != null;
    if (thisIs || thatIs) {
      if (!thisIs || !thatIs) {
        return false;
      }
      if (!this.sid.equals(other.sid)) {
        return false;
      }
    }

    // Check friendlyName
    thisIs = this.friendlyName != null;
    thatIs = other.friendlyName != null;
    if (thisIs || thatIs) {
      if (!thisIs || !thatIs) {
        return false;
      }
      if (!this.friendlyName.equals(other.friendlyName)) {
        return false;
      }
    }

    // Check accessLevel
    if (this.accessLevel != other.accessLevel) {
      return false;
    }

    // Check security
    if (this.security != other.security) {
      return false;
    }

    // Check flags
    if (this.flags != other.flags) {
      return false;
    }

    // Check version
    if (this.version != other.version) {
      return false;
    }

    // Check minSupportedVersion
    thisIs = this.setFlags[4];
    thatIs = other.setFlags[4];
    if (thisIs || thatIs) {
      if (!thisIs || !thatIs) {
        return false;
      }
      if (this.minSupportedVersion != other.minSupportedVersion) {
        return false;
      }
    }

    // Check appData
    thisIs = this.appData != null;
    thatIs = other.appData != null;
    if (thisIs || thatIs) {
      if (!thisIs || !thatIs) {
        return false;
      }
      if (!this.appData.equals(other.appData)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Read an object from serialized form.
   *
   * @param iprot protocol for object reading
   * @throws IOException if reading fails
   * @throws TException on a protocol error
   */
  public final void read(TProtocol iprot) throws IOException, TException {
    // Dispatch is by id, so fields may arrive in any order. A field that is absent keeps the value
    // this instance already held, so reading into a reused instance merges rather than replaces.
    iprot.readStructBegin();
    while (true) {
      TField schemeField = iprot.readFieldBegin();
      // type 0 marks the end of the fields
      if (schemeField.type == 0) {
        break;
      }
      switch (schemeField.id) {
        case 1:  // SID_FIELD
          // The type must match the one in SID_FIELD. A field with the right id but another type
          // is skipped and the old value is kept; the same rule holds for every case below.
          if (schemeField.type == 11) {
            this.sid = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:  // FRIENDLY_NAME_FIELD
          if (schemeField.type == 11) {
            this.friendlyName = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:  // ACCESS_LEVEL_FIELD
          if (schemeField.type == 8) {
            this.accessLevel = iprot.readI32();
            // The flag is set only after a value of the expected type was read.
            this.setFlags[0] = true;
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 6:  // SECURITY_FIELD
          if (schemeField.type == 8) {
            this.security = iprot.readI32();
            this.setFlags[1] = true;
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 7:  // FLAGS_FIELD
          if (schemeField.type == 8) {
            this.flags = iprot.readI32();
            this.setFlags[2] = true;
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:  // VERSION_FIELD
          if (schemeField.type == 6) {
            this.version = iprot.readI16();
            this.setFlags[3] = true;
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 8:  // MIN_SUPPORTED_VERSION_FIELD
          if (schemeField.type == 6) {
            this.minSupportedVersion = iprot.readI16();
            this.setFlags[4] = true;
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 9:  // APP_DATA_FIELD
          if (schemeField.type == 11) {
            this.appData = iprot.readString();
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        // Unknown ids are skipped and the loop goes on with the next field.
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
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
   * @throws TException on a protocol error
   */
  public final void write(TProtocol oprot) throws TException {
    oprot.writeStructBegin(new TStruct());
    if (this.sid != null) {
      oprot.writeFieldBegin(SID_FIELD);
      oprot.writeString(this.sid);
      oprot.writeFieldEnd();
    }
    if (this.friendlyName != null) {
      oprot.writeFieldBegin(FRIENDLY_NAME_FIELD);
      oprot.writeString(this.friendlyName);
      oprot.writeFieldEnd();
    }

    // accessLevel, version, security and flags are always written, whatever their setFlags say.
    // They go out as ids 3, 4, 6, 7, and read does not depend on that order.
    oprot.writeFieldBegin(ACCESS_LEVEL_FIELD);
    oprot.writeI32(this.accessLevel);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(VERSION_FIELD);
    oprot.writeI16(this.version);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(SECURITY_FIELD);
    oprot.writeI32(this.security);
    oprot.writeFieldEnd();

    oprot.writeFieldBegin(FLAGS_FIELD);
    oprot.writeI32(this.flags);
    oprot.writeFieldEnd();
    // Only a flagged minSupportedVersion is written, so a reader of this output sets setFlags[4]
    // exactly when the writer had it set.
    if (this.setFlags[4]) {
      oprot.writeFieldBegin(MIN_SUPPORTED_VERSION_FIELD);
      oprot.writeI16(this.minSupportedVersion);
      oprot.writeFieldEnd();
    }
    if (this.appData != null) {
      oprot.writeFieldBegin(APP_DATA_FIELD);
      oprot.writeString(this.appData);
      oprot.writeFieldEnd();
    }

    // The stop marker is what the type-0 check in read ends on. Without it the reader keeps
    // consuming fields.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Compares this to another object for equality.
   *
   * @param object the object to compare with
   * @return true if the other object is both non-null and equals this object, false
   *         otherwise
   */
  @Override
  public final boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (object instanceof Description) {
      // Delegates to isSameAs, so its rules on nulls and setFlags[4] apply; hashCode follows the
      // same rules.
      return isSameAs((Description) object);
    } else {
      return false;
    }
  }

  /**
   * Get value as string.
   */
  @Override
  public final String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Description(");
    // Field #1
    buffer.append("sid:");
    if (this.sid == null) {
      buffer.append("null");
    } else {
      buffer.append(this.sid);
    }
    // Field #2
    buffer.append(", ");
    buffer.append("friendlyName:");
    if (this.friendlyName == null) {
      buffer.append("null");
    } else {
      buffer.append(this.friendlyName);
    }
    // Field #3
    buffer.append(", ");
    buffer.append("accessLevel:");
    buffer.append(this.accessLevel);
    // Field #6
    buffer.append(", ");
    buffer.append("security:");
    buffer.append(this.security);
    // Field #7
    buffer.append(", ");
    buffer.append("flags:");
    buffer.append(this.flags);
    // Field #4
    buffer.append(", ");
    buffer.append("version:");
    buffer.append(this.version);
    // minSupportedVersion is listed only when flagged and appData only when non-null.
    if (this.setFlags[4]) {
      // Field #8
      buffer.append(", ");
      buffer.append("minSupportedVersion:");
      buffer.append(this.minSupportedVersion);
    }
    if (this.appData != null) {
      // Field #9
      buffer.append(", ");
      buffer.append("appData:");
      if (this.appData == null) {
        buffer.append("null");
      } else {
        buffer.append(this.appData);
      }
    }
    buffer.append(")");
    return buffer.toString();
  }

  /** Field headers (wire type, field id). */
  public static final TField SID_FIELD = new TField("", (byte) 11, (short) 1);
  /**
   * Each wire type here must equal the type read checks for the same id. On a mismatch, read skips
   * the written field.
   */
  public static final TField FRIENDLY_NAME_FIELD = new TField("", (byte) 11, (short) 2);
  public static final TField ACCESS_LEVEL_FIELD = new TField("", (byte) 8, (short) 3);
  public static final TField SECURITY_FIELD = new TField("", (byte) 8, (short) 6);
  public static final TField FLAGS_FIELD = new TField("", (byte) 8, (short) 7);
  public static final TField VERSION_FIELD = new TField("", (byte) 6, (short) 4);
  public static final TField MIN_SUPPORTED_VERSION_FIELD = new TField("", (byte) 6, (short) 8);
  public static final TField APP_DATA_FIELD = new TField("", (byte) 11, (short) 9);

}
