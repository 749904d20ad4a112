/*
 * Rebuilds a KeyValuePair from a parcel: it reads the object header to learn where the object
 * ends, then reads tagged fields up to that point, taking field 1 as the key and field 2 as the
 * value.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class KeyValuePairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String key = null;
        String value = null;
        while (parcel.dataPosition() < end) {
            int type = parcel.readInt();
            // The cast to char keeps the low 16 bits of the header, which pick the field. A field
            // sent twice keeps its last value, and a missing one stays null.
            switch ((char) type) {
                case 1:
                    key = ParcelReader.readString(parcel, type);
                    break;
                case 2:
                    value = ParcelReader.readString(parcel, type);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, type);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new KeyValuePair(key, value);
    }
    @Override
    public final Object[] newArray(int ctr) {
        return new KeyValuePair[ctr];
    }
}
