package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class StatusFieldSpecs implements Serializable {

  /**
   * Both headers use id 0; the STRUCT versus STRING type code separates them.
   */
  public static final TField STRUCT_FIELD_0;

  public static final TField STRING_FIELD_0;
  
  
  static {

    STRUCT_FIELD_0 = new TField("", (byte)12 /* STRUCT */, (short)0);

    STRING_FIELD_0 = new TField("", (byte)11 /* STRING */, (short)0);

  }
}
