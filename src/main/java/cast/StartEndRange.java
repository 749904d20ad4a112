/*
 * Holds a pair of Point3 values with value equality and parcel support; writeToParcel writes them
 * as fields 2 and 3, the same ids RangeCreator reads back through CREATOR.
 */
package cast;

import android.os.Parcel;
import android.os.Parcelable;

import cast.internal.Helpers;

import safeparcel.ParcelableBase;

import java.util.Arrays;

public final class StartEndRange extends ParcelableBase {
    public static final Parcelable.Creator<StartEndRange> CREATOR = new RangeCreator();
    public final Point3 first;
    public final Point3 second;

    @Override
    public final int hashCode() {
        // Hashes both points through Arrays.hashCode, so ranges that equals treats as equal hash
        // alike.
        return Arrays.hashCode(new Object[] {
                first, second
        });
    }
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position must be passed to finishObjectHeader once every field is
        // written.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);

        ParcelWriter.writeParcelable(parcel, 2, first, flags);
        ParcelWriter.writeParcelable(parcel, 3, second, flags);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
    public StartEndRange(Point3 first, Point3 second) {
        this.first = first;
        this.second = second;
    }
    @Override
    public final boolean equals(Object obj) {
        // Two ranges match only when both first and second compare equal through Helpers.areEqual.
        if (this == obj)
            return true;
        if (!(obj instanceof StartEndRange))
            return false;
        final StartEndRange rangeThing = (StartEndRange)obj;
        return Helpers.areEqual(first, rangeThing.first) &&
                Helpers.areEqual(second, rangeThing.second);
    }
}
