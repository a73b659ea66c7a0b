/*
 * Picks one implementation at construction from the running SDK. Each check gets a new
 * CancellationSignal, which is kept so that check can be stopped on the next authenticate or on
 * destroy. isBiometricPromptEnable is a separate query that starts nothing.
 */
package com.calvotec.cms.ai.settings.biometric;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint / biometric check on the framework API: the system BiometricPrompt from Android 9,
 * FingerprintManager with a small dialog on Android 6 to 8.
 */
public class BiometricPromptManager {
    private final Activity activity;
    private final IBiometricPromptImpl impl;
    private CancellationSignal cancellationSignal;

    public BiometricPromptManager(Activity activity) {
        this.activity = activity;
        // SDK P and up get the system prompt; anything below P gets the FingerprintManager dialog.
        this.impl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? new BiometricPromptApi28(activity) : new BiometricPromptApi23(activity);
    }

    /**
     * True when the device can check a fingerprint now: sensor present and a fingerprint enrolled.
     */
    @SuppressWarnings("deprecation")
    public boolean isBiometricPromptEnable() {
        // Q and up ask BiometricManager, which answers for biometrics in general, not only
        // fingerprints. On P this check still uses FingerprintManager, even though the system
        // prompt does the authenticating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager manager = activity.getSystemService(BiometricManager.class);
            return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
        }
        FingerprintManager manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * Starts a check; a check still running is cancelled first.
     */
    public void authenticate(OnBiometricIdentifyCallback callback) {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        // A cancelled CancellationSignal stays cancelled, so each check needs a new one.
        cancellationSignal = new CancellationSignal();
        impl.authenticate(cancellationSignal, callback);
    }

    public void destroy() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        cancellationSignal = null;
        impl.destroy();
    }

    public interface OnBiometricIdentifyCallback {
        /** The user chose to log in with the password instead. */
        void onUsePassword();

        void onSucceeded();

        /** A finger was read but not recognised; the check goes on. */
        void onFailed();

        /** The check ended with an error (e.g. too many attempts). */
        void onError(int code, String reason);

        /**
         * The user backed out of the check; no onError follows for it.
         */
        void onCancel();
    }
}
