/*
 * Receives Binder transactions for the IBundleCallback interface and turns transaction code 1 into
 * a call to onBundleReceived. It returns false for any other code, and subclasses supply
 * onBundleReceived.
 */
package cast.internal;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.cast.r;
import com.google.android.gms.internal.cast.x_2;

public abstract class BundleCallbackStub
  extends r
  implements BundleCallback
{
  public BundleCallbackStub()
  {
    super("com.google.android.gms.cast.internal.IBundleCallback");
  }
  
  @Override
  public final boolean B0(int code, Parcel data, Parcel reply)
  {
    if (code == 1)
    {
      Bundle bundle = (Bundle)x_2.a(data, Bundle.CREATOR);
      x_2.b(data);
      onBundleReceived(bundle);
      return true;
    }
    return false;
  }
}
