package com.bellalia.common.bean;

import android.content.Intent;

import com.bellalia.common.media.entity.AppActions;
import com.bellalia.common.media.entity.URLParams;

/**
 * 功能描述：圆桌例的Action
 */

public class YQQActionBean {
    /**
     * All fields start unset. mActionCallBack and listener stay null until assigned, so callers
     * must check them before invoking either one.
     */
    public String actionCode;// 圆桌例的Action菜单项编码
    public String appId;// 应用的Bundle Identifier
    public String appCode;// 应用id
    public int eventType;// 能力码，或是菜单码（对应数据库configId）
    public URLParams mParams;// action 的参数 ，
    public ActionCallBack mActionCallBack;// 点击 的回调 可能是 actionbean转换为 action 进行跳转 ，也可能是直接根据参数进行跳转
    public startActivityListener listener;//切唯一 需要配合 Remote控制器 使用,提供给外部跳转的 借口
    //切唯一 主要解决 因为 外部接口  插入的位置不同 跳转原界面消失 原来唯一的界面没了的 问题。
    //并且当一个 Activity 正在连接服务没有返回结果的时候，可能会等待很久，这个时候不能只接跳转，阻止用户，去跳转，当有了结果再去跳转，会造成体验差。
    //特别 是 新的Action 的位置不是当前界面下的 Activtiy ，另外调用地方尽量使用，context.startActivity(actionbean.listener(intent))
   //目前 业计划切唯一的地方会是圆桌
    public interface ActionCallBack {
        public void onCallBack(AppActions action, YQQActionBean actionBean);
    }

    /**
     * Hands the caller an Intent to start, rather than this bean starting the Activity itself.
     */
    public interface startActivityListener {
        public void onStartActivity(Intent intent);
    }
}
