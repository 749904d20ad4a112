/*
 * Holds eight prebuilt Thrift field headers, each a wire type code paired with a field id. The
 * static initializer builds them once, when the class loads.
 */
package app.device;

import java.io.Serializable;
import org.apache.thrift.protocol.TField;

/**
 * Field headers (type code and field id) of a message struct.
 */
public final class EventFieldSpecs implements Serializable {

  public static final TField STRUCT_FIELD_0;

  public static final TField LIST_FIELD_1;

  public static final TField LIST_FIELD_0;

  public static final TField STRING_FIELD_1;

  public static final TField STRING_FIELD_2;

  public static final TField BOOL_FIELD_3;

  public static final TField BOOL_FIELD_4;

  public static final TField STRING_FIELD_5;
  
  
  static {

    // Ids repeat across types: id 0 appears as STRUCT and LIST, and id 1 as LIST and STRING, so a
    // header is identified by the pair, not by the id alone.
    STRUCT_FIELD_0 = new TField("", (byte)12 /* STRUCT */, (short)0);

    LIST_FIELD_1 = new TField("", (byte)15 /* LIST */, (short)1);

    LIST_FIELD_0 = new TField("", (byte)15 /* LIST */, (short)0);

    STRING_FIELD_1 = new TField("", (byte)11 /* STRING */, (short)1);

    STRING_FIELD_2 = new TField("", (byte)11 /* STRING */, (short)2);

    BOOL_FIELD_3 = new TField("", (byte)2 /* BOOL */, (short)3);

    BOOL_FIELD_4 = new TField("", (byte)2 /* BOOL */, (short)4);

    STRING_FIELD_5 = new TField("", (byte)11 /* STRING */, (short)5);

  }
}
