package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the consent SDK's consent state (com.google.android.ump). No consent server is
 * asked: the update answers, later on the main thread, what UserMessagingPlatform.answerForTest
 * last set (by default: consent not required, no form).
 */
public final class ConsentInformation {
    private final boolean consentRequired;
    private final FormError updateError;
    final FormError formLoadError;
    int consentStatus = ConsentStatus.UNKNOWN;
    private boolean consentFormAvailable;

    ConsentInformation(boolean consentRequired, FormError updateError, FormError formLoadError) {
        this.consentRequired = consentRequired;
        this.updateError = updateError;
        this.formLoadError = formLoadError;
    }

    /**
     * The activity and params are ignored in this stub, whereas the real consent library sends the
     * parameters, such as the under-age tag, with its update request.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        UserMessagingPlatform.post(() -> {
            if (updateError != null) {
                onFailure.onConsentInfoUpdateFailure(updateError);
                return;
            }
            if (consentStatus == ConsentStatus.UNKNOWN) {
                consentStatus = consentRequired ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
            }
            consentFormAvailable = consentRequired;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 1;
        public static final int NOT_REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }
}
