/*
 * Value type holding a user id and first and last names, each a string that may be null. equals,
 * hashCode and toString go field by field in the same order, and each treats null as a state of
 * its own, so two instances match only when every field is null on both sides or equal on both.
 */
package app.device;

import java.io.Serializable;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.thrift.protocol.TField;

/**
 * Information regarding a user.
 */
public final class UserInfo implements Serializable {

  /**
   * User Id.
   */
  public String userId;

  /**
   * First name.
   */
  public String firstName;

  /**
   * Last name.
   */
  public String lastName;


  @Override
  public final boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (object instanceof UserInfo) {
      UserInfo other = (UserInfo) object;
      boolean thisIs = this.userId != null;
      boolean thatIs = other.userId != null;
      // Null on both sides passes; null on only one side fails before equals is called.
      if (thisIs || thatIs) {
        if (!thisIs || !thatIs) {
          return false;
        }

        // String.equals is case-sensitive, so ids that differ only in letter case are unequal.
        if (!this.userId.equals(other.userId)) {
          return false;
        }
      }

      thisIs = this.firstName != null;
      thatIs = other.firstName != null;
      if (thisIs || thatIs) {
        if (!thisIs || !thatIs) {
          return false;
        }

        if (!this.firstName.equals(other.firstName)) {
          return false;
        }
      }

      thisIs = this.lastName != null;
      thatIs = other.lastName != null;
      if (thisIs || thatIs) {
        if (!thisIs || !thatIs) {
          return false;
        }

        if (!this.lastName.equals(other.lastName)) {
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

    // Check userId
    check = this.userId != null;
    // Every field adds a presence flag first, so null still moves the total; with all three null
    // the result is ((17 * 37 + 1) * 37 + 1) * 37 + 1 = 862508.
    hasher.append(check);
    if (check) {
      hasher.append(this.userId);
    }

    // Check firstName
    check = this.firstName != null;
    hasher.append(check);
    if (check) {
      hasher.append(this.firstName);
    }

    // Check lastName
    check = this.lastName != null;
    hasher.append(check);
    if (check) {
      hasher.append(this.lastName);
    }

    return hasher.toHashCode();
  }

  /**
   * Get value as string.
   */
  @Override
  public final String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("UserInfo(");
    // Field #1
    buffer.append("userId:");
    // userId is always shown, printed as null when absent.
    if (this.userId == null) {
      buffer.append("null");
    } else {
      buffer.append(this.userId);
    }
    // firstName and lastName appear only when set, so an instance with just a user id x prints as
    // UserInfo(userId:x).
    if (this.firstName != null) {
      // Field #2
      buffer.append(", ");
      buffer.append("firstName:");
      if (this.firstName == null) {
        buffer.append("null");
      } else {
        buffer.append(this.firstName);
      }
    }
    if (this.lastName != null) {
      // Field #3
      buffer.append(", ");
      buffer.append("lastName:");
      if (this.lastName == null) {
        buffer.append("null");
      } else {
        buffer.append(this.lastName);
      }
    }
    buffer.append(")");
    return buffer.toString();
  }

  /** Field headers (wire type, field id). */
  public static final TField USER_ID_FIELD = new TField("", (byte) 11, (short) 1);
  public static final TField FIRST_NAME_FIELD = new TField("", (byte) 11, (short) 2);
  public static final TField LAST_NAME_FIELD = new TField("", (byte) 11, (short) 3);

}
