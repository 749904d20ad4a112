package app.device;

import java.io.Serializable;
import wire.FieldHeader;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class TaskFieldSpecs implements Serializable {

  /**
   * STRING_FIELD_1 and STRUCT_FIELD_1 both use id 1; only their type codes differ.
   */
  public static final FieldHeader STRING_FIELD_1;

  public static final FieldHeader STRUCT_FIELD_1;

  public static final FieldHeader LIST_FIELD_0;
  
  
  static {

    STRING_FIELD_1 = new FieldHeader((byte)11 /* STRING */, (short)1);

    STRUCT_FIELD_1 = new FieldHeader((byte)12 /* STRUCT */, (short)1);

    LIST_FIELD_0 = new FieldHeader((byte)15 /* LIST */, (short)0);

  }
}
