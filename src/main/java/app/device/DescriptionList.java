/*
 * Holds a list of service descriptions and carries it over the Thrift wire as a struct with one
 * list field, id 1. write emits a list header and then each Description through its own write;
 * read rebuilds an ArrayList by calling Description.read once per declared element. equals and
 * hashCode set a null list apart from any list and otherwise defer to the list and its elements.
 */
package app.device;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;

/**
 * A list of services.
 */
public final class DescriptionList implements Serializable {

  /**
   * Services.
   */
  public List<Description> services;


  @Override
  public final boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (object instanceof DescriptionList) {
      DescriptionList other = (DescriptionList) object;
      boolean thisIs = this.services != null;
      boolean thatIs = other.services != null;
      // Two null lists count as equal; a null list never equals a non-null one.
      if (thisIs || thatIs) {
        if (!thisIs || !thatIs) {
          return false;
        }

        // List.equals compares pairwise in order through Description.equals, so the same services
        // in another order are unequal.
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
    final HashCodeBuilder hasher = new HashCodeBuilder();
    boolean check;

    // Check services
    check = this.services != null;
    // The presence flag always goes in first; with a null list the result is 17 * 37 + 1 = 630.
    hasher.append(check);
    if (check) {
      hasher.append(this.services);
    }

    return hasher.toHashCode();
  }

  /**
   * Read an object from serialized form.
   *
   * @param iprot protocol for object reading
   * @throws IOException if reading fails
   * @throws TException on a protocol error
   */
  public final void read(TProtocol iprot) throws IOException, TException {
    iprot.readStructBegin();
    while (true) {
      TField schemeField = iprot.readFieldBegin();
      // type 0 marks the end of the fields
      if (schemeField.type == 0) {
        break;
      }
      switch (schemeField.id) {
        case 1:  // SERVICES_FIELD
          if (schemeField.type == 15) {
            TList itemList = iprot.readListBegin();
            // Presized to the declared count; a repeated field 1 replaces any list read earlier.
            this.services = new ArrayList<Description>(itemList.size);
            for (int i = 0; i < itemList.size; ++i) {
              Description elem0 = new Description();
              elem0.read(iprot);
              this.services.add(elem0);
            }
            iprot.readListEnd();
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          // Unknown field ids are skipped, so extra fields in the stream are tolerated.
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
    // A null list writes no field, so a reader keeps services null, while an empty list writes a
    // size-0 list and reads back as an empty list.
    if (this.services != null) {
      oprot.writeFieldBegin(SERVICES_FIELD);
      oprot.writeListBegin(new TList((byte) 12, this.services.size()));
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
    buffer.append("DescriptionList(");
    // Field #1
    buffer.append("services:");
    if (this.services == null) {
      buffer.append("null");
    } else {
      buffer.append(this.services);
    }
    buffer.append(")");
    return buffer.toString();
  }

  /** Field headers (wire type, field id). */
  public static final TField SERVICES_FIELD = new TField("", (byte) 15, (short) 1);

}
