package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK's entry point (com.google.android.ump). No consent server or form
 * page is reached; every answer comes later on the main thread, as the SDK's do.
 */
public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation = new ConsentInformation(false, null, null);

    private UserMessagingPlatform() {
    }

    /**
     * Only a test's own call sets what the stand-in answers from then on: whether consent is
     * required (with a form), and an error for the consent update or for loading the form (null:
     * no error). Consent starts out unknown again.
     */
    public static void answerForTest(boolean consentRequired, FormError updateError, FormError formLoadError) {
        consentInformation = new ConsentInformation(consentRequired, updateError, formLoadError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        final ConsentInformation information = consentInformation;
        post(() -> {
            if (information.formLoadError != null) {
                onFailure.onConsentFormLoadFailure(information.formLoadError);
            } else {
                onSuccess.onConsentFormLoadSuccess(new ConsentForm(information));
            }
        });
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
