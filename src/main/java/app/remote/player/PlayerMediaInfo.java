/*
 * Holds three optional text fields, source, metadata and extra, with value equality and a readable
 * form. The static headers tag them as strings with ids 1 to 3. equals compares each field so that
 * null is handled, and toString prints "null" for any field that is absent.
 */
package app.remote.player;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;

public final class PlayerMediaInfo
implements Serializable {
    public String source;
    public String metadata;
    public String extra;

    /**
     * Type 11 is a string; ids 1, 2 and 3 give the order of the fields.
     */
    private static final TField SOURCE = new TField("", (byte) 11, (short) 1);

    private static final TField METADATA = new TField("", (byte) 11, (short) 2);

    private static final TField EXTRA = new TField("", (byte) 11, (short) 3);

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof PlayerMediaInfo) {
            PlayerMediaInfo o = (PlayerMediaInfo) obj;
            // Equal only if, for every field, both sides are null or both hold equal strings; for
            // example, a null source never equals any non-null source.
            return ((source != null) == (o.source != null) && (source == null || source.equals(o.source))) && ((metadata != null) == (o.metadata != null) && (metadata == null || metadata.equals(o.metadata))) && ((extra != null) == (o.extra != null) && (extra == null || extra.equals(o.extra)));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;
        return hashCode;
    }

    @Override
    public final String toString() {
        // Produces output such as SimplePlayerMediaInfo(source:a, metadata:null, extra:b).
        StringBuffer result = new StringBuffer("SimplePlayerMediaInfo");
        result.append("(");
        result.append("source").append(":");
        if (source == null) {
            result.append("null");
        } else {
            result.append(source);
        }
        result.append(", ");
        result.append("metadata").append(":");
        if (metadata == null) {
            result.append("null");
        } else {
            result.append(metadata);
        }
        result.append(", ");
        result.append("extra").append(":");
        if (extra == null) {
            result.append("null");
        } else {
            result.append(extra);
        }
        result.append(")");
        return result.toString();
    }
}
