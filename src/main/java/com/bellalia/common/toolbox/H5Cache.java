package com.bellalia.common.toolbox;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppConfig;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.bean.H5CacheBean;
import com.bellalia.common.bean.H5CacheBean.H5Data;
import com.bellalia.common.http.CommonAction;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

/**
 * <p>H5本地包缓存mould</p><br>
 */
public class H5Cache {
    public static final String H5_BASE_URL = "http://www.webapp-host.example/activity/webapp/";
    public static final String H5_DOCTOR_CIRCLE_URL = "https://preapi.webapp-host.example/activity/webapp/";

    public static final String TAG = "H5Cache";

    private Context mContext;
    /**
     * extra的H5包存储路径
     */
    private File extraDir;
    /**
     * 下载时的中间存储路径
     */
    private File zipDir;
    /**
     * 基础缓存目录
     */
    private File baseDir;
    /**
     * 是否正在检查H5包，防止同时多个webview进行路径检查
     */
    private static boolean loading;

    /**
     * Serves two purposes: it is the first directory segment under baseDir and the prefix of the
     * asset names (<name>.json and <name>_<key>.zip).
     */
    private String cacheJsonName;// 本地缓存的web json 名字
    /**
     * Manifest address passed to getH5Cache; extraFromAssets also reuses it when it starts a
     * follow-up online check.
     */
    private String updateUrl;
    /**
     * Last path segment of both the extraction directory and the zip directory, so each
     * environment keeps its own bundles.
     */
    private String env;// web 的环境

    /**
     * Always uses getBaseCacheDir, and unlike the other constructor it does not create baseDir
     * itself.
     */
    private H5Cache(Context context, String cacheJsonName, String url, String env) {
        this.mContext = context;
        this.cacheJsonName = cacheJsonName;
        this.updateUrl = url;
        this.env = env;
        this.baseDir = getBaseCacheDir(context);
        this.extraDir = getExtraDir(baseDir, cacheJsonName, env);
        this.zipDir = getDownloadDir(baseDir, cacheJsonName, env);
        Logger.d(TAG, "解压路径 extraDir = " + extraDir.getAbsolutePath());
    }

    /**
     * internalStorage chooses between getBaseFileDir and getBaseCacheDir; baseDir is created here
     * before the child paths are derived from it.
     */
    private H5Cache(Context context, String cacheJsonName, String url, String env, boolean internalStorage) {
        this.mContext = context;
        this.cacheJsonName = cacheJsonName;
        this.updateUrl = url;
        this.env = env;
        if (internalStorage) {
            this.baseDir = getBaseFileDir(context);
        } else {
            this.baseDir = getBaseCacheDir(context);
        }
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        this.extraDir = getExtraDir(baseDir, cacheJsonName, env);
        this.zipDir = getDownloadDir(baseDir, cacheJsonName, env);
        Logger.d(TAG, "解压路径 extraDir = " + extraDir.getAbsolutePath());
    }

    @Deprecated
    private H5Cache(Context context, String json_name, String url) {
        // Older entry point that fixes env to "www".
        this(context, json_name, url, "www");
    }

