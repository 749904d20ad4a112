/*
 * Stand-in for Google's User Messaging Platform (the consent service for ads, not served): no
 * consent is required here, so an update completes at once and no form is shown.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
