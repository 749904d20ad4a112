package app.device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;

/**
 * Basic dictionary structure.
 */
public final class Dictionary implements Serializable {

  /**
   * Version of the dictionary.
   */
  public short version;

  /**
   * Dictionary entries.
   */
  public Map<String,String> entries;

  /** The bits used to flag set/clear for primitives. **/
  public final boolean[] setFlags = new boolean[1];


  @Override
  public final int hashCode() {
    final HashCodeBuilder hasher = new HashCodeBuilder();
    boolean check;

    // Check version
    hasher.append(true);
    // version is always hashed and always compared, whatever setFlags[0] holds. For a running
    // total of 10 and a version of 2 this step yields 372.
    hasher.append(this.version);

    // Check entries
    check = this.entries != null;
    hasher.append(check);
    if (check) {
      hasher.append(this.entries);
    }

    return hasher.toHashCode();
  }

  /**
   * Construct a new, empty instance.
   */
  public Dictionary() {
    super();
  }

  /**
   * Construct a new instance as a copy of an existing instance.
   *
   * @param from the instance to copy
   */
  public Dictionary(Dictionary from) {
    super();
    // The flags are copied so they stay identical to the source's, though no shown method reads
    // them.
    System.arraycopy(from.setFlags, 0, this.setFlags, 0, from.setFlags.length);
    this.version = from.version;
    if (from.entries != null) {
      // The new HashMap makes the copy's map independent of the source's, while keys and values
      // stay the same String objects. The source's iteration order is not kept.
      Map<String,String> map1 = new HashMap<String,String>();
      for (Map.Entry<String,String> entry1 : from.entries.entrySet()) {
        String elem2;
        elem2 = entry1.getKey();
        String elem3;
        elem3 = entry1.getValue();
        map1.put(elem2, elem3);
      }
      this.entries = map1;
    }
  }

  /**
   * Compares all fields with another instance.
   *
   * @param other the value object to check
   * @return {@code true} if the other instance has the same field values, {@code false}
   *         otherwise
   */
  public final boolean isSameAs(Dictionary other) {
    if (other == null) {
      return false;
    }
    // Check version
    if (this.version != other.version) {
      return false;
    }

    boolean thisIs;
    boolean thatIs;

    // Check entries
    thisIs = this.entries != null;
    thatIs = other.entries != null;
    if (thisIs || thatIs) {
      if (!thisIs || !thatIs) {
        return false;
      }
      // Map.equals compares entries regardless of their order.
      if (!this.entries.equals(other.entries)) {
        return false;
      }
    }

    return true;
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
    if (object instanceof Dictionary) {
      return isSameAs((Dictionary) object);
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
    buffer.append("Dictionary(");
    // Field #1
    buffer.append("version:");
    buffer.append(this.version);
    // Field #2
    buffer.append(", ");
    buffer.append("entries:");
    if (this.entries == null) {
      buffer.append("null");
    } else {
      buffer.append(this.entries);
    }
    buffer.append(")");
    return buffer.toString();
  }

  /** Field headers (wire type, field id). */
  public static final TField VERSION_FIELD = new TField("", (byte) 6, (short) 1);
  public static final TField ENTRIES_FIELD = new TField("", (byte) 13, (short) 2);

}
