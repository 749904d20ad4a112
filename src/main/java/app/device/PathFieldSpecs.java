package app.device;

import java.io.Serializable;
import wire.FieldHeader;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class PathFieldSpecs implements Serializable {

  public static final FieldHeader STRUCT_FIELD_0;

  public static final FieldHeader STRING_FIELD_1;

  /**
   * Identical to STRUCT_FIELD_0 in type code and id, so the wire cannot distinguish the two.
   */
  public static final FieldHeader SECOND_STRUCT_FIELD_0;
  
  
  static {

    STRUCT_FIELD_0 = new FieldHeader((byte)12 /* STRUCT */, (short)0);

    STRING_FIELD_1 = new FieldHeader((byte)11 /* STRING */, (short)1);

    SECOND_STRUCT_FIELD_0 = new FieldHeader((byte)12 /* STRUCT */, (short)0);

  }
}
