/*
 * Rebuilds a TrackSet from a parcel: fields 2 to 6 give an int, a string, a list of Section
 * objects, a list of TrackInfo objects and a double, with each list built element by element by
 * its type's creator. Reading stops at the end offset from the object header, and the values go to
 * the constructor in id order.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import media.TrackInfo;

import safeparcel.ParcelReader;

import java.util.ArrayList;

public final class TrackSetCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Both lists stay null, not empty, when their fields are absent; field6 stays 0.0 and
        // field2 stays 0.
        double field6 = 0.0d;
        String field3 = null;
        ArrayList sections = null;
        ArrayList tracks = null;
        int field2 = 0;
        while (parcel.dataPosition() < end) {
            int type = parcel.readInt();
            switch ((char) type) {
                case 2:
                    field2 = ParcelReader.readInt(parcel, type);
                    break;
                case 3:
                    field3 = ParcelReader.readString(parcel, type);
                    break;
                case 4:
                    sections = ParcelReader.createTypedArrayList(parcel, type, Section.CREATOR);
                    break;
                case 5:
                    tracks = ParcelReader.createTypedArrayList(parcel, type, TrackInfo.CREATOR);
                    break;
                case 6:
                    field6 = ParcelReader.readDouble(parcel, type);
                    break;
                default:
                    // Any other id is skipped rather than rejected.
                    ParcelReader.skipUnknownField(parcel, type);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new TrackSet(field2, field3, sections, tracks, field6);
    }

    @Override
    public final Object[] newArray(int ctr) {
        return new TrackSet[ctr];
    }
}
