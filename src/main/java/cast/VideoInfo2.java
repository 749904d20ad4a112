/*
 * Holds a video's width, height and rotation as final ints with value equality, and writes them to
 * a parcel as fields 2, 3 and 4, the ids VideoInfoCreator reads back.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import cast.internal.Logger;

import safeparcel.ParcelableBase;

import java.util.Arrays;

public final class VideoInfo2 extends ParcelableBase {
    public static final Logger TAG = new Logger("VideoInfo");
    public static final Parcelable.Creator<VideoInfo2> CREATOR = new VideoInfoCreator();
    public final int width;
    public final int height;
    public final int rotation;
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VideoInfo2)) return false;
        VideoInfo2 other = (VideoInfo2)obj;
        // Two instances are equal only when all three ints match; for example 1920 by 1080 at
        // rotation 0 differs from 1920 by 1080 at rotation 90.
        return height==other.height && width==other.width && rotation==other.rotation;
    }
    @Override
    public final int hashCode() {
        // Boxes the three ints into an array for Arrays.hashCode; using the same fields as equals
        // keeps equal objects hashing alike.
        return Arrays.hashCode(new Object[] {
                height, width, rotation
        });
    }
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position from beginObjectHeader is needed by finishObjectHeader to close the
        // object after the three fields.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 2, width);
        ParcelWriter.writeInt(parcel, 3, height);
        ParcelWriter.writeInt(parcel, 4, rotation);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
    public VideoInfo2(int width, int height, int rotation) {
        this.width=width;
        this.height=height;
        this.rotation=rotation;
    }
}