    /**
     * 基本的文件目录
     *
     * @param context
     * @return
     */
    public static File getBaseCacheDir(Context context) {

        File baseCacheDir = null;
        // The test checks the external storage state, but the mounted branch still returns a
        // folder under getFilesDir, with the package name turned into nested folders (a.b.c
        // becomes a/b/c); otherwise the app cache dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseCacheDir = new File(getDataFireDir(context), context.getPackageName().replace(".", File.separator));

        } else {
            baseCacheDir = context.getCacheDir();
        }
        return baseCacheDir;
    }

    /**
     * 基本的文件目录（内部存储）
     * @param context
     * @return 内部存储路径
     */
    public static File getBaseFileDir(Context context) {
        // Same package-to-folders conversion as getBaseCacheDir, but always under the internal
        // files dir.
        return new File(context.getFilesDir(), context.getPackageName().replace(".", File.separator));
    }

    /**
     * 最后打开的文件路径（extra解压后）
     *
     * @param baseCacheDir base缓存目录
     * @param jsonName     json名字
     * @param env          环境 www，test，pro
     * @return 文件路径 jsonName/www/env
     */
    public static File getExtraDir(File baseCacheDir, String jsonName, String env) {
        // Example: base "/files/x", jsonName "app" and env "test" give /files/x/app/www/test, the
        // root that every getOpen* URL and bundle key resolves against.
        return new File(baseCacheDir, jsonName + File.separator + "www" + File.separator + env);
    }

    /**
     * 下载的zip包目录
     *
     * @param baseCacheDir base缓存目录
     * @param jsonName     json名字
     * @param env          环境 www，test，pro
     * @return 文件路径 jsonName/zip/env
     */
    private static File getDownloadDir(File baseCacheDir, String jsonName, String env) {
        // Example: /files/x/app/zip/test; kept in a sibling tree so downloaded zips never mix with
        // unpacked content.
        return new File(baseCacheDir, jsonName + File.separator + "zip" + File.separator + env);
    }

    /**
     * Returns the internal files dir; getBaseCacheDir relies on it for the mounted case.
     */
    public static File getDataFireDir(Context ctx) {
        return ctx.getFilesDir();
    }

    /**
     * 返回最终的加载路径 ,（用于打开weebview）
     *
     * @param context      content
     * @param jsonName     love_doctor_circle
     * @param page         needsign:need_sign/offline:need_offline
     * @param token        token
     * @param wfcCachePath wfc路径
     * @return 加载路径 .../index.html#/login/token/wfcCachePath
     */
    @Deprecated
    public static String getOpenUrl(Context context, String jsonName, String page, String token, String wfcCachePath) {
        // Defaults env to "www".
        return getOpenUrl(context, jsonName, "www", page, token, wfcCachePath);

    }

    /**
     * 返回最终的加载路径 ,（用于打开weebview）
     *
     * @param context      content
     * @param jsonName     love_doctor_circle
     * @param page         needsign:need_sign/offline:need_offline
     * @param token        token
     * @param wfcCachePath wfc路径
     * @return 加载路径 .../index.html#/login/token/wfcCachePath
     */
    public static String getOpenUrl(Context context, String jsonName, String env, String page, String token, String wfcCachePath) {
        String loadUrl = "file://"
                + getExtraDir(getBaseCacheDir(context), jsonName, env).getAbsolutePath() + File.separator + page + File.separator + "index.html";
        // Only wfcCachePath is encoded, so a path such as /data/x becomes %2Fdata%2Fx and stays
        // one fragment segment; the token is inserted unchanged.
        return loadUrl + "#/login/" + token + "/" + Uri.encode(wfcCachePath);
    }

    public static String getOpenYSQUrl(Context context, String jsonName, String env, String page, String token, String wfcCachePath, String queryString) {
        String loadUrl = "file://"
                + getExtraDir(getBaseCacheDir(context), jsonName, env).getAbsolutePath() + File.separator + page + File.separator + "index.html";
        // Same page as getOpenUrl, but the fragment starts with #/login?/ and the caller's
        // queryString is appended after &_k=.
        return loadUrl + "#/login?/" + token + "/" + Uri.encode(wfcCachePath) + "&_k=" + queryString;
    }

    public static String getOpenLightApp(Context context, String jsonName, String env, String page, String token, String cirlId, String wfcCachePath, String queryString) {
        String loadUrl = "file://"
                + getExtraDir(getBaseCacheDir(context), jsonName, env).getAbsolutePath() + File.separator + page + File.separator + "index.html";
        // Fragment order is token, circle id, encoded cache path, then &_k= with queryString; only
        // the cache path is encoded.
        return loadUrl + "#/login/?" + token + "/" + cirlId + "/" + Uri.encode(wfcCachePath) + "/&_k=" + queryString;
    }

    public static String getOpenLightApp2(Context context, String jsonName, String env, String page, String token, String cirlId, String environment, String param) {
        String loadUrl = "file://"
                + getExtraDir(getBaseCacheDir(context), jsonName, env).getAbsolutePath() + File.separator + page + File.separator + "index.html";
        // Passes its values as query parameters inside the fragment; only environment is encoded,
        // and param is sent as liveId.
        return loadUrl + "#/router?/?token=" + token +"&environment=" +Uri.encode(environment)+ "&circleId=" + cirlId + "&liveId=" + param;
    }

    public static String getHomeLiveApp(Context context, String jsonName, String env, String page, String token, String environment, String deptId, String queryString) {
        String loadUrl = "file://"
                + getExtraDir(getBaseCacheDir(context), jsonName, env).getAbsolutePath() + File.separator + page + File.separator + "index.html";
        // Path-style fragment: token, encoded environment, deptId, then &_k= with queryString.
        return loadUrl + "#/deptslogin/" + token+ "/" + Uri.encode(environment) + "/" + deptId+"/&_k=" +queryString;
    }

    public static String getOpenLightAppWelfare(Context context, String jsonName, String env, String page, String token, String cirlId, String environment, String queryString) {
        String loadUrl = "file://"
                + getExtraDir(getBaseCacheDir(context), jsonName, env).getAbsolutePath() + File.separator + page + File.separator + "index.html";
        // Same layout as getHomeLiveApp, with the circle id in place of deptId and a #/welfare/
        // route.
        return loadUrl + "#/welfare/" + token + "/" + cirlId + "/" + Uri.encode(environment) + "/&_k=" + queryString;
    }

    /**
     * routerURL需查询参数
     */
    public static String getOpenLightAppLiveDetail(Context context, String jsonName, String env, String page, String token, String environment, String param) {
        String loadUrl = "file://"
                + getExtraDir(getBaseCacheDir(context), jsonName, env).getAbsolutePath() + File.separator + page + File.separator + "index.html";
        // param is sent as liveId and environment, encoded, as host; the token is not encoded.
        return loadUrl + "#/routerURL/info?liveId=" + param + "&token=" + token + "&host=" +Uri.encode(environment);
    }

    /**
     * 视频详情
     *
     * routerURL需查询参数
     */
    public static String getOpenLightAppVideoDetail(Context context, String jsonName, String env, String page, String token, String environment, String param) {
        String loadUrl = "file://"
                + getExtraDir(getBaseCacheDir(context), jsonName, env).getAbsolutePath() + File.separator + page + File.separator + "index.html";
        // Like getOpenLightAppLiveDetail but routed to videoIndex with type=video.
        return loadUrl + "#/routerURL/videoIndex?type=video&liveId=" + param + "&token=" + token + "&host=" +Uri.encode(environment);
    }

    /**
     * H5--open--video详情
     */
    public static String openWebVideoDetail(Context context, String jsonName, String env, String page, String token, String environment, String queryString) {
        String loadUrl = "file://"
                + getExtraDir(getBaseCacheDir(context), jsonName, env).getAbsolutePath() + File.separator + page + File.separator + "index.html";
        // queryString goes straight after index.html, so the caller supplies the fragment and the
        // opening query; the appended &token only joins that existing query.
        return loadUrl + queryString + "&token=" + token + "&host=" + Uri.encode(environment);
    }

    /**
     * 检查H5包
     *
     * @param fromNet       是否需要从网络中检查最新版本
     * @param json_name     lovedoctorcircle_json name
     * @param jsonUrlServer 云端json网址
     */
    @Deprecated
    public static void check(Context context, boolean fromNet, String json_name, String jsonUrlServer) {
        // Defaults env to "www".
        check(context, fromNet, json_name, jsonUrlServer, "www");
    }

    /**
     * 检查H5包
     *
     * @param fromNet       是否需要从网络中检查最新版本
     * @param json_name     lovedoctorcircle_json name
     * @param jsonUrlServer 云端json网址
     */
    public static void check(Context context, boolean fromNet, String json_name, String jsonUrlServer, String env) {
        Logger.d(TAG, "check json_name = " + json_name + " fromNet = " + fromNet + " updateUrl = " + jsonUrlServer);
        // A second call made while a check is running is dropped, not queued.
        if (loading) {
            Logger.d(TAG, "check loading = " + loading);
            return;
        }
        // The flag is set before the instance is built, so the asset and network work that follows
        // runs as a single check.
        loading = true;
        H5Cache cache = new H5Cache(context, json_name, jsonUrlServer, env);
        cache.loadH5Cache(fromNet);
    }

    /**
     * 检查H5包
     *
     * @param fromNet        是否需要从网络中检查最新版本
     * @param json_name      lovedoctorcircle_json name
     * @param jsonUrlServer  云端json网址
     * @param internalStorage 是否使用内部存储路径
     */
    public static void check(Context context, boolean fromNet, String json_name, String jsonUrlServer, String env, boolean internalStorage) {
        Logger.d(TAG, "check json_name = " + json_name + " fromNet = " + fromNet + " updateUrl = " + jsonUrlServer);
        if (loading) {
            Logger.d(TAG, "check loading = " + loading);
            return;
        }
        loading = true;
        // Same flow as the other overload, except the base directory follows internalStorage.
        H5Cache cache = new H5Cache(context, json_name, jsonUrlServer, env, internalStorage);
        cache.loadH5Cache(fromNet);
    }

    /**
     * Per instance; a retry calls loadH5Cache on the same instance, so the manifest is requested
     * at most four times (counts 3, 2, 1 pass; 0 stops).
     */
    private int retryTime = 3;

    public void loadH5Cache(boolean updateOnline) {

        // Offline mode clears the flag before the asset check. If assets then have to be unpacked,
        // extraFromAssets sees loading false and starts an online check anyway.
        if (!updateOnline) {
            loading = false;
            checkEtraFromAssets();
            return;
        }

        // Request id 0. The callbacks below retry or clear loading, so every path ends with the
        // flag cleared.
        AsyncTaskManager.getInstance(mContext).request(0, false, new OnDataListener() {

            @Override
            public Object doInBackground(int actionId) throws HttpException {
                // The asset copy runs first so a baseline exists before diffing. Because loading
                // is still true here, extraFromAssets does not start a nested check.
                checkEtraFromAssets();
                CommonAction action = new CommonAction(mContext);
                H5CacheBean bean = action.getH5Cache(updateUrl);
                // Returning null sends onSuccess into onFailure, so a bad or empty server reply
                // uses up a retry.
                if (bean == null || !bean.isSuccess() || bean.getData() == null)
                    return null;
                H5CacheBean localBean = null;
                try {
                    // If bundle.json is missing the exception is only printed and localBean stays
                    // null, so diff treats every server entry as new.
                    localBean = loadH5CacheJson(new FileInputStream(getLocalH5File()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                final List<H5Data> hasUpdate = diff(bean, localBean);// 可能出现localBean为空的情况

                // 拿新的js包

                if (hasUpdate.isEmpty()) {
                    Logger.d(TAG, "loadH5Cache hasUpdate = false");
                    loading = false;
                } else {
                    Logger.d(TAG, "loadH5Cache hasUpdate = " + hasUpdate);
                    // Created before the downloader is pointed at this directory.
                    if (!zipDir.exists())
                        zipDir.mkdirs();
                    // Tasks are registered before any download is queued, so a fast completion
                    // still finds its URL in taskList.
                    InnerDownListener listener = new InnerDownListener(bean);
                    listener.addTask(hasUpdate);
                    Downloader.getInstance().init(zipDir.getAbsolutePath());
                    for (H5Data data : hasUpdate) {
                        Downloader.getInstance().addDownload(data.getUrl(), listener);
                    }
                    // Blocks this background call until every download has been unpacked or
                    // dropped, so loading stays true for the whole update.
                    listener.startExtra();
                }
                // The bean is returned even when some downloads failed; onSuccess then just clears
                // loading, and the unsaved manifest makes the next check retry.
                return bean;
            }

            @Override
            public void onSuccess(int actionId, Object result) {
                Logger.d(TAG, "update onSuccess ---");
                // A null result counts as a failure with code 0 and goes through the same retry
                // budget.
                if (result == null) {
                    onFailure(actionId, 0, result);
                } else {
                    loading = false;
                }
            }

            @Override
            public void onFailure(int actionId, int formCode, Object errorCode) {
                Logger.d(TAG, "update onFailure ---");
                // Post-decrement: with 3 left this retries and leaves 2; once 0 is reached the
                // flag is cleared and retrying stops.
                if (retryTime-- > 0) {
                    loadH5Cache(true);
                } else {
                    loading = false;
                }
            }

            @Override
            public boolean onIntercept(int actionId, Object result) {
                return false;
            }
        });

    }

    /**
     * Entries are matched by list position, not by key. With 3 server and 2 local entries, index 2
     * is always added. Local entries beyond the server list are ignored, and a null local manifest
     * returns the whole server list.
     */
    public List<H5Data> diff(H5CacheBean server, H5CacheBean local) {
        if (local == null) {
            return server.getData().getH5Data();
        } else {
            List<H5Data> hasUpdate = new ArrayList<H5Data>();
            List<H5Data> serverData = server.getData().getH5Data();
            List<H5Data> localData = local.getData().getH5Data();
            int serverSize = serverData.size();
            int localSize = localData.size();
            for (int i = 0; i < serverSize; i++) {
                if (localSize <= i) {
                    hasUpdate.add(serverData.get(i));
                    continue;
                }
                H5Data sd = serverData.get(i);
                H5Data ld = localData.get(i);
                if (ld == null) {
                    hasUpdate.add(sd);
                    continue;
                }
                // An entry counts as unchanged only if both hash and b_v match.
                boolean equal = sd.getHash().equals(ld.getHash()) && sd.getB_v().equals(ld.getB_v());
                // Outside the production environment m_v must match too, so an entry that differs
                // only in m_v is updated only there.
                if (!AppConfig.isProEnv(mContext)) {
                    equal = equal && sd.getM_v().equals(ld.getM_v());
                }
                if (!equal) {
                    hasUpdate.add(sd);
                    continue;
                }
            }
            return hasUpdate;
        }

    }

    /**
     * 检查本地是否有，没有的话，从assets复制
     */
    public boolean checkEtraFromAssets() {
        // The bridge scripts live in <name>/www/js, beside the env folder. hasFile needs at least
        // one real file there, ignoring files named bundle.json.
        File jsDir = new File(baseDir, cacheJsonName + File.separator + "www" + File.separator + "js");
        if (!hasFile(jsDir)) {// bridge.js没有下载,从assets复制一份
            copyJs(jsDir);
        }
        AssetManager am = mContext.getAssets();
        InputStream jsonInputStream = null;
        try {
            // Without an asset manifest nothing can be unpacked, so the check returns false at
            // once.
            jsonInputStream = am.open(cacheJsonName + ".json");
        } catch (IOException e1) {
            return false;
        }
        final H5CacheBean h5Bean = loadH5CacheJson(jsonInputStream);
        if (h5Bean == null || h5Bean.getData() == null)
            return false;
        List<String> keys = h5Bean.getData().getKeys();
        // Each key must name a folder under extraDir holding at least one file; an empty or
        // missing key list counts as nothing to restore.
        if (keys != null && keys.size() != 0) {
            // 检查每个key对应的路径是否存在
            boolean hasFile = true;
            for (String key : keys) {
                String p = extraDir + File.separator + key;
                File file = new File(p);
                // The first missing key is enough to unpack all bundles from assets.
                if (!hasFile(file)) {
                    hasFile = false;
                    break;
                }
            }
            if (hasFile) {
                Log.d(TAG, "checkEtraFromAssets: hasFile = true");
            } else {
                Log.d(TAG, "checkEtraFromAssets: hasFile = false");


                // When the caller is on the main thread the unpacking moves to a new thread;
                // otherwise it runs inline, which the background path of loadH5Cache relies on.
                if (Thread.currentThread().getName().equals("main")) {
                    new Thread() {
                        @Override
                        public void run() {
                            extraFromAssets(h5Bean);
                        }
                    }.start();
                } else {
                    extraFromAssets(h5Bean);
                }


                // true means unpacking was started, not that it has finished; false means all keys
                // were present or there was no manifest or key list.
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the two bridge scripts from assets into jsDir as UTF-8 text. Each copy has its own
     * try, so a missing first asset does not stop the second.
     */
    private void copyJs(File jsDir) {
        if (!jsDir.exists()) {
            jsDir.mkdirs();
        }
        AssetManager am = mContext.getAssets();
        try {
            InputStream is = am.open("BellaliaJSBridge.js");
            if (is != null) {
                PrintWriter os = new PrintWriter(new File(jsDir.getAbsolutePath(), "BellaliaJSBridge.js"));
                byte bytes[] = new byte[is.available()];
                is.read(bytes);
                is.close();
                String s = EncodingUtils.getString(bytes, "UTF-8");
                os.write(s);
                os.flush();
                os.close();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        try {
            InputStream is2 = am.open("BridgeInit.js");
            if (is2 != null) {
                PrintWriter os2 = new PrintWriter(new File(jsDir.getAbsolutePath(), "BridgeInit.js"));
                byte bytes[] = new byte[is2.available()];
                is2.read(bytes);
                is2.close();
                String s = EncodingUtils.getString(bytes, "UTF-8");
                os2.write(s);
                os2.flush();
                os2.close();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Recursive: true only if a regular file not named bundle.json exists somewhere below. A plain
     * file, or a folder holding only bundle.json and empty subfolders, gives false.
     */
    private boolean hasFile(File file) {
        if (!file.exists()) {
            return false;
        }

        boolean hasF = false;
        File[] subs = file.listFiles();
        if (subs == null || subs.length == 0)
            return false;
        for (File sub : subs) {
            // Returns on the first qualifying file without scanning further.
            if (sub.isFile() && !sub.getName().equals(getLocalH5File().getName())) {
                return true;
            }
            if (sub.isDirectory()) {
                hasF |= hasFile(sub);
            }
        }
        return hasF;
    }

    /**
     * 从本地asset解压包
     *
     * @param bean
     */
    private void extraFromAssets(H5CacheBean bean) {

        // Created up front because every key folder is placed beneath it.
        if (!extraDir.exists()) {
            extraDir.mkdirs();
        }
        Logger.d(TAG, "extraFromAssets extraDir = " + extraDir);
        // 拿新的js包
        AssetManager am = mContext.getAssets();
        // The asset manifest becomes bundle.json before unpacking, so the next online diff
        // compares the server against the shipped versions.
        saveH5CacheJson(bean);
        List<H5Data> data = bean.getData().getH5Data();
        for (H5Data d : data) {
            try {
                // Asset zip <name>_<key>.zip unpacks into extraDir/<key>; a missing asset is
                // logged and the other keys still run.
                InputStream i = am.open(cacheJsonName + "_" + d.getKey() + ".zip");
                extraFile(i, extraDir.getAbsolutePath() + File.separator + d.getKey());
            } catch (IOException e) {
                Logger.e(TAG, "extraFromAssets e= " + e);
            }
        }
        // Starts an online check only when none is running, for example after an offline check;
        // inside loadH5Cache the flag is true, so this does nothing.
        if (!loading)
            check(mContext, true, cacheJsonName, updateUrl, env);
    }

    private File getLocalH5File() {
        // The local manifest file, kept inside the unpacked tree; hasFile skips this name so the
        // manifest alone never counts as content.
        return new File(extraDir, "bundle.json");
    }

    private boolean saveH5CacheJson(H5CacheBean bean) {
        // The raw text kept by loadH5CacheJson is preferred, so the saved file matches the source;
        // re-serialising the bean is only a fallback.
        String json = bean.sourceJson;
        if (TextUtils.isEmpty(json)) {
            json = JSON.toJSONString(bean);
        }
        if (TextUtils.isEmpty(json))
            return false;
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        File jsonFile = getLocalH5File();
        // Any older manifest is deleted and a new one written, so bundle.json always holds exactly
        // the last saved manifest.
        if (jsonFile.exists()) {
            jsonFile.delete();
        }
        try {
            jsonFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        PrintWriter p;
        try {
            p = new PrintWriter(jsonFile);
            p.write(json);
            p.flush();
            p.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes every zip entry under extraDirPath and returns false if any entry write or the zip
     * read failed. A failed entry does not stop later ones. The caller's stream is always closed
     * here, so it cannot be reused.
     */
    private boolean extraFile(InputStream activityInputstream, String extraDirPath) {
        // This local extraDir hides the field, so everything below targets the folder for this one
        // key.
        File extraDir = new File(extraDirPath);
        if (!extraDir.exists()) {
            extraDir.mkdirs();
        }
        FileOutputStream fos = null;
        ZipInputStream zin = new ZipInputStream(activityInputstream);
        ZipEntry zipEntry;
        boolean ok = true;
        Logger.d(TAG, "extraFile extraPath = " + extraDirPath);
        try {
            while ((zipEntry = zin.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                Logger.d(TAG, "unzip entry = " + zipEntry);
                if (zipEntry.isDirectory()) {
                    File f = new File(extraDirPath + File.separator
                            + fileName);
                    // Canonical paths resolve .. segments, so an entry such as ../../x lands
                    // outside the folder and is skipped without marking the result as failed.
                    if (!isInsideDir(extraDir, f)) {
                        Logger.e(TAG, "skip entry outside extraPath = " + fileName);
                        continue;
                    }
                    f.mkdirs();
                    continue;
                }
                File fileEntry = new File(extraDirPath + File.separator
                        + fileName);
                if (!isInsideDir(extraDir, fileEntry)) {
                    Logger.e(TAG, "skip entry outside extraPath = " + fileName);
                    continue;
                }
                // Zips may list files without their folder entries, so parent folders are made on
                // demand.
                if (!fileEntry.getParentFile().exists()) {
                    fileEntry.getParentFile().mkdirs();
                }
                // An existing file is replaced, so a newer bundle overwrites older files of the
                // same name.
                if (fileEntry.exists()) {
                    fileEntry.delete();
                }
                fileEntry.createNewFile();
                try {
                    fos = new FileOutputStream(fileEntry);
                    byte[] buff = new byte[1024];
                    int len = 0;
                    // The zip stream returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((len = zin.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                        fos.flush();
                    }
                } catch (Exception e) {
                    ok = false;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (IOException e) {
            ok = false;
            e.printStackTrace();
        } finally {
            try {
                activityInputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                zin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path is only logged.
            String openUrlPath = "file://" + extraDirPath + File.separator
                    + "index.html";
            Logger.d(TAG, "open url = " + openUrlPath);
        }
        return ok;
    }

    /**
     * Comparing against base plus a separator stops a sibling prefix from matching, e.g. base /a/b
     * rejects /a/bc but accepts /a/b/c and /a/b itself.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Deletes depth-first: files first, then subfolders through recursion, then the folder itself
     * once it is empty.
     */
    private void clearDir(File dir) {
        if (!dir.exists())
            return;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                clearDir(file);
            }
        }
        dir.delete();
    }

    /**
     * Reads the whole stream with the platform default charset and parses it into an H5CacheBean.
     * On an IOException it returns null, and the reader, and with it the given stream, is always
     * closed.
     */
    private H5CacheBean loadH5CacheJson(InputStream is) {

        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            char[] tempChars = new char[1024];
            br = new BufferedReader(new InputStreamReader(is));
            int i = -1;
            while ((i = br.read(tempChars)) != -1) {
                sb.append(tempChars, 0, i);
            }
            H5CacheBean b = JSON.parseObject(sb.toString(), H5CacheBean.class);
            // Keeps the exact text so saveH5CacheJson can write it back unchanged.
            b.sourceJson = sb.toString();
            return b;
        } catch (IOException e) {

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Tracks one download batch. Callbacks move URLs from taskList (pending) to success
     * (downloaded, waiting to unpack), while startExtra drains success on the calling thread. The
     * shared collections are touched only inside synchronized methods, and unpacking runs outside
     * the lock.
     */
    public class InnerDownListener implements DownloadListener {
        /**
         * Remaining retries per URL, created on the first failure.
         */
        private Map<String, Integer> retryTimes = new HashMap<String, Integer>();
        /**
         * Set by a final download failure or a failed unpack; once set, the new manifest is not
         * saved.
         */
        private boolean hasFail = false;
        private HashMap<String, H5Data> taskList = new HashMap<String, H5Data>();
        private LinkedList<H5Data> success = new LinkedList<H5Data>();
        /**
         * The server manifest, saved only if the whole batch succeeds.
         */
        private H5CacheBean result;

        public InnerDownListener(H5CacheBean result) {
            this.result = result;
        }

        /**
         * The loop keeps going while any download is outstanding or any finished zip is still
         * waiting to unpack.
         */
        private synchronized boolean hasPending() {
            return !taskList.isEmpty() || !success.isEmpty();
        }

        /**
         * FIFO, so zips unpack in the order their downloads finished.
         */
        private synchronized H5Data pollSuccess() {
            return success.isEmpty() ? null : success.remove(0);
        }

        /**
         * Keyed by URL, so duplicate URLs collapse into one task and the last entry wins.
         */
        public synchronized void addTask(List<H5Data> task) {
            if (task == null) {
                return;
            }
            for (H5Data data : task) {
                taskList.put(data.getUrl(), data);
            }
        }

        /**
         * Polls every 200 ms and exits once onComplete or onFailed has removed every task and the
         * queue is empty.
         */
        public void startExtra() {
            while (hasPending()) {
                H5Data h5Data = pollSuccess();
                if (h5Data == null) {
                    SystemClock.sleep(200);
                    continue;
                }
                InputStream is = null;
                try {
                    is = new FileInputStream(new File(h5Data.getFilePath()));
                    // Each zip unpacks into extraDir/<key>, matching the folders
                    // checkEtraFromAssets looks for.
                    if (!extraFile(is, extraDir.getAbsolutePath() + File.separator + h5Data.getKey())) {
                        hasFail = true;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            Logger.d(TAG, "startExtra hasFail =" + hasFail + "---" + result);
            if (!hasFail) {
                // 全部下载成功才保存新的json
                saveH5CacheJson(result);
            }
        }

        @Override
        public void onStarted(String url, View view) {
        }

        @Override
        public synchronized void onFailed(String url, FailReason failReason, View view) {
            Integer times = retryTimes.get(url);
            if (times == null) {
                times = 2;
            }
            retryTimes.put(url, --times);
            if (times > 0) {
                Downloader.getInstance().addDownload(url, this);
            } else {
                hasFail = true;
                // Dropping the URL lets hasPending turn false, so startExtra can finish.
                taskList.remove(url);
            }
        }

        @Override
        public synchronized void onComplete(String url, String filePath, View view) {
            // Removal and enqueue happen under one lock, so hasPending never sees the entry in
            // neither place.
            H5Data data = taskList.remove(url);
            data.setFilePath(filePath);
            success.add(data);
        }

        @Override
        public void onCancelled(String url, View view) {
            onFailed(url, null, view);
        }
    }
}
