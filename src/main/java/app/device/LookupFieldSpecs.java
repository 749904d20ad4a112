package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class LookupFieldSpecs implements Serializable {

  /**
   * Both headers use id 0 and are told apart only by the STRUCT or LIST type code.
   */
  public static final TField STRUCT_FIELD_0;

  public static final TField LIST_FIELD_0;
  
  
  static {

    STRUCT_FIELD_0 = new TField("", (byte)12 /* STRUCT */, (short)0);

    LIST_FIELD_0 = new TField("", (byte)15 /* LIST */, (short)0);

  }
}
