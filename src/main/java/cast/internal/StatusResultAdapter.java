/*
 * A pending Status result whose failed result is the failure status itself, so callers receive the
 * failing Status unchanged.
 */
package cast.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class StatusResultAdapter
  extends BasePendingResult<Status>
{
  public StatusResultAdapter(GoogleApiClient apiClient)
  {
    super(apiClient);
  }
  
  @Override
  public final Status createFailedResult(Status status)
  {
    return status;
  }
}
