/*
 * Carries an app-upgrade outcome code; defined values are UPDATE_SUCCES 0 and UPDATE_CANCEL 1, and
 * the constructor does not check it.
 */
package com.bellalia.common.bean;

//app升级的更新事件
public class AppUpdateEvent {
    /**成功更新*/
    public static final int UPDATE_SUCCES = 0;
    /**取消更新*/
    public static final int UPDATE_CANCEL = 1;
    public int updateStatus;
    public AppUpdateEvent(int updateStatus) {
        this.updateStatus = updateStatus;
    }
}
