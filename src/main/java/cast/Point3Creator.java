/*
 * Rebuilds a Point3 from a parcel by reading three floats, fields 2, 3 and 4, up to the end offset
 * given by the object header. Any other field id is skipped.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class Point3Creator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        float f0 = 0.0f;
        float f1 = 0.0f;
        float f2 = 0.0f;
        while (parcel.dataPosition() < end) {
            int type = parcel.readInt();
            switch ((char) type) {
                case 2:
                    f0 = ParcelReader.readFloat(parcel, type);
                    break;
                case 3:
                    f1 = ParcelReader.readFloat(parcel, type);
                    break;
                case 4:
                    f2 = ParcelReader.readFloat(parcel, type);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, type);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // A field missing from the parcel leaves its coordinate at 0.0f; for example a parcel
        // holding only fields 2 and 4 yields (f0, 0.0f, f2).
        return new Point3(f0, f1, f2);
    }
    @Override
    public final Object[] newArray(int ctr) {
        return new Point3[ctr];
    }
}
