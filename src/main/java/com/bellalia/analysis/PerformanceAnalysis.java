/*
 * Builds one JSON event describing the user, device, app and a single performance or crash
 * measurement, and queues it as a behavior record under module "appPoperty". Nothing is collected
 * or queued until the privacy policy has been accepted. Optional text fields are written only when
 * non-empty and numeric ones only when positive, so absent values are left out rather than sent as
 * empty or zero. When dsType is "crash", the record saver runs at once and an upload check
 * follows, instead of waiting.
 */
package com.bellalia.analysis;

import android.os.Build;
import android.text.TextUtils;

import com.bellalia.analysis.utils.AnalysisUtil;
import com.bellalia.common.AppManager;
import com.bellalia.common.utils.AbsCommonUtils;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.SaveRecordRunnable;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.dclog.utils.NetWorkUtils;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.router.simpleImpl.DApplicationLike;

import org.json.JSONObject;

/**
 * 性能分析
 * <p>
 * 收集设备与应用信息，记录一条性能事件；发生崩溃时立即上传
 */
public class PerformanceAnalysis {

    /**
     * Any argument may be null or empty. dsType is always written, page falls back to the current
     * activity, and the other strings and numbers are added only when they carry a value.
     */
    public static void record(String dsType,
                              String type,
                              String performance,
                              String errorPoint,
                              String describe,
                              String reason,
                              String callStack,
                              long consumetime,
                              long upload,
                              long download) {
        // Returns before reading any device or user data, so without consent no event is queued at
        // all.
        if (!AbsCommonUtils.isAgreePrivacyPolicy(DApplicationLike.app))
            return;

        BehaviorInfo info = new BehaviorInfo();
        info.setModuleName("appPoperty");
        JSONObject appproperty = new JSONObject();
        // An exception thrown while filling the object is printed and swallowed; keys already put
        // stay, so a partly filled event is still recorded below.
        try {
            String packageName = AnalysisUtil.getPackageName(DApplicationLike.app);
            //用户id
            appproperty.put("userid", DcUserDB.getUserId());
            //ip 地址
            appproperty.put("ip", NetWorkUtils.INSTANCE.getIp(DApplicationLike.app));
            //应用名字 （包名）
            appproperty.put("appname", packageName);
            //应用版本号
            appproperty.put("appversion", DeviceInfoUtil.getVersionName(DApplicationLike.app));
            //手机生产厂商
            appproperty.put("manufacturer", Build.MANUFACTURER);
            //操作系统 Android
            appproperty.put("os", "Android");
            //qsy ROM 版本
            appproperty.put("qsyRom", AnalysisUtil.getQsyRomVersion());
            //qsy 桌面版本
            appproperty.put("qsyLauncher", AnalysisUtil.getQsyLaucherVersion(DApplicationLike.app));
            //操作系统版本
            appproperty.put("osversion", Build.VERSION.RELEASE);
            // 手机型号
            appproperty.put("model", Build.MODEL);
            //设备标识
            appproperty.put("serial", DeviceInfoUtil.getDeviceId(DApplicationLike.app));
            //运营商名字
            appproperty.put("carrier", AnalysisUtil.getOperatorName(DApplicationLike.app));
            //网络类型
            appproperty.put("networktype", NetWorkUtils.INSTANCE.getNetWorkType());
            //上报时的时间戳精确到毫秒
            appproperty.put("createtime", System.currentTimeMillis());
            //统计数据类型
            appproperty.put("dstype", dsType);
            if (!TextUtils.isEmpty(type)) {
                appproperty.put("type", type);
            }

            // With no page given, the top activity's fully qualified class name is used. If there
            // is also no current activity, a null page removes the key under org.json, while an
            // empty string is written as "".
            if (TextUtils.isEmpty(performance) && AppManager.getAppManager().currentActivity() != null) {
                performance = AppManager.getAppManager().currentActivity().getClass().getName();
            }
            //当前页面
            appproperty.put("page", performance);
            //错误位置
            if (!TextUtils.isEmpty(errorPoint)) {
                appproperty.put("errorpoint", errorPoint);
            }

            if (!TextUtils.isEmpty(describe)) {
                //崩溃描述
                appproperty.put("describe", describe);
            }
            if (!TextUtils.isEmpty(reason)) {
                //错误原因
                appproperty.put("reason", reason);
            }

            if (!TextUtils.isEmpty(callStack)) {
                //错误堆栈信息
                appproperty.put("callstack", callStack);
            }

            // Zero or negative values mean not measured; the same rule applies to upload and
            // download below.
            if (consumetime > 0) {
                //耗时
                appproperty.put("consumetime", consumetime);
            }


            if (upload > 0) {
                appproperty.put("upload", upload);
            }

            if (download > 0) {
                appproperty.put("download", download);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Done after the try block, so the event is queued even when building stopped early.
        info.setEventParam(appproperty.toString());
        BehaviorRecord.addEventRecord(info);
        // Only crash events trigger this; run() is a direct call on the calling thread, and saving
        // is invoked before the upload check with the current time.
        if ("crash".equals(dsType)) {
            //发生崩溃，立即上传
            SaveRecordRunnable.INSTANCE.run();
            BehaviorRecord.checkUpload(System.currentTimeMillis(), false, null);
        }
    }
}
