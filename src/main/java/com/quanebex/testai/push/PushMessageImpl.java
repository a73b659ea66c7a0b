/*
 * Links the device's JPush registration id to the signed-in user on the server and turns push
 * messages into screen navigation. registerPush binds the id only when a user with a person id
 * exists; unregisterPush unbinds it. Both send a POST with the id and deviceType "2". Pass-through
 * messages are parsed as JSON under a partial wake lock. A clicked notification is parsed with
 * fastjson and dispatched on its bizType to a note, web, home, feedback or chat screen; anything
 * unmatched goes to the router. Custom messages update this instance's appUrl, gid and
 * showFloatView fields, which persist between calls.
 */
package com.quanebex.testai.push;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bellalia.common.AppManager;
import com.bellalia.common.CommonJson;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.push.inter.IPushReceiver;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.AppInfoKt;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.note.AiNoteDetailActivity;
import com.calvotec.cms.ai.notification.GptsFeedbackDetailActvitiy;
import com.calvotec.cms.ai.router.Router;
import com.xiaomi.mipush.sdk.MiPushClient;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageImpl implements IPushReceiver {
    private static final String TAG = "DcPushMessageHelper";
    private String mMessage;
    private String mCommand;
    private String mStartTime;
    private String mEndTime;
    private String mReason;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mRegId;
    private long mResultCode = -1;
    public static final String JPUSH_CLIENT = "android/jpush";
    /**
     * gid and appUrl are overwritten on each custom message. showFloatView starts true and is only
     * ever set to false here, so once cleared it stays false for this instance.
     */
    String gid = "";
    String appUrl = "";
    boolean showFloatView = true;

    public PushMessageImpl() {
    }

    /**
     * 注册推送
     */
    public static void registerPush(Context context) {
        // The Xiaomi id is only logged; only the JPush id is sent to the server.
        Logger.d(TAG, "[MyReceiver] 小米推送 : " + MiPushClient.getRegId(context.getApplicationContext()));
        // With no user, or a user without a person id, nothing is bound.
        boolean canPush = CmsSdk.getUserInfo() != null && !TextUtils.isEmpty(CmsSdk.getUserInfo().getPersonId());
        if (canPush) {
            // 极光推送
            String jpushId = JPushInterface.getRegistrationID(context.getApplicationContext());
            Logger.d(TAG, "[JPush] 注册推送: " + jpushId);
            bindPushId(jpushId);
        }
    }

    /**
     * The result goes to a SimpleListener, so registerPush gets no report of whether binding
     * succeeded.
     */
    private static void bindPushId(String pushId) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("registrationId", pushId);
        bodyMap.put("deviceType", "2");
        CommonRequest r = new CommonRequest(CmsUrl.getUrl("ai-user/jpush/bind"), new SimpleListener())
                .setMethod("POST")
                .setJsonObject(bodyMap);
        r.call();
    }

    /**
     * Mirrors bindPushId with the same body, sent to the unbind path.
     */
    private static void unbindPushId(String pushId) {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("registrationId", pushId);
        bodyMap.put("deviceType", "2");
        CommonRequest r = new CommonRequest(CmsUrl.getUrl("ai-user/jpush/unbind"), new SimpleListener())
                .setMethod("POST")
                .setJsonObject(bodyMap);
        r.call();
    }

    /**
     * 销毁推送
     */
    public static void unregisterPush(Context context) {
        // Unlike registerPush, this runs whether or not a user is signed in, and it passes the
        // given context rather than the application context.
        String jPushId = JPushInterface.getRegistrationID(context);
        Logger.d(TAG, "[MyReceiver] 销毁推送: " + jPushId);
        unbindPushId(jPushId);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, String message) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Partial wake lock keeps the CPU running while the message is handled; it is
            // released even when handling throws.
            PowerManager.WakeLock pw = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "DcJReceiver");
            pw.acquire();
            try {
                // The message must be a JSON object string; if not, the JSONException skips both
                // handlers, the finally block releases the lock, and the outer catch prints it.
                JSONObject extralData = new JSONObject(message);
                CommonJson response = new CommonJson(extralData);
                // 视频
                handleVideoIncomingMessage(context, response);
                // 电话
                handleTeleIncomingMessage(context, response);
            } finally {
                pw.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, String message) {
        //增加推送打开界面打点
        String desc = "点击推送";
        String method = "com.bellalia.push.jpush.DcJReceiver.onReceive()";
        // Tracking runs before any parsing, so the click is recorded even if the payload cannot be
        // dispatched.
        TrackProcessKt.trackInfo("推送", desc, method, message);

        DcLog.d(TAG, "[JPush] onNotificationMessageClicked: " + message);
        parseContent(context, message);
    }

    /**
     * 对自定义消息的JSON字段进行解析并处理
     */
    private void parseContent(Context context, String data) {
        handleBizType(context, data);
    }

    /**
     * resolve push message content
     */
    private void handleBizType(Context context, String content) {
        // Expects a bizType and a data field; data is read as text and parsed again into its own
        // object, which the branches below read their keys from.
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(content);
        String bizType = jsonObject.getString("bizType");
        String dataStr = jsonObject.getString("data");
        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(dataStr);
        // Share notices are matched first so they stop here and never reach the router fallback.
        if ("huiji_share".equals(bizType)) {
            // 无需处理
        } else if ("huiji_done".equals(bizType)) {
            //跳转笔记详情界面
            String chatId = data.getString("meetingChatId");
            // An empty or missing meetingChatId opens nothing.
            if (!TextUtils.isEmpty(chatId)) {
                Intent intent = new Intent(context, AiNoteDetailActivity.class);
                intent.putExtra("session", chatId);
                intent.putExtra("backToList", true);
                // NEW_TASK is needed because the context is not guaranteed to be an Activity;
                // CLEAR_TOP removes screens stacked above an existing instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } else if ("url_open".equals(bizType) && data.containsKey("url")) {
            String url = data.getString("url");
            if (!TextUtils.isEmpty(url))
                AppLightActivity.startNewTask(context, url);
        } else if ("reportReportAiHelpWrite".equals(bizType)) {
            //跳转首页处理
            Intent intent = new Intent();
            // The target is chosen by implicit action, not by class, and receives the raw data
            // string to parse itself.
            intent.setAction("com.calvotec.cms.home.action");
            intent.putExtra("bizType", bizType);
            intent.putExtra("data", dataStr);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("activity_finish_go_home", true);
            // If no activity handles the action, nothing is started, avoiding
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } else if ("gpts_session_message_feedback_handle".equals(bizType)) {
            // 跳转反馈详情
            GptsFeedbackDetailActvitiy.startByNotify(context, data.getString("feedbackId"),
                    data.getString("handleId"));
        } else if ("gpts_session_message".equals(bizType)) {
            // 进入应用聊天界面
            String appId = data.getString("appId");
            String sessionId = data.getString("sessionId");
            // Only id and session id are filled in, with history shown, so the chat screen opens
            // on that session.
            AppInfo appInfo = AppInfoKt.buildEmptyAppInfo();
            appInfo.setId(appId);
            appInfo.setSessionId(sessionId);
            appInfo.setShowHistory(true);
            Intent intent = new Intent(context, GptsChatActivity.class);
            intent.putExtra("app_info", appInfo);
            intent.putExtra("activity_finish_go_home", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            //其他业务通过统一路由跳转
            Router.routerByJsonParams(context, content, true);
        }
    }

    public static void handleClick(Context context, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            CommonJson response = new CommonJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击通知栏后，需要定位到的UI
     */
    private static void openActivity(final Context context, CommonJson response) throws JSONException {
        String groupId = response.getString("groupId");
        String rtype = response.getString("rtype");
        Log.w(TAG, "onNotificationMessageClicked is OPEN UI.  groudId:" + groupId);

        String bizType = response.getString("bizType");
        String gid = response.getString("gid");

    }

    @Override
    public void onReceiveCustomMessage(Context context, String ids, String title, String extra_data) {
        try {
            JSONObject jsonObject = new JSONObject(extra_data);
            CommonJson response = new CommonJson(jsonObject);

            String pic = response.getString("picUrl");
            appUrl = response.getString("url");

            gid = "";
            if (appUrl.startsWith("app://im?")) {
                gid = UrlUtil.getUrlParams(appUrl).get("gid");
                if (TextUtils.isEmpty(gid)){
                    showFloatView = false;
                }
            }

            AppManager.getAppManager().getActivityStack().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理视频消息
     */
    private static void handleVideoIncomingMessage(Context context, CommonJson response) throws JSONException {
    }

    private static void handleLive(Context context, String content) {
    }

    /**
     * 处理电话消息
     */
    private static void handleTeleIncomingMessage(Context context, CommonJson response) throws JSONException {
    }
}
