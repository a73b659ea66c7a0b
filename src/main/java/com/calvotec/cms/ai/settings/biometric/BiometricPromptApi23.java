/*
 * Shows its own AlertDialog first, then starts FingerprintManager on the same CancellationSignal,
 * so the dialog and the sensor stop together. The button and back both cancel the signal and
 * report the user's choice. The system's answer closes the dialog on success or error, while a
 * failed read leaves it open for another try.
 */
package com.calvotec.cms.ai.settings.biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.calvotec.cms.ai.lib.R;

/**
 * Android 6 to 8: FingerprintManager has no dialog of its own, so a small one asks for the finger
 * and offers the password instead.
 */
@SuppressWarnings("deprecation")
class BiometricPromptApi23 implements IBiometricPromptImpl {
    private final Activity activity;
    private AlertDialog dialog;
    /**
     * Kept so destroy can stop a check that is still running.
     */
    private CancellationSignal cancel;

    BiometricPromptApi23(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void authenticate(CancellationSignal cancel, BiometricPromptManager.OnBiometricIdentifyCallback callback) {
        this.cancel = cancel;
        FingerprintManager manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.biometric_dialog_title)
                .setMessage(R.string.biometric_dialog_desc)
                .setNegativeButton(R.string.biometric_use_password, (d, which) -> {
                    cancel.cancel();
                    callback.onUsePassword();
                })
                .setOnCancelListener(d -> {
                    cancel.cancel();
                    callback.onCancel();
                })
                .show();
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                dismiss();
                // A cancel from the dialog or from destroy comes back as
                // FINGERPRINT_ERROR_CANCELED. It is dropped because the dialog has already
                // reported onUsePassword or onCancel, or destroy ended the check.
                if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    callback.onError(errorCode, String.valueOf(errString));
                }
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dismiss();
                callback.onSucceeded();
            }
        }, null);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // dismiss() does not fire the cancel listener, so closing the dialog here reports
            // nothing a second time.
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void destroy() {
        if (cancel != null && !cancel.isCanceled()) {
            cancel.cancel();
        }
        dismiss();
    }
}
