/*
 * Rebuilds a MediaQueue from a parcel by walking its tagged fields up to the end offset taken from
 * the object header. Scalar and string fields are read directly. Field 6 is decoded by TrackSet's
 * creator and field 8 becomes a list built with MediaSettings' creator, so those types' parcel
 * formats must match what the writer produced.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

import java.util.ArrayList;

public final class MediaQueueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Each local keeps its default until its field appears, so absent fields reach the
        // constructor as null, 0 or false.
        String field2 = null;
        String field3 = null;
        int field4 = 0;
        String field5 = null;
        TrackSet trackSet = null;
        int field7 = 0;
        ArrayList settingsList = null;
        int field9 = 0;
        long field10 = 0;
        boolean field11 = false;
        while (parcel.dataPosition() < end) {
            int type = parcel.readInt();
            switch ((char) type) {
                case 2:
                    field2 = ParcelReader.readString(parcel, type);
                    break;
                case 3:
                    field3 = ParcelReader.readString(parcel, type);
                    break;
                case 4:
                    field4 = ParcelReader.readInt(parcel, type);
                    break;
                case 5:
                    field5 = ParcelReader.readString(parcel, type);
                    break;
                case 6:
                    trackSet = ParcelReader.readParcelable(parcel, type, TrackSet.CREATOR);
                    break;
                case 7:
                    field7 = ParcelReader.readInt(parcel, type);
                    break;
                case 8:
                    settingsList = ParcelReader.createTypedArrayList(parcel, type, MediaSettings.CREATOR);
                    break;
                case 9:
                    field9 = ParcelReader.readInt(parcel, type);
                    break;
                case 10:
                    field10 = ParcelReader.readLong(parcel, type);
                    break;
                case 11:
                    field11 = ParcelReader.readBoolean(parcel, type);
                    break;
                default:
                    // Ids without a case go to skipUnknownField, so fields this reader has no case
                    // for don't stop decoding.
                    ParcelReader.skipUnknownField(parcel, type);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 2 through 11 in order.
        return new MediaQueue(field2, field3, field4, field5, trackSet, field7, settingsList, field9, field10, field11);
    }

    @Override
    public final Object[] newArray(int ctr) {
        return new MediaQueue[ctr];
    }
}
