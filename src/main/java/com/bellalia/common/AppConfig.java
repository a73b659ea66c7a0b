/*
 * Holds the list of selectable server environments and the one in use, and sets up the shared HTTP
 * client from it. init fills the list once and then tries initNet, which builds common headers and
 * parameters, adds the listener's interceptor and an optional timeout, and points Constants.IP at
 * the current base URL. getCurIp finds the current model in memory, then in the saved JSON, then
 * through a legacy preference or the default env. changeIp saves a choice, updates QiNiuUtils and
 * Constants.IP and posts an EnvChangeEvent. getCurIp and the getters built on it call init first,
 * so the list is filled before any index lookup.
 */
package com.bellalia.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.bellalia.common.bean.EnvChangeEvent;
import com.bellalia.common.http.AbsBaseAction;
import com.bellalia.common.impl.DcBaseImpl;
import com.bellalia.common.listener.DCommonLibListener;
import com.bellalia.common.utils.AbsToastUtil;
import com.bellalia.common.utils.ChainedMap;
import com.bellalia.common.utils.QiNiuUtils;
import com.bellalia.common.widget.dialog.MessageEditTextDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.net.Constants;
import com.bellalia.net.DCHttpConfiguration;
import com.bellalia.net.DcNet;
import com.bellalia.router.simpleImpl.DApplicationLike;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Headers;
import okhttp3.Interceptor;

import org.greenrobot.eventbus.EventBus;

public class AppConfig {
    public static final int DEBUG_IP_POSTION = 0;
    public static final String IM_PRO_DEF_WEBSOCKET = "http://websocket.healthhub.example";
    /**
     * Order matters: index 0 (DEBUG_IP_POSTION) is the editable debug slot, index 5 is the "www"
     * entry used as the last fallback, and positions match the titles from getAppConfigTitle.
     */
    public static ArrayList<IpModel> ipModels = new ArrayList<>();
    public static String devEnviIp = "192.168.3.231";
    public static String testEnviIp = "testapi.devlab.example";
    public static String proTestEnviIp = "preapi.healthhub.example";
    public static String proEnviIp = "api.healthhub.example";
    public static String demoEnviIp = "demoapi.healthhub.example";
    public static String devEnvi = "http://" + devEnviIp;
    public static String proEnvi = "https://" + proEnviIp;
    public static String testHttpEnvi = "http://" + testEnviIp;
    public static String testEnvi = "https://" + testEnviIp;
    public static String proTestEnvi = "https://" + proEnviIp;

    private static final String TOKEN_URL = "/file/qiniu/uploadToken";

    /**
     * Env code that compatIpModel looks for when neither saved JSON nor a legacy value gives a
     * model; it is not final, so setting it before the first getCurIp changes the default.
     */
    public static String DEFAUL_ENV = "www";

    /**
     * Legacy preferences file, also used as its key; compatIpModel reads it and then clears it.
     */
    public static final String SHAREDPREFERENCES_NAME = "envi_ip";

    public static final String SP_DEBUG_IP = "sp_debug_ip";

    /**
     * Used both as the preferences file name and as the key of the serialized current IpModel; the
     * same file also keeps the debug address under SP_DEBUG_IP.
     */
    public static final String SP_IPCONFIG = "sp_ipconfig";

    /**
     * Passed to the builder only when positive, and read only during the first successful initNet;
     * this class does not read values set after that.
     */
    public static int netTimeOut;

    /**
     * Becomes true only once initNet has both a listener and an interceptor, so calls that return
     * early leave it false and a later init tries again.
     */
    public static boolean isInitialNet = false;

