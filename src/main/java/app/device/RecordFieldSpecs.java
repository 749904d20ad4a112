package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class RecordFieldSpecs implements Serializable {

  public static final TField STRUCT_FIELD_0;

  public static final TField STRUCT_FIELD_1;

  /**
   * Same type code and id as STRUCT_FIELD_1, so the two headers are identical on the wire.
   */
  public static final TField SECOND_STRUCT_FIELD_1;
  
  
  static {

    STRUCT_FIELD_0 = new TField("", (byte)12 /* STRUCT */, (short)0);

    STRUCT_FIELD_1 = new TField("", (byte)12 /* STRUCT */, (short)1);

    SECOND_STRUCT_FIELD_1 = new TField("", (byte)12 /* STRUCT */, (short)1);

  }
}
