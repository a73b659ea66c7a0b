/*
 * Builds a fresh BiometricPrompt on each call and runs it on the caller's CancellationSignal, with
 * every callback on the activity's main executor. The system draws and closes the dialog itself,
 * so this class keeps no view, and destroy only cancels the signal.
 */
package com.calvotec.cms.ai.settings.biometric;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import com.calvotec.cms.ai.lib.R;

/**
 * The system biometric dialog (Android 9+); its negative button switches to the password.
 */
class BiometricPromptApi28 implements IBiometricPromptImpl {
    private final Activity activity;
    private BiometricPromptManager.OnBiometricIdentifyCallback callback;
    private CancellationSignal cancel;

    BiometricPromptApi28(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void authenticate(CancellationSignal cancel, BiometricPromptManager.OnBiometricIdentifyCallback callback) {
        this.cancel = cancel;
        this.callback = callback;
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.biometric_dialog_title))
                .setDescription(activity.getString(R.string.biometric_dialog_desc))
                .setNegativeButton(activity.getString(R.string.biometric_use_password), activity.getMainExecutor(),
                        (dialog, which) -> {
                            // Cancelling the signal ends the check before the password path is
                            // taken.
                            cancel.cancel();
                            callback.onUsePassword();
                        })
                .build();
        prompt.authenticate(cancel, activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Both the system's cancel and the user backing out of the prompt are reported as
                // onCancel, never as onError. Other codes pass on with their message.
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED
                        || errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errorCode, String.valueOf(errString));
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // The system prompt stays open after a failed read, so nothing is dismissed here.
                callback.onFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onSucceeded();
            }
        });
    }

    @Override
    public void destroy() {
        // The signal is shared with BiometricPromptManager, which may already have cancelled it;
        // the check avoids a second cancel.
        if (cancel != null && !cancel.isCanceled()) {
            cancel.cancel();
        }
        callback = null;
    }
}
