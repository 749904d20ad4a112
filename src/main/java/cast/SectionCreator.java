/*
 * Rebuilds a Section from a parcel: field 2 is a list of TrackInfo built by that type's creator,
 * field 3 a Bundle and field 4 an int, each read up to the object's end offset.
 */
package cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import media.TrackInfo;

import safeparcel.ParcelReader;

import java.util.ArrayList;

public final class SectionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        Bundle bundle = null;
        ArrayList tracks = null;
        int field4 = 0;
        while (parcel.dataPosition() < end) {
            int type = parcel.readInt();
            // Ids are matched on the header's low 16 bits; a repeated id overwrites the earlier
            // value and any other id is skipped.
            switch ((char) type) {
                case 2:
                    tracks = ParcelReader.createTypedArrayList(parcel, type, TrackInfo.CREATOR);
                    break;
                case 3:
                    bundle = ParcelReader.readBundle(parcel, type);
                    break;
                case 4:
                    field4 = ParcelReader.readInt(parcel, type);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, type);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Constructor order is tracks, bundle, int, matching ids 2, 3 and 4 even though bundle is
        // declared first.
        return new Section(tracks, bundle, field4);
    }
    @Override
    public final Object[] newArray(int ctr) {
        return new Section[ctr];
    }
}
