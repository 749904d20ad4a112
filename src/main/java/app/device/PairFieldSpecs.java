package app.device;

import java.io.Serializable;
import wire.FieldHeader;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class PairFieldSpecs implements Serializable {

  /**
   * Ids differ (0 and 1), so either the id or the type code identifies each header.
   */
  public static final FieldHeader LIST_FIELD_0;

  public static final FieldHeader STRING_FIELD_1;
  
  
  static {

    LIST_FIELD_0 = new FieldHeader((byte)15 /* LIST */, (short)0);

    STRING_FIELD_1 = new FieldHeader((byte)11 /* STRING */, (short)1);

  }
}
