package app.device;

import java.io.Serializable;
import wire.FieldHeader;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class StatusFieldSpecs implements Serializable {

  /**
   * Both headers use id 0; the STRUCT versus STRING type code separates them.
   */
  public static final FieldHeader STRUCT_FIELD_0;

  public static final FieldHeader STRING_FIELD_0;
  
  
  static {

    STRUCT_FIELD_0 = new FieldHeader((byte)12 /* STRUCT */, (short)0);

    STRING_FIELD_0 = new FieldHeader((byte)11 /* STRING */, (short)0);

  }
}
