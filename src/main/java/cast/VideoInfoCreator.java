/*
 * Rebuilds a VideoInfo2 from a parcel by reading width, height and rotation from fields 2, 3 and 4
 * up to the end offset in the object header, the same ids VideoInfo2.writeToParcel uses.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class VideoInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // Each value defaults to 0 when its field is missing.
        int rotation = 0;
        int height = 0;
        int width = 0;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 2:
                    width = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    height = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    rotation = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Other ids are skipped, so the loop still reaches end.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes width, height, rotation, the reverse of the declaration order
        // above.
        return new VideoInfo2(width, height, rotation);
    }
    @Override
    public final Object[] newArray(int size) {
        return new VideoInfo2[size];
    }
}
