/*
 * Holds one ad break's playback position, duration, break id, clip id and skippable time in final
 * fields set only by the constructor, and writes them to a Parcel under field tags 2 to 6. equals
 * and hashCode use exactly these five values, so two equal statuses always share a hash.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import cast.internal.Helpers;
import cast.internal.Logger;
import parcels.ParcelableBase;

/**
 * Immutable class that represents the Status of an Ad Break.
 */
public final class AdBreakStatus extends ParcelableBase {
    public static final Logger LOG;
    public static final Parcelable.Creator<AdBreakStatus> CREATOR;
    public final String breakId;
    public final String breakClipId;
    public final long duration;
    public final long playbackPosition;
    public final long whenSkippable;

    @Override
    public final int hashCode() {
        // Arrays.hashCode combines the values in this fixed order, and a null id adds 0, so a
        // status with no break id can still be hashed.
        Object[] values = {Long.valueOf(this.playbackPosition), Long.valueOf(this.duration), this.breakId, this.breakClipId, Long.valueOf(this.whenSkippable)};
        return Arrays.hashCode(values);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned start offset must reach finishObjectHeader after the last field, and a
        // reading creator must switch on the same tags written here.
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeLong(parcel, 2, this.playbackPosition);
        ParcelWriter.writeLong(parcel, 3, this.duration);
        ParcelWriter.writeString(parcel, 4, this.breakId);
        ParcelWriter.writeString(parcel, 5, this.breakClipId);
        ParcelWriter.writeLong(parcel, 6, this.whenSkippable);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    /**
     * Arguments follow the tag order (position, then duration, then the two ids, then
     * whenSkippable), not the field order, so callers must not swap the two leading longs.
     */
    public AdBreakStatus(long playbackPosition, long duration, String breakId, String breakClipId, long whenSkippable) {
        this.playbackPosition = playbackPosition;
        this.duration = duration;
        this.breakId = breakId;
        this.breakClipId = breakClipId;
        this.whenSkippable = whenSkippable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdBreakStatus)) {
            return false;
        }
        AdBreakStatus adBreakStatus = (AdBreakStatus) obj;
        long otherPosition = adBreakStatus.playbackPosition;
        // The longs compare with == and the ids through Helpers.areEqual.
        return this.playbackPosition == otherPosition && this.duration == adBreakStatus.duration && Helpers.areEqual(this.breakId, adBreakStatus.breakId) && Helpers.areEqual(this.breakClipId, adBreakStatus.breakClipId) && this.whenSkippable == adBreakStatus.whenSkippable;
    }

    static {
        LOG = new Logger("AdBreakStatus");
        CREATOR = new AdBreakStatusCreator();
    }
}
