package app.device;

import java.io.Serializable;
import wire.FieldHeader;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class ItemFieldSpecs implements Serializable {

  /**
   * The two headers differ in both id and type code: STRING at 1, STRUCT at 0.
   */
  public static final FieldHeader STRING_FIELD_1;

  public static final FieldHeader STRUCT_FIELD_0;
  
  
  static {

    STRING_FIELD_1 = new FieldHeader((byte)11 /* STRING */, (short)1);

    STRUCT_FIELD_0 = new FieldHeader((byte)12 /* STRUCT */, (short)0);

  }
}
