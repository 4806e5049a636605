package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's form (com.google.android.ump). Nothing is shown: show() stands
 * for the user answering the form, so consent becomes obtained, and then, later on the main
 * thread, the dismissed listener is called.
 */
public final class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        UserMessagingPlatform.post(() -> {
            consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            onDismissed.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
