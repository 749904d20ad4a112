package cast.internal;

import com.google.android.gms.common.api.Status;

public class StatusResultAdapter
  extends PendingResultBase
{
  public StatusResultAdapter(jd.e_2 apiClient)
  {
    super(apiClient);
  }
  
  /**
   * The Status itself is returned as the result.
   */
  @Override
  public final jd.i_2 d(Status status)
  {
    return status;
  }
}
