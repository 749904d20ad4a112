/*
 * Rebuilds a MediaSessionInfo from a parcel: after the object header gives the end offset, it
 * reads tagged fields 2 to 13, mostly strings, with longs at 4 and 11 and a Track decoded by
 * Track's creator at 13. Fields are taken in whatever order the parcel holds them, and the
 * constructor then receives them in id order.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class MediaSessionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Locals are grouped by type, not by id; each default, null or 0, is what the object gets
        // when its field is absent.
        String field2 = null;
        String field3 = null;
        String field5 = null;
        String field6 = null;
        String field7 = null;
        String field8 = null;
        String field9 = null;
        String field10 = null;
        String field12 = null;
        long field4 = 0;
        long field11 = 0;
        Track track = null;
        while (parcel.dataPosition() < end) {
            int type = parcel.readInt();
            // Only the low 16 bits select the case; for example (char) 0x00080004 is 4, so that
            // header is read as field 4, the long.
            switch ((char) type) {
                case 2:
                    field2 = ParcelReader.readString(parcel, type);
                    break;
                case 3:
                    field3 = ParcelReader.readString(parcel, type);
                    break;
                case 4:
                    field4 = ParcelReader.readLong(parcel, type);
                    break;
                case 5:
                    field5 = ParcelReader.readString(parcel, type);
                    break;
                case 6:
                    field6 = ParcelReader.readString(parcel, type);
                    break;
                case 7:
                    field7 = ParcelReader.readString(parcel, type);
                    break;
                case 8:
                    field8 = ParcelReader.readString(parcel, type);
                    break;
                case 9:
                    field9 = ParcelReader.readString(parcel, type);
                    break;
                case 10:
                    field10 = ParcelReader.readString(parcel, type);
                    break;
                case 11:
                    field11 = ParcelReader.readLong(parcel, type);
                    break;
                case 12:
                    field12 = ParcelReader.readString(parcel, type);
                    break;
                case 13:
                    track = ParcelReader.readParcelable(parcel, type, Track.CREATOR);
                    break;
                default:
                    // Other ids are skipped rather than rejected, so unknown fields don't break
                    // decoding.
                    ParcelReader.skipUnknownField(parcel, type);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows field ids 2 through 13, which puts the long field4 third.
        return new MediaSessionInfo(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, track);
    }
    @Override
    public final Object[] newArray(int ctr) {
        return new MediaSessionInfo[ctr];
    }
}
