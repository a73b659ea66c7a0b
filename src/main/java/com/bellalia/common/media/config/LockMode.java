package com.bellalia.common.media.config;

/**
 * GestureConfig sends TOUCHID or VERIFY_PASSWORD as the "lock_mode" extra.
 */
public enum LockMode {
	/**
	 * 设置密码
	 */
	SETTING_PASSWORD,
	/**
	 * 修改密码
	 */
	EDIT_PASSWORD,
	/**
	 * 验证密码
	 */
	VERIFY_PASSWORD,
	/**
	 * 清除密码
	 */
	CLEAR_PASSWORD,
	//触摸ID
	TOUCHID
}
