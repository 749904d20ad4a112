package analytics;

import android.content.Context;

import androidx.activity.c0_2;

import env.EnvironmentUtil;

import guard.ExceptionGuard;

import java.util.Set;

import sdk.AppUtil2;

public final class AutoLogGate {

    public static final AutoLogGate instance = new AutoLogGate();
    public static final Set<String> purchaseEvents = c0_2.w(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});

    /**
     * Returns true only when the gate is not disabled, the app is neither restricted nor limited,
     * and an advertising ID is found. Any throwable is passed to ExceptionGuard and yields false.
     */
    public static final boolean isEnabled() {
        if (ExceptionGuard.isDisabled(AutoLogGate.class)) {
            return false;
        }

        try {
            boolean allowed = !AppUtil2.isRestricted(AppUtil2.getApplicationContext()) && !EnvironmentUtil.isLimited();
            if (!allowed) {
                return false;
            }
            boolean hasAdvertisingId;
            if (!ExceptionGuard.isDisabled(AdvertisingIdHelper.class)) {
                try {
                    // Looked up once, then served from the cached flag
                    if (AdvertisingIdHelper.available == null) {
                        Context context = AppUtil2.getApplicationContext();
                        AdvertisingIdHelper.available = AdvertisingIdHelper.INSTANCE.find(context) != null;
                    }
                    Boolean available = AdvertisingIdHelper.available;
                    if (available != null) {
                        hasAdvertisingId = available;
                    } else {
                        hasAdvertisingId = false;
                    }
                } catch (Throwable t) {
                    // A failure in the lookup is reported under AdvertisingIdHelper's class and
                    // only turns off this path. The outer checks have already passed.
                    ExceptionGuard.handle(AdvertisingIdHelper.class, t);
                    hasAdvertisingId = false;
                }
            } else {
                hasAdvertisingId = false;
            }
            if (hasAdvertisingId) {
                return true;
            }
        } catch (Throwable t) {
            ExceptionGuard.handle(AutoLogGate.class, t);
        }

        return false;
    }

}
