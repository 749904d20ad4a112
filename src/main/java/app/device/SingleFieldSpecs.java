package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class SingleFieldSpecs implements Serializable {

  /**
   * The only header here: LIST type code at field id 0.
   */
  public static final TField LIST_FIELD_0;
  
  
  static {

    LIST_FIELD_0 = new TField("", (byte)15 /* LIST */, (short)0);

  }
}
