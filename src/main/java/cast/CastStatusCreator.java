/*
 * Rebuilds a CastStatus from a Parcel. The header read gives the offset where the object ends, and
 * the loop reads one tagged field at a time up to that offset, keeping known fields in locals and
 * skipping the rest. A field that is absent keeps its default (0, null or false), and all seven
 * values then go to the constructor.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class CastStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        long sessionTime = 0;
        String sessionId = null;
        long updatedAt = 0;
        boolean isConnected = false;
        String[] categories = null;
        boolean isMuted = false;
        boolean isActive = false;

        // If a tag appears twice, the later read overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // The switch uses only the low 16 bits of the field word, but each reader still gets
            // the whole word; the '\b' label equals 8.
            switch ((char) field) {
                case 2:
                    sessionTime = ParcelReader.readLong(parcel, field);
                    break;
                case 3:
                    sessionId = ParcelReader.readString(parcel, field);
                    break;
                case 4:
                    updatedAt = ParcelReader.readLong(parcel, field);
                    break;
                case 5:
                    isConnected = ParcelReader.readBoolean(parcel, field);
                    break;
                case 6:
                    categories = ParcelReader.readStringArray(parcel, field);
                    break;
                case 7:
                    isMuted = ParcelReader.readBoolean(parcel, field);
                    break;
                case '\b':
                    isActive = ParcelReader.readBoolean(parcel, field);
                    break;
                default:
                    // Without this skip, an unknown field's bytes would be read as the next field
                    // header.
                    ParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }

        // This runs once the loop has stopped, with the same end offset, and before any object is
        // built.
        ParcelReader.checkHeaderEnd(parcel, end);
        return new CastStatus(sessionTime, sessionId, updatedAt, isConnected, categories, isMuted, isActive);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CastStatus[size];
    }
}
