package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class PathFieldSpecs implements Serializable {

  public static final TField STRUCT_FIELD_0;

  public static final TField STRING_FIELD_1;

  /**
   * Identical to STRUCT_FIELD_0 in type code and id, so the wire cannot distinguish the two.
   */
  public static final TField SECOND_STRUCT_FIELD_0;
  
  
  static {

    STRUCT_FIELD_0 = new TField("", (byte)12 /* STRUCT */, (short)0);

    STRING_FIELD_1 = new TField("", (byte)11 /* STRING */, (short)1);

    SECOND_STRUCT_FIELD_0 = new TField("", (byte)12 /* STRUCT */, (short)0);

  }
}
