/*
 * Holds the server and share addresses for two environments, TEST and WWW, in static fields that
 * setEnv rewrites together. loadEnv reads the saved environment name and hands it to setEnv, which
 * picks the bases, rebuilds the chat endpoint strings, saves the name and switches the AppConfig
 * server entry to match. A custom URI from setHttpUri overrides the API base in getUrl and the
 * build methods while it is non-empty, and in WWW mode also seeds share URLs built by later setEnv
 * calls.
 */
package com.calvotec.cms.ai;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.IpModel;

public class CmsUrl {

    private static final String H5_BASE_URL = "https://web.example/";

    private static final String H5_BASE_URL_TEST = "https://web-test.example";

    private static final String SHARE_PATH = "#/downLoadApp?recordId=";
    private static final String SHARE_TEST_URL = "https://test.example/ai-voice-assistant/web/dist/#/downLoadApp?recordId=";


    //分享链接
    private static final String CHAT_SHARE_TEST_URL = "https://test.example/cms-PDF/web/dist/#/sharePage?recordId=";


    private static final String CHAT_SHARE_WWW_URL = "https://pdf.example/#/sharePage?recordId=";

    //gpts地址分享
    private static final String GPTS_SHARE_PATH = "cms-gpt/web/dist/#/share_chat_page?shareChatId=";
    private static final String GPTS_SHARE_TEST_URL = "https://web-test.example/cms-gpt/web/dist/#/share_chat_page?shareChatId=";

    public static final String RONTAI_API_WWW = "https://partner.example/";

    public static final String API_WWW = "https://web.example/";
    public static final String API_TEST = "https://api-test.example/";

    public static final String HTML_USEEAGE_POLICY = "https://portal.example/gong-zuo-shuo-shuo-protocol/web/dist/html/fu-wu-xie-yi.html";
    public static final String HTML_PRIVACY_POLICY = "https://portal.example/gong-zuo-shuo-shuo-protocol/web/dist/html/yin-si-xie-yi.html";


    /**
     * Set by setEnv to API_TEST or API_WWW, both ending in a slash; null until setEnv first runs.
     */
    private static String API_BASE;

    private static String shareBaseUrl;

    private static String aiChatShareUrl;

    private static String gptShareBaseUrl;

    /**
     * Set by setHttpUri; when non-empty it replaces API_BASE and h5BaseUrl in getUrl and the build
     * methods on each call.
     */
    private static String customeApiUri;

    private static String h5BaseUrl;

    public enum Env {
        TEST,
        WWW
    }

    public static final String OAI_TTS_KEY = "YOUR_OAI_TTS_KEY";
    public static final String TEST_OAI_TTS_KEY = "YOUR_TEST_OAI_TTS_KEY";

    /**
     * Assigning this directly changes no URL; only setEnv rebuilds them.
     */
    public static Env currentEnv = Env.WWW;

    /**
     * Preference key under which setEnv saves the Env name and loadEnv reads it back.
     */
    private static final String KEY_ENV = "cms_sdk_env"; // key

    /**
     * ai生成id
     */
    public static String URL_CREATE_CHAT_ID = API_BASE + "filegpt/langChain/startChat3";

    public static void toggleEnv() {
        if (currentEnv == Env.TEST) {
            setEnv(Env.WWW);
        } else {
            setEnv(Env.TEST);
        }
    }

    /**
     * 聊天历史
     */
    public static String URL_CREATE_CHAT_HISTORY = API_BASE + "filegpt/langChain/msgList";

