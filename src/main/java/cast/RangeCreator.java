/*
 * Rebuilds a StartEndRange from a parcel, decoding field 2 as its first point and field 3 as its
 * second with Point3's creator; StartEndRange.CREATOR is this class, and its writeToParcel writes
 * the same two ids.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class RangeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        Point3 first = null;
        Point3 second = null;
        while (parcel.dataPosition() < end) {
            int type = parcel.readInt();
            switch ((char) type) {
                case 2:
                    first = ParcelReader.readParcelable(parcel, type, Point3.CREATOR);
                    break;
                case 3:
                    second = ParcelReader.readParcelable(parcel, type, Point3.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, type);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // A point absent from the parcel stays null, so the range can be built with null ends.
        return new StartEndRange(first, second);
    }
    @Override
    public final Object[] newArray(int ctr) {
        return new StartEndRange[ctr];
    }
}
