package app.device;

import java.io.Serializable;
import wire.FieldHeader;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class MixedFieldSpecs implements Serializable {

  /**
   * Four headers share id 1 with BOOL, STRUCT and I32 codes, so matching needs the type code too.
   */
  public static final FieldHeader BOOL_FIELD_1;

  public static final FieldHeader STRUCT_FIELD_1;

  /**
   * Same type code and id as STRUCT_FIELD_1, so the two cannot be told apart on the wire.
   */
  public static final FieldHeader SECOND_STRUCT_FIELD_1;

  public static final FieldHeader I32_FIELD_1;

  public static final FieldHeader I64_FIELD_2;
  
  
  static {

    BOOL_FIELD_1 = new FieldHeader((byte)2 /* BOOL */, (short)1);

    STRUCT_FIELD_1 = new FieldHeader((byte)12 /* STRUCT */, (short)1);

    SECOND_STRUCT_FIELD_1 = new FieldHeader((byte)12 /* STRUCT */, (short)1);

    I32_FIELD_1 = new FieldHeader((byte)8 /* I32 */, (short)1);

    I64_FIELD_2 = new FieldHeader((byte)10 /* I64 */, (short)2);

  }
}