    /**
     * Must run before the chat URLs or share getters are read, since those fields are only filled
     * here.
     */
    public static void setEnv(Env env) {
        currentEnv = env;
        switch (currentEnv) {
            case TEST:
                API_BASE = API_TEST;
                shareBaseUrl = SHARE_TEST_URL;
                aiChatShareUrl = CHAT_SHARE_TEST_URL;
                gptShareBaseUrl = GPTS_SHARE_TEST_URL;
                h5BaseUrl = H5_BASE_URL_TEST;
                break;
            default:
                API_BASE = API_WWW;
                shareBaseUrl = (TextUtils.isEmpty(customeApiUri) ? API_WWW : customeApiUri) + SHARE_PATH;
                aiChatShareUrl = CHAT_SHARE_WWW_URL;
                gptShareBaseUrl = (TextUtils.isEmpty(customeApiUri) ? API_WWW : customeApiUri) + GPTS_SHARE_PATH;
                h5BaseUrl = H5_BASE_URL;
                break;
        }
        // Rebuilt here because their initializers ran while API_BASE was still unset.
        URL_CREATE_CHAT_ID = API_BASE + "filegpt/langChain/startChat3";
        URL_CREATE_CHAT_HISTORY = API_BASE + "filegpt/langChain/msgList";
        // Saves the enum name, such as "TEST", which loadEnv turns back into an Env with valueOf.
        SPUtils.getInstance().put(KEY_ENV, currentEnv.name()); // 持久化保存
        // AppConfig 的服务地址跟随当前环境切换
        if (currentEnv == Env.TEST) {
            // TEST selects ipModels index 3 and WWW index 5, but only when the current entry's env
            // label differs, so repeating the same environment leaves AppConfig untouched.
            if (!AppConfig.getCurIp().env.equals("test")) {
                IpModel ipModel = AppConfig.ipModels.get(3);
                AppConfig.changeIp(BellaLiaApplication.getApplicationInstance(), ipModel);
            }
        } else if (!AppConfig.getCurIp().env.equals("www")) {
            IpModel ipModel = AppConfig.ipModels.get(5);
            AppConfig.changeIp(BellaLiaApplication.getApplicationInstance(), ipModel);
        }
    }

    /**
     * Share URLs pick this up only at the next setEnv; getUrl and the build methods read it on
     * every call.
     */
    public static void setHttpUri(String api_Uri) {
        customeApiUri = api_Uri;
    }

    public static void loadEnv() {
        String envStr = SPUtils.getInstance().getString(KEY_ENV);
        Env env;
        try {
            env = Env.valueOf(envStr);
        } catch (Exception e) {
            env = null;
        }
        if (env == null)
            env = Env.WWW;
        setEnv(env);
    }

    /**
     * 根据当前环境返回对应的 URL
     */
    public static String getUrl(String path) {
        String baseUrl = TextUtils.isEmpty(customeApiUri) ? API_BASE : customeApiUri;
        if (path.startsWith("/")) {
            // path 以 / 开头
            if (baseUrl.endsWith("/")) {
                // baseUrl 结尾有 /，直接拼接（去掉path开头的/）
                return baseUrl + path.substring(1);
            }
            // baseUrl 结尾没有 /，直接拼接（保留path开头的/）
            return baseUrl + path;
        }

        // path 不以 / 开头
        if (baseUrl.endsWith("/")) {
            // baseUrl 结尾有 /，直接拼接
            return baseUrl + path;
        }
        // baseUrl 结尾没有 /，拼接时加 /
        return baseUrl + "/" + path;
    }


    public static String getShareBaseUrl() {
        return shareBaseUrl;
    }


    public static String getAiChatShareUrl() {
        return aiChatShareUrl;
    }


    public static String getGptsSharedUrl() {
        return gptShareBaseUrl;
    }

    /**
     * 根据传入路径，和当前接口地址拼接后返回
     */
    public static String buildH5BaseUrl(String path) {
        // Unlike getUrl, this adds a slash only when path lacks one and never removes one.
        if (TextUtils.isEmpty(path)) return "";
        String baseUrl = TextUtils.isEmpty(customeApiUri) ? API_BASE : customeApiUri;
        if (path.startsWith("/")) {
            return baseUrl + path;
        }
        return baseUrl + "/" + path;
    }
    /**
     * 根据传入路径，和H5_BASE_URL拼接后返回
     */
    public static String buildCworkH5BaseUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String h5BaseUrl_t = TextUtils.isEmpty(customeApiUri) ? h5BaseUrl: customeApiUri;
        if (path.startsWith("/")) {
            return h5BaseUrl_t + path;
        }
        return h5BaseUrl_t + "/" + path;
    }

    public static void adapterOtherEnv() {
    }

}