    public static void init() {
        // Keeps repeated init calls from adding the entries a second time.
        if (ipModels.isEmpty()) {
            ipModels.add(new IpModel("调试环境抓包", "debug", devEnviIp, false, ".test.file.healthhub.example"));
            ipModels.add(new IpModel("开发环境抓包", "dev", devEnviIp, false, ".dev.file.healthhub.example"));
            ipModels.add(new IpModel("测试环境抓包", "test", testEnviIp, false, ".test.file.healthhub.example"));
            ipModels.add(new IpModel("测试环境", "test", testEnviIp, true, ".test.file.healthhub.example"));
            ipModels.add(new IpModel("生产测试环境", "pre", proTestEnviIp, true, ".file.healthhub.example"));
            ipModels.add(new IpModel("生产环境", "www", proEnviIp, true, ".file.healthhub.example").setWebSocket(IM_PRO_DEF_WEBSOCKET));
            ipModels.add(new IpModel("演示环境", "demo", demoEnviIp, true, ".test.file.healthhub.example"));
        }
        initNet();
    }

    private static void initNet() {
        if (isInitialNet ) {
            return;
        }

        DCommonLibListener libListener = DcBaseImpl.getInstance().getDCommonLibListener();
        // A missing listener or interceptor returns before the flag is set, which puts network
        // setup off until the next init call.
        if (libListener == null) {
            return;
        }

        Interceptor logInterceptor = libListener.getInterceptor();
        if (logInterceptor == null) {
            return;
        }
        // Set before the getCurIp call below, because getCurIp calls init again and would
        // otherwise re-enter this setup.
        isInitialNet = true;
        Application baseApplication = BellaliaBaseApplication.getApplicationInstance();
        DcUserDB.init(baseApplication);
        String userAgent = AbsBaseAction.getUserAgent(baseApplication);
        DCHttpConfiguration.Builder builder = new DCHttpConfiguration.Builder()
                .setCommonHeaders(new Headers.Builder()
                        .set("device", "android")
                        .set("User-Agent", userAgent)
                        .set("User-Agent".toLowerCase(), userAgent)
                        .build())
                .setCommonParams(new ChainedMap<String, Object>()
                        .put("device", "android").build());


        // 网络日志
        builder.setInterceptors(Arrays.asList(logInterceptor));
        // Zero or a negative value leaves the builder's own timeout in place.
        if (netTimeOut > 0) {
            builder.setTimeout(netTimeOut);
        }
        DcNet.init(builder.build());
        // On a first run with nothing saved, getCurIp also saves the default model through
        // changeIp.
        Constants.IP = getCurIp().url;
    }

    /**
     * Titles come in list order, so an index chosen from them can go straight to changeEnvi.
     */
    public static String[] getAppConfigTitle() {
        String[] strs = new String[ipModels.size()];
        for (int i = 0; i < ipModels.size(); i++) {
            strs[i] = ipModels.get(i).title;
        }

        return strs;
    }

