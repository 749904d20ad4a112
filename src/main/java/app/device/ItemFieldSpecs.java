package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class ItemFieldSpecs implements Serializable {

  /**
   * The two headers differ in both id and type code: STRING at 1, STRUCT at 0.
   */
  public static final TField STRING_FIELD_1;

  public static final TField STRUCT_FIELD_0;
  
  
  static {

    STRING_FIELD_1 = new TField("", (byte)11 /* STRING */, (short)1);

    STRUCT_FIELD_0 = new TField("", (byte)12 /* STRUCT */, (short)0);

  }
}
