package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class PairFieldSpecs implements Serializable {

  /**
   * Ids differ (0 and 1), so either the id or the type code identifies each header.
   */
  public static final TField LIST_FIELD_0;

  public static final TField STRING_FIELD_1;
  
  
  static {

    LIST_FIELD_0 = new TField("", (byte)15 /* LIST */, (short)0);

    STRING_FIELD_1 = new TField("", (byte)11 /* STRING */, (short)1);

  }
}
