/*
 * Pairs one device with its list of service descriptions and moves both over the wire as a struct
 * with a struct field, id 1, and a list field, id 2. write and read use the same field ids and
 * hand the nested values to Device2 and Description to encode and decode. equals, hashCode and
 * toString each treat a null field as its own state; the device is compared with deepEquals and
 * the list with List.equals.
 */
package app.device;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import protocol.Protocol;
import support.HashBuilder;
import support.ProtocolException;
import util.ProtocolUtil;
import wire.FieldHeader;
import wire.ListHeader;

/**
 * A device and its services.
 */
public final class DeviceServices implements Serializable {

  /**
   * Device.
   */
  public Device2 device;

  /**
   * List of services.
   */
  public List<Description> services;


  @Override
  public final boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (object instanceof DeviceServices) {
      DeviceServices other = (DeviceServices) object;
      boolean thisIs = this.device != null;
      boolean thatIs = other.device != null;
      if (thisIs || thatIs) {
        // The device check fails if exactly one side is null, or if both are set and deepEquals
        // reports a difference; two nulls pass.
        if (!thisIs || !thatIs
            || !this.device.deepEquals(other.device)) {
          return false;
        }
      }

      thisIs = this.services != null;
      thatIs = other.services != null;
      if (thisIs || thatIs) {
        if (!thisIs || !thatIs) {
          return false;
        }

        // Order-sensitive, element by element through Description.equals.
        if (!this.services.equals(other.services)) {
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

    // Check device
    check = this.device != null;
    // Each field adds a presence flag before its value, so a null field still changes the total.
    hasher.appendBoolean(check);
    if (check) {
      hasher.appendObject(this.device);
    }

    // Check services
    check = this.services != null;
    hasher.appendBoolean(check);
    if (check) {
      hasher.appendObject(this.services);
    }

    return hasher.total;
  }

  /**
   * Construct a new, empty instance.
   */
  public DeviceServices() {
    super();
  }

  /**
   * Stores the given list itself without copying it, so later changes to the caller's list show up
   * here.
   */
  public DeviceServices(Device2 _device, List<Description> _services) {
    this();
    this.device = _device;
    this.services = _services;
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
        case 1:  // DEVICE_FIELD
          // Only a struct-typed field 1 is decoded; a fresh Device2 is created and reads itself
          // from the stream.
          if (schemeField.type == 12) {
            this.device = new Device2();
            this.device.read(iprot);
          } else {
            ProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:  // SERVICES_FIELD
          if (schemeField.type == 15) {
            ListHeader itemList = iprot.readListBegin();
            // Presized from the header count; each element is read as a whole struct by
            // Description.read.
            this.services = new ArrayList<Description>(itemList.size);
            for (int i = 0; i < itemList.size; ++i) {
              Description elem1 = new Description();
              elem1.read(iprot);
              this.services.add(elem1);
            }
            iprot.readListEnd();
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
    // A null device or list is left out of the output, and read on a fresh instance then leaves
    // that field null.
    if (this.device != null) {
      oprot.writeFieldBegin(DEVICE_FIELD);
      this.device.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.services != null) {
      oprot.writeFieldBegin(SERVICES_FIELD);
      // Element type 12 marks struct elements; the count is the list's size at the time of
      // writing.
      oprot.writeListBegin(new ListHeader((byte) 12, this.services.size()));
      for (Description iter : this.services) {
        iter.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }

    // The stop field is what ends the read loop, at type 0.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Get value as string.
   */
  @Override
  public final String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("DeviceServices(");
    // Field #1
    buffer.append("device:");
    if (this.device == null) {
      buffer.append("null");
    } else {
      buffer.append(this.device);
    }
    // Field #2
    buffer.append(", ");
    buffer.append("services:");
    if (this.services == null) {
      buffer.append("null");
    } else {
      // Prints each element through Description.toString inside the list's square brackets.
      buffer.append(this.services);
    }
    buffer.append(")");
    return buffer.toString();
  }

  /** Field headers (wire type, field id). */
  public static final FieldHeader DEVICE_FIELD = new FieldHeader((byte) 12, (short) 1);
  public static final FieldHeader SERVICES_FIELD = new FieldHeader((byte) 15, (short) 2);

}
