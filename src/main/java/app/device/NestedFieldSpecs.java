package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class NestedFieldSpecs implements Serializable {

  /**
   * STRUCT_FIELD_0 and LIST_FIELD_0 share id 0, so only the type code tells them apart.
   */
  public static final TField STRUCT_FIELD_0;

  public static final TField LIST_FIELD_0;

  public static final TField STRUCT_FIELD_1;
  
  
  static {

    STRUCT_FIELD_0 = new TField("", (byte)12 /* STRUCT */, (short)0);

    LIST_FIELD_0 = new TField("", (byte)15 /* LIST */, (short)0);

    STRUCT_FIELD_1 = new TField("", (byte)12 /* STRUCT */, (short)1);

  }
}
