package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class MixedFieldSpecs implements Serializable {

  /**
   * Four headers share id 1 with BOOL, STRUCT and I32 codes, so matching needs the type code too.
   */
  public static final TField BOOL_FIELD_1;

  public static final TField STRUCT_FIELD_1;

  /**
   * Same type code and id as STRUCT_FIELD_1, so the two cannot be told apart on the wire.
   */
  public static final TField SECOND_STRUCT_FIELD_1;

  public static final TField I32_FIELD_1;

  public static final TField I64_FIELD_2;
  
  
  static {

    BOOL_FIELD_1 = new TField("", (byte)2 /* BOOL */, (short)1);

    STRUCT_FIELD_1 = new TField("", (byte)12 /* STRUCT */, (short)1);

    SECOND_STRUCT_FIELD_1 = new TField("", (byte)12 /* STRUCT */, (short)1);

    I32_FIELD_1 = new TField("", (byte)8 /* I32 */, (short)1);

    I64_FIELD_2 = new TField("", (byte)10 /* I64 */, (short)2);

  }
}
