/*
 * Runs one of twelve numbered tasks, or a default task, chosen by the action code, and each task
 * casts subject and argument to the types it expects. Action 0 applies a DeviceStatus to a
 * CastClient, updates its cached fields and notifies its listener. Actions 1 to 11 forward
 * strings, events or results to other components. Any other code passes an exception to a callback
 * under a lock. The casts are unchecked, so each code must be paired with objects of matching
 * types or run throws ClassCastException.
 */
package cast.internal;

import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.ae2;
import com.google.android.gms.internal.ads.ag2;
import com.google.android.gms.internal.ads.be2;
import com.google.android.gms.internal.ads.d70;
import com.google.android.gms.internal.ads.df2;
import com.google.android.gms.internal.ads.ed2;
import com.google.android.gms.internal.ads.ge2;
import com.google.android.gms.internal.ads.h30;
import com.google.android.gms.internal.ads.hd1;
import com.google.android.gms.internal.ads.hi0;
import com.google.android.gms.internal.ads.if2;
import com.google.android.gms.internal.ads.kk2;
import com.google.android.gms.internal.ads.n70;
import com.google.android.gms.internal.ads.og1;
import com.google.android.gms.internal.ads.os0;
import com.google.android.gms.internal.ads.qf2;
import com.google.android.gms.internal.ads.r70;
import com.google.android.gms.internal.ads.u30;
import com.google.android.gms.internal.ads.wg2;
import com.google.android.gms.internal.ads.x60;
import com.google.android.gms.internal.ads.y30;
import com.google.android.gms.internal.ads.yd2;
import com.google.android.gms.internal.measurement.u0_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import he.g3_2;
import he.q1_2;
import he.q5_2;
import he.r4_2;
import he.s5_2;
import he.z1_2;
import he.z2;

import java.util.Arrays;
import java.util.List;

import app.events.n2_2;

