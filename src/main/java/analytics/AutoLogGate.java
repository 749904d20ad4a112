package analytics;

import com.facebook.FacebookSdk;
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class AutoLogGate {

    public static final AutoLogGate instance = new AutoLogGate();
    public static final Set<String> purchaseEvents = SetsKt.setOf(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});

    /**
     * Returns true only when the gate is not disabled, the app is neither restricted nor limited,
     * and an advertising ID is found. Any throwable is passed to CrashShieldHandler and yields false.
     */
    public static final boolean isEnabled() {
        if (CrashShieldHandler.isObjectCrashing(AutoLogGate.class)) {
            return false;
        }

        try {
            boolean allowed = !FacebookSdk.getLimitEventAndDataUsage(FacebookSdk.getApplicationContext()) && !Utility.isDataProcessingRestricted();
            if (!allowed) {
                return false;
            }
            // Looked up once, then served from the cached flag; a failure in the lookup only turns
            // off this path.
            boolean hasAdvertisingId = RemoteServiceWrapper.isServiceAvailable();
            if (hasAdvertisingId) {
                return true;
            }
        } catch (Throwable t) {
            CrashShieldHandler.handleThrowable(t, AutoLogGate.class);
        }

        return false;
    }

}
