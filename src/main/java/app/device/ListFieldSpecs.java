package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class ListFieldSpecs implements Serializable {

  /**
   * STRING_FIELD_1 and STRUCT_FIELD_1 share id 1; the type code is what distinguishes them.
   */
  public static final TField STRING_FIELD_1;

  public static final TField STRUCT_FIELD_1;

  public static final TField LIST_FIELD_0;
  
  
  static {

    STRING_FIELD_1 = new TField("", (byte)11 /* STRING */, (short)1);

    STRUCT_FIELD_1 = new TField("", (byte)12 /* STRUCT */, (short)1);

    LIST_FIELD_0 = new TField("", (byte)15 /* LIST */, (short)0);

  }
}