public final class TaskRunnable
  implements Runnable
{
  // Selects which task run() performs
  public final int action;
  /**
   * The object the selected task reads from or acts on; its runtime type depends on action.
   */
  public final Object subject;
  /**
   * The data for the task. For codes 9, 10, 11 and the default it is instead the component that is
   * acted on, while subject carries the data.
   */
  public final Object argument;
  
  public TaskRunnable(int action, Object subject, Object argument)
  {
    this.action = action;
    this.subject = subject;
    this.argument = argument;
  }
  
  @Override
  public final void run()
  {
    switch (action)
    {
    case 0: 
      {
        CastClient client = (CastClient)subject;
        DeviceStatus status = (DeviceStatus)argument;
        ad.d_2 applicationMetadata = status.applicationMetadata;
        // The metadata is replaced and reported only when it differs from the cached copy.
        boolean metadataUnchanged = MediaSessionInfo.areEqual(applicationMetadata, client.applicationMetadata);
        ad.e_2.c_2 listener = client.listener;
        if (!metadataUnchanged)
        {
          client.applicationMetadata = applicationMetadata;
          listener.onApplicationMetadataChanged(applicationMetadata);
        }
        double volume = status.volume;
        boolean volumeChanged;
        // A NaN volume is ignored, and differences of 1e-07 or less count as no change; for
        // example, a cached 0.5 and a new 0.50000005 differ by 5e-08, so volumeChanged stays
        // false.
        if ((!Double.isNaN(volume)) && (Math.abs(volume - client.volume) > 1e-07))
        {
          client.volume = volume;
          volumeChanged = true;
        }
        else
        {
          volumeChanged = false;
        }
        boolean muted = status.muted;
        // A mute toggle also counts as a volume change, so onVolumeChanged fires for either one.
        if (muted != client.muted)
        {
          client.muted = muted;
          volumeChanged = true;
        }
        Double.isNaN(status.secondaryLevel);
        CastClient.LOG.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", new Object[] { Boolean.valueOf(volumeChanged), Boolean.valueOf(client.firstDeviceStatusUpdate) });
        // On the first status update, each of the three listener calls below fires even without a
        // change, so the listener receives the initial values once.
        if ((listener != null) && ((volumeChanged) || (client.firstDeviceStatusUpdate))) {
          listener.onVolumeChanged();
        }
        int activeInputState = status.activeInputState;
        boolean activeInputChanged;
        if (activeInputState != client.activeInputState)
        {
          client.activeInputState = activeInputState;
          activeInputChanged = true;
        }
        else
        {
          activeInputChanged = false;
        }
        CastClient.LOG.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", new Object[] { Boolean.valueOf(activeInputChanged), Boolean.valueOf(client.firstDeviceStatusUpdate) });
        if ((listener != null) && ((activeInputChanged) || (client.firstDeviceStatusUpdate))) {
          // The cached value passed here already equals the new state.
          listener.onActiveInputStateChanged(client.activeInputState);
        }
        int standbyState = status.standbyState;
        boolean standbyStateChanged;
        if (standbyState != client.standbyState)
        {
          client.standbyState = standbyState;
          standbyStateChanged = true;
        }
        else
        {
          standbyStateChanged = false;
        }
        CastClient.LOG.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", new Object[] { Boolean.valueOf(standbyStateChanged), Boolean.valueOf(client.firstDeviceStatusUpdate) });
        if ((listener != null) && ((standbyStateChanged) || (client.firstDeviceStatusUpdate))) {
          listener.onStandbyStateChanged(client.standbyState);
        }
        ad.y_2 voiceActivityConfig = status.voiceActivityConfig;
        // The voice activity config is updated silently, with no listener call.
        if (!MediaSessionInfo.areEqual(client.voiceActivityConfig, voiceActivityConfig)) {
          client.voiceActivityConfig = voiceActivityConfig;
        }
        // The flag is cleared only after all three checks above, so each check sees it during the
        // first update.
        client.firstDeviceStatusUpdate = false;
        return;
      }
    case 1: 
      {
        com.google.android.gms.internal.ads.o_2 forwarder = (com.google.android.gms.internal.ads.o_2)subject;
        ed2 payload = (ed2)argument;
        // Records the payload under event code 1015 with the collector reached through the
        // forwarder's component, using the token E returns; case 8 follows the same path with code
        // 1012.
        yd2 component = (yd2)forwarder.b;
        be2 host = component.a;
        ag2 collector = host.p;
        qf2 token = collector.E();
        collector.B(token, 1015, new pc.e_2(7, token, payload));
        return;
      }
    case 2: 
      {
        r70 view = (r70)subject;
        String url = (String)argument;
        // The string is parsed as a Uri and handed to the view's web view client; when that client
        // is null, the string is logged and dropped.
        Uri uri = Uri.parse(url);
        d70 webViewClient = ((n70)(x60)view.b.b).z;
        if (webViewClient == null) {
          h30.d("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
        } else {
          webViewClient.p(uri);
        }
        return;
      }
    case 3: 
      {
        ((os0)subject).d.c((String)argument);
        return;
      }
    case 4: 
      {
        // The stored string goes to the callback's success path; a null or empty value sends a
        // plain Exception to its failure path instead.
        String value = jc.q_2.A.g.b().e().e;
        boolean empty = TextUtils.isEmpty(value);
        u30 callback = (u30)argument;
        if (!empty) {
          callback.a(value);
        } else {
          callback.b(new Exception());
        }
        return;
      }
    case 5: 
      ((hd1)subject).e.d.N((n2_2)argument);
      return;
    case 6: 
      {
        og1 source = (og1)subject;
        String value = (String)argument;
        source.b.c(value);
        return;
      }
    case 7: 
      {
        be2 host = (be2)subject;
        ge2 update = (ge2)argument;
        // Subtracts this update's count from the pending counter. The block below runs only when
        // the counter reaches zero, so earlier updates contribute only their flags and values.
        int pending = host.x -= update.c;
        // Flags d and f decide whether e is copied into y, which also sets z, and whether g is
        // copied into A. When a flag is off, the earlier value stays.
        if (update.d)
        {
          host.y = update.e;
          host.z = true;
        }
        if (update.f) {
          host.A = update.g;
        }
        if (pending == 0)
        {
          hi0 state = update.b.a;
          // Q and R reset to -1 and 0 only when o is false for the stored state and true for the
          // new one.
          if ((!host.P.a.o()) && (state.o()))
          {
            host.Q = -1;
            host.R = 0L;
          }
          if (!state.o())
          {
            // Copies the new state's entries into host.n index by index, so both lists must have
            // the same length.
            List items = Arrays.asList(((if2)state).h);
            com.google.android.gms.internal.ads.f0_2.s(items.size() == host.n.size());
            for (int index = 0; index < items.size(); index++) {
              ((ae2)host.n.get(index)).b = (hi0)items.get(index);
            }
          }
          boolean changed = true;
          // -9223372036854775807 equals Long.MIN_VALUE + 1 and remains the position whenever no
          // branch below assigns one.
          long position = -9223372036854775807L;
          if (host.z)
          {
            // When z is set, changed stays true unless the update's key equals the stored one and
            // its d equals the stored q.
            if ((update.b.b.equals(host.P.b)) && (update.b.d == host.P.q)) {
              changed = false;
            }
            if (changed) {
              // With a non-empty state and b false, n is also called with the key's a and host.m
              // before d is kept as the position.
              if ((!state.o()) && (!update.b.b.b()))
              {
                df2 info = update.b;
                kk2 key = info.b;
                position = info.d;
                state.n(key.a, host.m);
              }
              else
              {
                position = update.b.d;
              }
            }
          }
          else
          {
            position = -9223372036854775807L;
            changed = false;
          }
          // z is cleared before D, so a later run needs another update with d set before changed
          // can be true again.
          host.z = false;
          host.D(update.b, 1, host.A, changed, host.y, position, -1);
        }
        return;
      }
    case 8: 
      {
        wg2 source = (wg2)subject;
        String value = (String)argument;
        ag2 collector = ((yd2)source.b).a.p;
        qf2 token = collector.E();
        collector.B(token, 1012, new y30(6, token, value));
        return;
      }
    case 9: 
      {
        g3_2 runner = (g3_2)argument;
        // argument holds the runner, and the subject is the value passed to m after i runs.
        runner.a.i();
        runner.a.m((s5_2)subject);
        return;
      }
    case 10: 
      {
        r4_2 serviceClient = (r4_2)argument;
        q1_2 service = serviceClient.e;
        // Without a service, the value is logged and dropped. Otherwise W1 sends it and v runs
        // afterwards; a RemoteException is logged and not rethrown.
        if (service == null)
        {
          z1_2 log = ((z2)serviceClient.b).p;
          z2.p(log);
          log.i.a("Failed to send measurementEnabled to service");
        }
        else
        {
          try
          {
            md.l_2.i((s5_2)subject);
            service.W1((s5_2)subject);
            serviceClient.v();
          }
          catch (RemoteException e)
          {
            z1_2 log = ((z2)serviceClient.b).p;
            z2.p(log);
            log.i.b(e, "Failed to send measurementEnabled to the service");
          }
        }
        return;
      }
    case 11: 
      {
        AppMeasurementDynamiteService service = (AppMeasurementDynamiteService)argument;
        q5_2 utils = service.a.x;
        z2.n(utils);
        u0_2 receiver = (u0_2)subject;
        z2 measurement = service.a;
        // Passes true only when a0 is non-null and true, so a null a0 counts as false.
        utils.U(receiver, (measurement.a0 != null) && (measurement.a0.booleanValue()));
        return;
      }
    default: 
      // Any code outside 0 to 11 lands here. The read of c and the callback call both happen while
      // holding the lock on b, and a null callback skips the call.
      synchronized (((me.t_2)argument).b)
      {
        me.f_2 callback = ((me.t_2)argument).c;
        if (callback != null)
        {
          Exception exception = ((me.j_2)subject).i();
          md.l_2.i(exception);
          callback.g(exception);
        }
        return;
      }
    }
  }
  
  /**
   * Builds the device-status task, action 0, which applies the given status to the client when
   * run.
   */
  public TaskRunnable(CastClient client, DeviceStatus status)
  {
    action = 0;
    subject = client;
    argument = status;
  }
  
  // Takes the argument before the subject
  public TaskRunnable(Object argument, Object subject, int action)
  {
    this.action = action;
    this.argument = argument;
    this.subject = subject;
  }
}
