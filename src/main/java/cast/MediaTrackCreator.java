/*
 * Rebuilds a MediaTrack from a Parcel. It walks the tagged fields up to the header's end offset,
 * keeping tags 2 to 10 and skipping others. It then turns the optional custom-data string into a
 * JSONObject before building the track. Absent numeric fields stay 0, and absent strings and roles
 * stay null.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaTrack;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import cast.internal.Helpers;
import parcels.ParcelReader;

public final class MediaTrackCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeaderEnd(parcel);
        long id = 0;
        int type = 0;
        String contentId = null;
        String contentType = null;
        String name = null;
        String language = null;
        int subtype = 0;
        ArrayList<String> roles = null;
        String jsonString = null;

        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // The low 16 bits select the field; '\b' and '\n' equal 8 and 10, so tags 8 to 10 are
            // subtype, roles and custom data.
            switch ((char) field) {
                case 2:
                    id = ParcelReader.readLong(parcel, field);
                    break;
                case 3:
                    type = ParcelReader.readInt(parcel, field);
                    break;
                case 4:
                    contentId = ParcelReader.readString(parcel, field);
                    break;
                case 5:
                    contentType = ParcelReader.readString(parcel, field);
                    break;
                case 6:
                    name = ParcelReader.readString(parcel, field);
                    break;
                case 7:
                    language = ParcelReader.readString(parcel, field);
                    break;
                case '\b':
                    subtype = ParcelReader.readInt(parcel, field);
                    break;
                case 9:
                    roles = ParcelReader.readStringList(parcel, field);
                    break;
                case '\n':
                    jsonString = ParcelReader.readString(parcel, field);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }

        ParcelReader.checkHeaderEnd(parcel, end);
        Pattern pattern = Helpers.PATTERN;

        JSONObject customData = null;
        // An absent string and a malformed one both give null customData; for example, "{" throws
        // JSONException and the track is still built, just without custom data.
        if (jsonString != null) {
            try {
                customData = new JSONObject(jsonString);
            } catch (JSONException e) {
                // Malformed custom data is dropped
            }
        }

        // The order of the nine values must match the MediaTrack constructor.
        return new MediaTrack(id, type, contentId, contentType, name, language, subtype, roles, customData);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaTrack[size];
    }
}
