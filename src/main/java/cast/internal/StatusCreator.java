/*
 * Rebuilds a DeviceStatus from a parcel that holds a sequence of fields, each with its own header.
 * The loop reads each header and dispatches on its field id until the recorded end position, and
 * it skips ids it does not know. Any field missing from the parcel keeps the default set before
 * the loop.
 */
package cast.internal;

import android.os.Parcel;
import android.os.Parcelable;

import nd.b_2;

public final class StatusCreator
  implements Parcelable.Creator<DeviceStatus>
{
  @Override
  public final DeviceStatus createFromParcel(Parcel parcel)
  {
    int end = b_2.t(parcel);
    double volume = 0.0D;
    double secondaryLevel = 0.0D;
    ad.d_2 applicationMetadata = null;
    ad.y_2 voiceActivityConfig = null;
    boolean muted = false;
    int activeInputState = 0;
    int standbyState = 0;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // Casting to char keeps the low 16 bits of the header, which the switch uses as the field
      // id; only ids 2 to 8 are read.
      switch ((char)header)
      {
      default: 
        b_2.s(parcel, header);
        break;
      case '\b': 
        secondaryLevel = b_2.m(parcel, header);
        break;
      case '\007': 
        voiceActivityConfig = b_2.e(parcel, header, ad.y_2.CREATOR);
        break;
      case '\006': 
        standbyState = b_2.p(parcel, header);
        break;
      case '\005': 
        applicationMetadata = b_2.e(parcel, header, ad.d_2.CREATOR);
        break;
      case '\004': 
        activeInputState = b_2.p(parcel, header);
        break;
      case '\003': 
        muted = b_2.l(parcel, header);
        break;
      case '\002': 
        volume = b_2.m(parcel, header);
      }
    }
    b_2.k(parcel, end);
    return new DeviceStatus(volume, muted, activeInputState, applicationMetadata, standbyState, voiceActivityConfig, secondaryLevel);
  }
  
  @Override
  public final DeviceStatus[] newArray(int size)
  {
    return new DeviceStatus[size];
  }
}
