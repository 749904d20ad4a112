/*
 * Rebuilds an AdvertisingIdHelper from a Parcel. It reads the header's end offset and then reads
 * tagged fields until the position reaches that offset, storing known tags in locals and skipping
 * unknown ones. Tags that are absent leave their locals null, and the seven collected values go to
 * the constructor.
 */
package cast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import media.TrackInfo;
import parcels.ParcelReader;

public final class LoadRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        String dataHeader = null;
        String advertisingId = null;
        ArrayList<String> dataList = null;
        String title = null;
        Uri iconUri = null;
        String versionName = null;
        String packageName = null;

        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // Only the low 16 bits of the field word are matched; the '\b' and '\t' labels equal 8
            // and 9.
            switch ((char) field) {
                case 2:
                    dataHeader = ParcelReader.readString(parcel, field);
                    break;
                case 3:
                    advertisingId = ParcelReader.readString(parcel, field);
                    break;
                case 4:
                    ParcelReader.readTypedList(parcel, field, TrackInfo.CREATOR);
                    break;
                case 5:
                    dataList = ParcelReader.readStringList(parcel, field);
                    break;
                case 6:
                    title = ParcelReader.readString(parcel, field);
                    break;
                case 7:
                    // The Uri is rebuilt with Uri.CREATOR, so the field must have been written as
                    // a Parcelable Uri.
                    iconUri = ParcelReader.readParcelable(parcel, field, Uri.CREATOR);
                    break;
                case '\b':
                    versionName = ParcelReader.readString(parcel, field);
                    break;
                case '\t':
                    packageName = ParcelReader.readString(parcel, field);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }

        ParcelReader.checkHeaderEnd(parcel, end);
        // Argument order here must match the constructor: header, id, list, title, icon, version
        // name, package name.
        return new AdvertisingIdHelper(dataHeader, advertisingId, dataList, title, iconUri, versionName, packageName);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AdvertisingIdHelper[size];
    }
}
