/*
 * Rebuilds a MediaStatus from a parcel. It reads tagged fields up to the header's end offset,
 * decoding nested MediaInfo and MediaQueue objects with their creators and a nullable Boolean by
 * hand, and keeps a JSON string that is parsed into a JSONObject only after the loop. The
 * constructor then receives the values in field-id order, with the parsed JSON in place of field
 * 8.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaInfo;

import java.util.regex.Pattern;

import cast.internal.Helpers;

import safeparcel.ParcelReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class StreamInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // customData is derived from json after decoding rather than read from the parcel.
        JSONObject customData = null;
        String json = null;
        long[] activeTrackIds = null;
        String field9 = null;
        String field10 = null;
        String field11 = null;
        String field12 = null;
        // A Boolean rather than a boolean keeps three states: absent (null), false and true.
        Boolean playing = null;
        long mediaSessionId = 0;
        double playbackRate = 0.0d;
        long preloadedItemId = 0;
        MediaInfo mediaInfo = null;
        MediaQueue mediaQueue = null;
        while (parcel.dataPosition() < end) {
            // This int is the field header; its low 16 bits, kept by the cast to char, choose the
            // case.
            int lastFrame = parcel.readInt();
            switch ((char) lastFrame) {
                case 2:
                    mediaInfo = ParcelReader.readParcelable(parcel, lastFrame, MediaInfo.CREATOR);
                    break;
                case 3:
                    mediaQueue = ParcelReader.readParcelable(parcel, lastFrame, MediaQueue.CREATOR);
                    break;
                case 4:
                    // A size of zero marks an absent value
                    int size = ParcelReader.readSize(parcel, lastFrame);
                    // Example: a size of 4 followed by the int 7 gives true, the int 0 gives
                    // false, and a size of 0 leaves playing null without reading any value.
                    if (size == 0) {
                        playing = null;
                    } else {
                        // checkSize is given the expected 4 bytes before the raw int is read.
                        ParcelReader.checkSize(parcel, size, 4);
                        playing = parcel.readInt() != 0;
                    } 
                    break;
                case 5:
                    mediaSessionId = ParcelReader.readLong(parcel, lastFrame);
                    break;
                case 6:
                    playbackRate = ParcelReader.readDouble(parcel, lastFrame);
                    break;
                case 7:
                    activeTrackIds = ParcelReader.readLongArray(parcel, lastFrame);
                    break;
                case 8:
                    json = ParcelReader.readString(parcel, lastFrame);
                    break;
                case 9:
                    field9 = ParcelReader.readString(parcel, lastFrame);
                    break;
                case 10:
                    field10 = ParcelReader.readString(parcel, lastFrame);
                    break;
                case 11:
                    field11 = ParcelReader.readString(parcel, lastFrame);
                    break;
                case 12:
                    field12 = ParcelReader.readString(parcel, lastFrame);
                    break;
                case 13:
                    preloadedItemId = ParcelReader.readLong(parcel, lastFrame);
                    break;
                default:
                    // Unknown ids are skipped, so parcels with fields this switch lacks still
                    // decode.
                    ParcelReader.skipUnknownField(parcel, lastFrame);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        Object defaultObject = MediaStatus.DEFAULT_OBJECT;
        Pattern dataMethod = Helpers.PATTERN;

        // A missing field 8 and JSON that fails to parse both give null customData, so a malformed
        // string never aborts decoding; for example the text {"a":1} yields an object with key a,
        // while { alone yields null.
        if (json == null) {
            customData = null;
        } else {
            try {
                customData = new JSONObject(json);
            } catch (JSONException e) {
                customData = null;
            }
        }

        // preloadedItemId, field 13, is the last argument; mediaSessionId and playbackRate sit
        // between playing and the track ids.
        return new MediaStatus(mediaInfo, mediaQueue, playing, mediaSessionId, playbackRate, activeTrackIds, customData, field9, field10, field11, field12, preloadedItemId);
    }
    @Override
    public final Object[] newArray(int size) {
        return new MediaStatus[size];
    }
}
