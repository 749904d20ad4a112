/*
 * Rebuilds MediaSettings from a parcel: it reads the end offset from the object header, then
 * tagged fields 2 to 9, decoding field 2 with MediaInfo's creator, field 8 as a long array and the
 * rest as an int, a boolean, three doubles and a string.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaInfo;

import safeparcel.ParcelReader;

public final class MediaSettingsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        MediaInfo mediaInfo = null;
        long[] activeTrackIds = null;
        String tracksInstruction = null;
        // The doubles default to 0.0 and the boolean to false when their fields are missing, so
        // the constructor can't tell an absent value from a sent zero.
        double volumeMultiplier = 0.0d;
        double volumeStep = 0.0d;
        double field7 = 0.0;
        boolean shouldContinuePlay = false;
        // field3 is declared last, yet it is field id 3 and the second constructor argument.
        int field3 = 0;
        while (parcel.dataPosition() < end) {
            int type = parcel.readInt();
            switch ((char) type) {
                case 2:
                    mediaInfo = ParcelReader.readParcelable(parcel, type, MediaInfo.CREATOR);
                    break;
                case 3:
                    field3 = ParcelReader.readInt(parcel, type);
                    break;
                case 4:
                    shouldContinuePlay = ParcelReader.readBoolean(parcel, type);
                    break;
                case 5:
                    volumeMultiplier = ParcelReader.readDouble(parcel, type);
                    break;
                case 6:
                    volumeStep = ParcelReader.readDouble(parcel, type);
                    break;
                case 7:
                    field7 = ParcelReader.readDouble(parcel, type);
                    break;
                case 8:
                    activeTrackIds = ParcelReader.readLongArray(parcel, type);
                    break;
                case 9:
                    tracksInstruction = ParcelReader.readString(parcel, type);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, type);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 2 to 9 in order.
        return new MediaSettings(mediaInfo, field3, shouldContinuePlay, volumeMultiplier, volumeStep, field7, activeTrackIds, tracksInstruction);
    }
    @Override
    public final Object[] newArray(int size) {
        return new MediaSettings[size];
    }
}
