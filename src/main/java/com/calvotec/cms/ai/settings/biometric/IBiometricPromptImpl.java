package com.calvotec.cms.ai.settings.biometric;

import android.os.CancellationSignal;

/**
 * BiometricPrompt 接口
 */
interface IBiometricPromptImpl {
	
	//指纹认证监听
	void authenticate(CancellationSignal cancel, BiometricPromptManager.OnBiometricIdentifyCallback callback);
	
	//指纹取消认证
	void destroy();
}