    public static void showIpInput(final Context context) {
        // The dialog is attached to the top activity from AppManager; the context argument only
        // supplies strings, toasts and preferences.
        final MessageEditTextDialog dialog = new MessageEditTextDialog(AppManager.getAppManager().currentActivity(), null);
        // Shows the last saved debug address, or the host string resource when none was saved.
        dialog.setIpMessage(readDebugIp(context.getString(com.bellalia.dcbase.R.string.bellalia_host_str)));
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = dialog.getIpMessage();
                String websocket = dialog.getWebSocket();
                if (TextUtils.isEmpty(ip)) {
                    AbsToastUtil.showToast(context, "请输入IP或者域名");
                    return;
                }
                if (!ip.startsWith("http")) {
                    ip = "http://" + ip.replace(" ", "");
                }
                // Colon, slash and dot are not in the list, so scheme, host and port pass; any
                // listed character stops with a toast.
                for (String s : new String[]{" ", "\"", "#", "%", "&", "(", ")", "+", ",", ";", "<", "=", ">", "?", "@", "\\", "|"}) {
                    if (ip.contains(s)) {
                        AbsToastUtil.showToast(context, "请输入正确的请求地址，不能带有特殊字符");
                        return;
                    }
                }

                // Changes the shared debug entry in place, so later lookups of index 0 see the new
                // values.
                IpModel ipModel = ipModels.get(DEBUG_IP_POSTION);
                ipModel.setDebugIp(ip);
                if (ip.startsWith("https")) {
                    ipModel.https = true;
                }
                if (!StringUtils.isEmpty(ip)) {
                    ipModel.ip = ip;
                }
                if (!TextUtils.isEmpty(websocket)) {
                    if (!websocket.startsWith("http")) {
                        websocket = "http://" + websocket;
                    }
                    ipModel.setWebSocket(websocket);
                }
                // The bare address is stored under its own key so the dialog can show it next
                // time; changeIp then stores the whole model.
                saveDebugIp(ipModel.ip);
                changeIp(context, ipModel);
                AbsToastUtil.showToast(context, ipModel.title + ":" + ipModel.url);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Cache of the active environment; once it is set, getCurIp returns it without reading
     * preferences, until changeIp replaces it.
     */
    private static IpModel curIpModel;

    public static void changeIp(Context context, IpModel ipModel) {
        init();
        curIpModel = ipModel;
        // Serialized with fastjson so getCurIp can rebuild it after a restart; apply writes in the
        // background.
        context.getSharedPreferences(SP_IPCONFIG, 0).edit().putString(SP_IPCONFIG, JSON.toJSONString(ipModel)).apply();
        QiNiuUtils.changeEnv(ipModel.qiniuIp);
        Constants.IP = getCurIp().url;
        // Posted last, after Constants.IP is updated, so subscribers see the new base URL.
        EventBus.getDefault().post(new EnvChangeEvent(ipModel));
    }

    /**
     * Returns the first entry whose env matches, so "test" gives index 2, the capture entry, not
     * index 3; an unknown or null env falls back to index 5.
     */
    public static IpModel getIpModeByEnv(String env) {
        for (IpModel ipModel : ipModels) {
            if (TextUtils.equals(env, ipModel.env)) {
                return ipModel;
            }
        }
        return ipModels.get(5);
    }

    public static void changeEnvi(int position, Context context) {
        // Position 0 only opens the dialog; the switch happens when the user confirms it.
        if (position == DEBUG_IP_POSTION) {
            showIpInput(context);
        } else {
            IpModel ipModel = ipModels.get(position);
            changeIp(context, ipModel);
            AbsToastUtil.showToast(context, ipModel.title + ":" + ipModel.url);
        }
    }

    /**
     * Same as changeEnvi but shows no toast for list entries.
     */
    public static void changeEnviNotNotice(int position, Context context) {
        if (position == DEBUG_IP_POSTION) {
            showIpInput(context);
        } else {
            IpModel ipModel = ipModels.get(position);
            changeIp(context, ipModel);
        }
    }

    public static IpModel getCurIp() {
        init();
        if (curIpModel != null) {
            return curIpModel;
        }
        String ipJson = BellaliaBaseApplication.getApplicationInstance().getSharedPreferences(SP_IPCONFIG, 0).getString(SP_IPCONFIG, null);
        IpModel curIpModel = compatIpModel(JSON.parseObject(ipJson, IpModel.class));
        // Nothing was saved yet, so the fallback model is saved and broadcast; changeIp sets the
        // cache before its own getCurIp call, so this does not recurse.
        if (TextUtils.isEmpty(ipJson)) {
            changeIp(DApplicationLike.app, curIpModel);
        }
        AppConfig.curIpModel = curIpModel;
        return curIpModel;
    }

    /**
     * Fallback order when the saved JSON gave no model: a legacy address equal to some entry's
     * url, then the DEFAUL_ENV entry, then index 5.
     */
    private static IpModel compatIpModel(IpModel ipModel) {
        if (ipModel != null) {
            return ipModel;
        }
        String key = SHAREDPREFERENCES_NAME;
        SharedPreferences sp = BellaliaBaseApplication.getApplicationInstance().getSharedPreferences(key, 0);

        String ip = sp.getString(SHAREDPREFERENCES_NAME, "");
        // Cleared right after reading, so later calls find the legacy value empty.
        sp.edit().clear().apply();
        if (!TextUtils.isEmpty(ip)) {
            for (IpModel model : ipModels) {
                if (ip.equals(model.url)) {
                    return model;
                }
            }
        }

        for (IpModel ipModel1 : ipModels) {
            if (DEFAUL_ENV.equals(ipModel1.env)) {
                return ipModel1;
            }
        }

        return ipModels.get(5);
    }

    public static String getWebSocket() {
        init();
        return getCurIp().webSocket;
    }

    public static String getEnvi() {
        init();
        return getCurIp().url;
    }


    public static String getEnvi(Context context, String... env) {
        init();
        return getCurIp().url;
    }

    /**
     * Swaps the API host for the web host by text replacement, e.g. in test "testapi" becomes
     * "test"; for www every "api" in the URL becomes "xg". Other envs return the API URL
     * unchanged.
     */
    public static String getHtmlEnvi() {
        init();
        IpModel curIp = getCurIp();
        if ("test".equals(curIp.env)) {
            return curIp.url.replace("testapi", "test");
        } else if ("pre".equals(curIp.env)) {
            return curIp.url.replace("preapi", "pre");
        } else if ("www".equals(curIp.env)) {
            return curIp.url.replace("api", "xg");
        } else if ("demo".equals(curIp.env)) {
            return curIp.url.replace("demoapi", "demo");
        }
        return getCurIp().url;
    }

    public static boolean isProEnv(Context... context) {
        init();
        return "www".equals(getCurIp().env);
    }

    /**
     * Returns null for empty input or for any parse exception, so it never throws.
     */
    public static IpModel parseIpModel(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            IpModel ipModel = JSONObject.parseObject(json, IpModel.class);
            return ipModel;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Matching "//" plus the host finds a host only right after the scheme, so demoapi or preapi
     * URLs never match the production host. Checks run in order, and any URL that matches none,
     * such as a custom debug address, maps to debug. url must not be null.
     */
    public static String parseEnvFromUrl(String url) {
        if (url.contains("//" + demoEnviIp)) {
            return "demo";
        }
        if (url.contains("//" + proEnviIp)) {
            return "www";
        }
        if (url.contains("//" + proTestEnviIp)) {
            return "pre";
        }
        if (url.contains("//" + testEnviIp)) {
            return "test";
        }
        if (url.contains("//" + devEnviIp)) {
            return "dev";
        }
        return "debug";
    }

    /**
     * Stored in the SP_IPCONFIG file next to the serialized model, under its own key.
     */
    public static void saveDebugIp(String ip) {
        String key = AppConfig.SP_IPCONFIG;
        SharedPreferences sp = BellaliaBaseApplication.getApplicationInstance().getSharedPreferences(key, 0);
        sp.edit().putString(AppConfig.SP_DEBUG_IP, ip).apply();
    }

    private static String readDebugIp(String defaultIp) {
        String key = AppConfig.SP_IPCONFIG;
        SharedPreferences sp = BellaliaBaseApplication.getApplicationInstance().getSharedPreferences(key, 0);
        return sp.getString(AppConfig.SP_DEBUG_IP, defaultIp);
    }

    // 七牛上传token请求路径，带bucket
    public static String getQiniuTokenUrlPath(String bucket) {
        // e.g. bucket "img" gives TOKEN_URL followed by "/img"; no base URL is added.
        return TOKEN_URL + "/" + bucket;
    }


    /**
     * Prefixes the current base URL to the token path and bucket; an empty or null bucket throws
     * IllegalArgumentException.
     */
    public static String getRequestQiniuTokenUrl(String appendUrl) {

        if (TextUtils.isEmpty(appendUrl)) {
            throw new IllegalArgumentException("bucket params not empty");

        }
        return getCurIp().url + TOKEN_URL + "/" + appendUrl;
    }

    /**
     * Same as above, but with no bucket segment and no empty check.
     */
    public static String getRequestQiniuTokenUrl() {

        return getCurIp().url + TOKEN_URL ;
    }

    public static String getQiniuTokenUrlPath() {
        return TOKEN_URL;
    }

}
