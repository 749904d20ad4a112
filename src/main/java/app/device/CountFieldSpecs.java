package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class CountFieldSpecs implements Serializable {

  /**
   * The only header here: STRING type code at field id 1.
   */
  public static final TField STRING_FIELD_1;
  
  
  static {

    STRING_FIELD_1 = new TField("", (byte)11 /* STRING */, (short)1);

  }
}
