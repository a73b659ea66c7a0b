/*
 * Android service that uploads local recordings to Qiniu storage through one lazily built
 * UploadManager, on API 26+ as a foreground service with a low-importance notification. Queued
 * uploads come from intents or uploadFile. Each one runs on a thread pool, turns PCM into WAV,
 * fetches an upload token, puts the file, then reports the audio URL to the translate session and
 * deletes the local files. Uploads are capped at five active, with failures requeued until their
 * fifth failure. createHuijiByLocalFile takes a separate path: it gets a company-scoped token,
 * uploads under a random key with progress, and tells listeners keyed by file path, and a
 * successful upload then starts a meeting chat. The listener map and uploadingPath are static and
 * shared across instances, while the two queue lists belong to the instance.
 */
package com.calvotec.cms.ai.translate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.calvotec.cms.ai.AudioRecordStartEvent;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.utils.PcmToWavUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 文件上传的服务，把本地录音文件上传到七牛云
 */
public class UploadFileService extends Service {

    private static final String TAG = "UploadFileService";

    /**
     * Static and created on first use in getUploadManager; volatile so that other threads see the
     * assignment made inside that method.
     */
    private static volatile UploadManager uploadManager;

    private static final int NOTIFICATION_ID = 1001;

    /**
     * DcLog format strings, each taking one %s argument; LOG_GET_TOKEN is also used to log the
     * startChat response body.
     */
    private static final String LOG_GET_TOKEN = "获取七牛Token返回结果:%s";

    private static final String LOG_FILE_NOT_EXIST = "本地文件不存在:%s";

    private static final String LOG_CREATE_SESSION = "根据本地文件创建会记会话:%s";

    private static final String LOG_UPLOAD_SUCCESS = "七牛上传成功:%s";

    private static final String LOG_UPLOAD_FAILED = "七牛上传失败:%s";

    /**
     * Path currently in createHuijiByLocalFile. It is set when that method starts and reset to ""
     * by notifyUploadSuccess, notifyUploadFailed and its success listener.
     */
    private static String uploadingPath;

    // 上传文件准备的等待列表
    private ArrayList<UploadFileInfo> waitingUploadFileList = new ArrayList<>();
    // 正在上传的文件列表
    private ArrayList<UploadFileInfo> uploadingFileList = new ArrayList<>();

    // 监听同一个文件上传成功或者失败的事件的监听器
    private static HashMap<String, Set<OnUploadFileListener>> uploadCallbacks = new HashMap<>();

    /**
     * Created in onCreate, so executeUploadOnlyOneFile can only be used after the service has been
     * created.
     */
    private Executor executor;

    /**
     * Builds the manager once with 512 KiB chunks, a 10 s connect timeout, a 60 s response timeout
     * and HTTPS upload hosts; later calls return the same object.
     */
    private synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)                         //分片上传时，每片的大小
                    .connectTimeout(10)                            //连接超时，单位秒
                    .useHttps(true)                               //是否使用https上传域名
                    // 响应超时，单位秒
                    .responseTimeout(60)
                    .build();
            uploadManager = new UploadManager(config);
        }
        return uploadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // NotificationChannel exists only from API 26, and the channel must be registered before
        // the foreground notification is posted on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            createNotificationChannel();
            // 启动前台服务
            startForeground(NOTIFICATION_ID, createNotification());
        }

        // Fixed pool with one thread per CPU core and an unbounded queue, so extra tasks wait
        // instead of being rejected. Core and maximum sizes are equal, so the one-minute
        // keep-alive never shrinks the pool.
        int processors = Runtime.getRuntime().availableProcessors();
        executor = new ThreadPoolExecutor(
                processors, processors,
                1, TimeUnit.MINUTES,
                new LinkedBlockingDeque<Runnable>());
    }

    /**
     * Creating a channel whose id already exists is allowed, so the repeated calls from onCreate
     * and onStartCommand do not add channels.
     */
    private void createNotificationChannel() {
        NotificationChannel serviceChannel = new NotificationChannel(
                "upload_service",
                "Upload Service",
                NotificationManager.IMPORTANCE_LOW
        );

        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);
    }

    /**
     * The channel id "upload_service" must match the id registered in createNotificationChannel.
     */
    private Notification createNotification() {
        return new NotificationCompat.Builder(this, "upload_service")
                .setContentTitle(getString(R.string.upload_file_title))
                .setContentText(getString(R.string.uploading_file))
                .setSmallIcon(R.drawable.module_update_logo_icon)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true removes the notification together with the foreground state.
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeated on every start command, so each start on API 26+ re-enters the foreground state
        // with the same notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            createNotificationChannel();
            // 启动前台服务
            startForeground(NOTIFICATION_ID, createNotification());
        }

        // START_STICKY restarts come with a null intent, and in that case nothing is done.
        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
                // Single-file request: the path comes from the "file" extra, and a path that does
                // not exist is skipped without any callback.
                case "com.calvotec.ai.service.auido.upload.file":
                    String filePath = intent.getStringExtra("file");
                    File file = new File(filePath);
                    if (file.exists()) {
                        executeUploadOnlyOneFile(file);
                    }
                    break;

                // Uploads every file in the record directory through the five-slot queue.
                case "com.calvotec.ai.service.auido.upload.all":
                    executeUploadAllFiles();
                    break;
                default:
                    break;
            }
        }
        // Asks the system to recreate the service after it is killed; the restart delivers a null
        // intent.
        return START_STICKY;
    }

    /**
     * 本地文件创建会记
     *
     * @param url   文件的云端地址
     * @param fileExt 文件扩展名
     */
    private void createChatSessionByLocal(String url, String fileExt) {
        DcLog.i(TAG, String.format(LOG_CREATE_SESSION, url));

        // On success, posts AudioRecordStartEvent to the EventBus for subscribers; errors go only
        // to the base SimpleListener.
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/startChat"), new SimpleListener() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                EventBus.getDefault().post(new AudioRecordStartEvent());
                DcLog.i(TAG, String.format(LOG_GET_TOKEN, body));
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        });

        Map<String, Object> deviceInfo = new HashMap<>();
        String device = DeviceInfoUtil.getDeviceId(BellaliaBaseApplication.getApplicationInstance());
        deviceInfo.put("deviceId", device);
        deviceInfo.put("platform", "android");
        Map<String, Object> extra = new HashMap<>();
        // Depends on the user and company checks made in createHuijiByLocalFile before the upload
        // that leads here; corpId is left out when the id is null.
        String companyId = CmsSdk.getUserInfo().getCompany().getId();
        if (companyId != null) {
            extra.put("corpId", companyId);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("chatType", 8);
        params.put("deviceInfo", deviceInfo);
        params.put("extra", extra);
        // url is the domain/key string built from the upload response, and fileExt is taken from
        // the local path.
        params.put("fileUrl", url);
        params.put("fileExt", fileExt);
        request.setJsonObject(params);
        request.setMethod("POST");
        request.call();
    }

    /**
     * 根据本地文件创建会记，本地文件先上传七牛云
     *
     * @param filePath 文件路经
     */
    public void createHuijiByLocalFile(String filePath) {
        // Set before the existence check, so getUploadingPath shows this path until
        // notifyUploadFailed or the success listener resets it.
        uploadingPath = filePath;

        File file = new File(filePath);
        if (!file.exists()) {
            DcLog.i(TAG, String.format(LOG_FILE_NOT_EXIST, filePath));
            // Listeners registered for this path receive onUploadFailed with an empty error text.
            notifyUploadFailed(filePath, "");
            return;
        }

        // A random UUID prefix keeps object keys distinct when two files have the same name, for
        // example two files both named a.mp3.
        String fileKey = UUID.randomUUID() + file.getName();
        // Without user or company info no corpId can be sent, so the method returns without
        // notifying listeners.
        if (CmsSdk.getUserInfo() == null || CmsSdk.getUserInfo().getCompany() == null) {
            return;
        }
        fetchQiNiuTokenInfoV2(CmsSdk.getUserInfo().getCompany().getId(), fileKey, new SimpleListener() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);

                DcLog.i(TAG, String.format(LOG_GET_TOKEN, body));

                try {
                    JSONObject json = JSONObject.parseObject(body);
                    // If either key is missing, the flow ends here: nothing is uploaded and no
                    // listener is called.
                    if (!json.containsKey("domain") || !json.containsKey("token")) {
                        return;
                    }

                    String domain = json.getString("domain");
                    String token = json.getString("token");

                    // The upload starts before the listener below is added. Both use filePath as
                    // the key that notifyUploadSuccess looks up and removes.
                    uploadFileToQiNiuV2(token, domain, fileKey, filePath);

                    UploadFileService.this.addUploadListener(filePath, new OnUploadFileListener() {

                        @Override
                        public void onUploadSuccess(String localFilePath, String url) {
                            if (localFilePath.equals(filePath)) {
                                // The extension is the text after the last dot in the whole path,
                                // so "/x/meeting.m4a" gives "m4a", and a path with no dot falls
                                // back to "mp3".
                                int mark = filePath.lastIndexOf(".");
                                String fileExt;
                                if (mark != -1) {
                                    fileExt = filePath.substring(mark + 1);
                                } else {
                                    fileExt = "mp3";
                                }

                                DcLog.i(TAG, String.format(LOG_UPLOAD_SUCCESS, url));
                                createChatSessionByLocal(url, fileExt);
                            }
                            // Cleared whether or not the reported path matched this upload.
                            uploadingPath = "";
                        }

                        @Override
                        public void onUploadFailed(String localFilePath, String url) {
                            DcLog.i(TAG, String.format(LOG_UPLOAD_FAILED, localFilePath));
                        }

                        @Override
                        public void onUploadProgress(String filePath, double progress) {

                        }
                    });

                } catch (Exception e) {
                    // Any exception here, including a body that does not parse into a JSON object,
                    // is reported to listeners as a failure with an empty message.
                    notifyUploadFailed(filePath, "");
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                super.onError(statusCode, message);
                notifyUploadFailed(filePath, message);
            }
        });
    }

    /**
     * 上传文件到七牛云
     *
     * @param filePath 文件路径
     */
    public void uploadFile(String filePath) {
        // For bound clients. Like the single-file intent, the file is not added to
        // uploadingFileList, so handleUploadFail finds no entry and a failure is not retried.
        File file = new File(filePath);
        if (file.exists()) {
            executeUploadOnlyOneFile(file);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new UploadBinder, whose getService hands back this service instance
        // for direct calls.
        return new UploadBinder();
    }

    public class UploadBinder extends Binder {

        public UploadFileService getService() {
            return UploadFileService.this;
        }

    }

    /**
     * 批量上传文件到七牛云
     */
    private void executeUploadAllFiles() {
        // Reads the app-specific external "record" directory; uploaded files are deleted from it
        // on success.
        File uploadPath = getExternalFilesDir("record");
        if (!uploadPath.exists()) {
            return;
        }

        File[] files = uploadPath.listFiles();
        // Each file goes through addToUploadTask, so at most five start now and the rest wait.
        for (File file : files) {
            addToUploadTask(file);
        }

        // stopService returns early while the directory still holds files, so right after queueing
        // it normally keeps the service running.
        stopService();
    }

    /**
     * 加入上传任务，同时最多上传5个文件，其余的进入等待列表
     *
     * @param file 需要上传的文件
     */
    private void addToUploadTask(File file) {
        // Entries are matched by absolute path in uploadCompleted and handleUploadFail, so the
        // queued path must match the path given to them.
        UploadFileInfo fileInfo = new UploadFileInfo(file.getAbsolutePath());
        // The cap counts only entries in uploadingFileList. For example, with five active the
        // sixth file goes to the waiting list and is started by executeNextFile when a slot frees.
        if (uploadingFileList.size() >= 5) {
            waitingUploadFileList.add(fileInfo);
        } else {
            uploadingFileList.add(fileInfo);
            executeUploadOnlyOneFile(file);
        }
    }

    /**
     * 标识一个文件已经上传完成
     *
     * @param file 已上传完成的文件路径
     */
    private void uploadCompleted(String file) {
        // Removes the first entry with a matching path. Removing during the for-each loop works
        // only because the loop breaks right after the removal.
        for (UploadFileInfo uploadFileInfo : uploadingFileList) {
            if (uploadFileInfo.path.equals(file)) {
                uploadingFileList.remove(uploadFileInfo);
                break;
            }
        }
    }

    /**
     * Takes the oldest waiting entry, moves it to the uploading list and starts it; if nothing is
     * waiting, it tries to stop the service instead.
     */
    private void executeNextFile() {
        if (waitingUploadFileList.isEmpty()) {
            stopService();
            return;
        }

        UploadFileInfo fileInfo = waitingUploadFileList.remove(0);
        File file = new File(fileInfo.path);
        uploadingFileList.add(fileInfo);

        executeUploadOnlyOneFile(file);
    }

    /**
     * Requeues a failed entry at the end of the waiting list until its fifth failure. Failures 1
     * to 4 requeue it, and the fifth notifies path listeners with an empty error. A path not in
     * uploadingFileList only causes executeNextFile.
     */
    final void handleUploadFail(String filePath) {
        for (UploadFileInfo uploadFileInfo : uploadingFileList) {
            if (uploadFileInfo.path.equals(filePath)) {
                // Removal inside the for-each loop is followed by break, which avoids further
                // iteration over the changed list.
                uploadingFileList.remove(uploadFileInfo);
                uploadFileInfo.retryCount++;
                if (uploadFileInfo.retryCount < 5) {
                    waitingUploadFileList.add(uploadFileInfo);
                } else {
                    // 上传失败了
                    notifyUploadFailed(uploadFileInfo.path, "");
                }
                break;
            }
        }
        // Runs in every case, so the next upload may be the entry that was just requeued.
        executeNextFile();
    }

    /**
     * Stops the service only when the record directory is absent or empty; any file left in it
     * keeps the service running.
     */
    private void stopService() {
        File uploadPath = getExternalFilesDir("record");
        if (uploadPath.exists()) {
            File[] files = uploadPath.listFiles();
            if (files != null && files.length > 0) {
                return;
            }
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);

        stopSelf();
    }

    /**
     * 上传单个文件到七牛云
     *
     * @param file 需要上传的文件
     */
    private void executeUploadOnlyOneFile(File file) {
        DcLog.d(TAG, "executeUploadOnlyOneFile, filePath:" + file.getAbsolutePath());
        // Conversion and the token request run on a pool thread instead of the caller's thread;
        // onStartCommand's caller is the main thread.
        executor.execute(() -> {
            String fileName = file.getName();
            int pointPos = fileName.lastIndexOf(".");
            File uploadFile = file;
            // The name without its extension becomes the session id: "abc.pcm" gives session "abc"
            // and ext ".pcm", with the dot included.
            String sessionId = fileName.substring(0, pointPos);
            String ext = fileName.substring(pointPos, fileName.length());
            // PCM is wrapped as WAV beside the original and the WAV is uploaded. Later failure and
            // completion handling use the original path recorded in the uploading list.
            if (".pcm".equals(ext)) {
                File wavFile = new File(file.getParentFile(), sessionId + ".wav");
                new PcmToWavUtil().pcmToWav(file.getAbsolutePath(),
                        wavFile.getAbsolutePath(),
                        true);
                uploadFile = wavFile;
            }
            // Effectively final copy so the anonymous listener can capture it; uploadFile is
            // reassigned above.
            File finalUploadFile = uploadFile;
            fetchQiNiuTokenInfo(new SimpleListener() {
                @Override
                public void onSuccess(String body) {
                    super.onSuccess(body);

                    try {
                        JSONObject json = JSONObject.parseObject(body);
                        // A missing domain or token is treated as a failure and goes through retry
                        // under the original path.
                        if (json.containsKey("domain") && json.containsKey("token")) {
                            String domain = json.getString("domain");
                            String token = json.getString("token");
                            uploadFileToQiNiu(token, domain, sessionId, finalUploadFile.getAbsolutePath(), file.getAbsolutePath());
                        } else {
                            handleUploadFail(file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        handleUploadFail(file.getAbsolutePath());
                    }
                }

                @Override
                public void onError(int statusCode, String message) {
                    super.onError(statusCode, message);
                    handleUploadFail(file.getAbsolutePath());
                }
            });
        });
    }

    /**
     * For callers where the uploaded file and the queued entry are the same path.
     */
    final void uploadFileToQiNiu(String token, String domain, String sessionId, String filePath) {
        uploadFileToQiNiu(token, domain, sessionId, filePath, filePath);
    }

    /**
     * filePath is the file that is sent (the WAV when the input was PCM), and queuedPath is the
     * original queue entry; both are deleted on success.
     */
    private void uploadFileToQiNiu(String token, String domain, String sessionId, String filePath, String queuedPath) {
        File file = new File(filePath);
        DcLog.d(TAG, "uploadFileToQiNiu, filePath:" + filePath);
        // No key is passed, so the stored name is read back from the response's "key" field.
        getUploadManager().put(filePath, null, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                        if (info != null && info.isOK()) {
                            try {
                                String urlKey = response.getString("key");
                                String url = getFileUrl(domain, urlKey);
                                // Sends the session id taken from the file name together with the
                                // URL; domain "d" and key "k" give "d/k".
                                updataTranslateSessionInfo(sessionId, url);
                                // Deleting both the sent file and the queued file clears them from
                                // the record directory, so stopService can finish once every file
                                // is gone.
                                file.delete();
                                new File(queuedPath).delete();
                                DcLog.d(TAG, "uploadFileToQiNiu, url: "
                                        + url
                                        + "\t file name:" + file.getName());
                                // The entry is freed before the next file starts, so the five-slot
                                // count stays accurate.
                                uploadCompleted(queuedPath);
                                executeNextFile();

                                // Tries to stop again once nothing is waiting; stopService still
                                // returns early while files remain in the directory.
                                if (waitingUploadFileList.isEmpty()) {
                                    stopService();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response without "key" is retried like a failed upload.
                                handleUploadFail(queuedPath);
                            }
                        } else {
                            handleUploadFail(queuedPath);
                        }
                    }
                },
                null);
    }

    /**
     * Used by createHuijiByLocalFile. It stores the file under the given key, forwards progress to
     * path listeners and reports the result to them instead of the queue, and the local file is
     * not deleted.
     */
    private void uploadFileToQiNiuV2(String token, String domain, String uploadKey, String filePath) {
        File file = new File(filePath);
        DcLog.d(TAG,"uuploadFileToQiNiuV2 ploadFileToQiNiu, filePath:" + filePath);

        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                notifyUploadProgress(filePath, percent);
                DcLog.d(TAG,"uuploadFileToQiNiuV2 upload progress:" + percent);
            }
        };

        // Only the progress handler is set; the other UploadOptions arguments are left null or
        // false.
        UploadOptions options = new UploadOptions(null, null, false, progressHandler, null);

        getUploadManager().put(filePath, uploadKey, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                        if (info != null && info.isOK()) {
                            try {
                                String urlKey = response.getString("key");
                                String url = getFileUrl(domain, urlKey);
                                DcLog.d(TAG, "uploadFileToQiNiu, url: "
                                        + url
                                        + "\t file name:" + file.getName());
                                // stopService runs before listeners hear of success, and it stops
                                // the service only when the record directory is empty.
                                stopService();
                                notifyUploadSuccess(filePath, url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response without "key" is reported as a failure with the SDK's
                                // error text.
                                notifyUploadFailed(filePath, info.error);
                            }
                        } else {
                            notifyUploadFailed(filePath, info.error);
                        }
                    }
                },
                options);
    }

    /**
     * Reads the static field, so every instance sees the same value.
     */
    public String getUploadingPath() {
        return uploadingPath;
    }

    /**
     * Plain concatenation with a "/" separator, using the domain exactly as the token response
     * returned it.
     */
    private static String getFileUrl(String domain, String key) {
        return domain + "/" + key;
    }

    /**
     * 上传成功之后更新翻译会话的音频地址
     *
     * @param sessionId 会话id
     * @param url 音频的云端地址
     */
    private void updataTranslateSessionInfo(String sessionId, String url) {
        // Successes are logged, and errors go only to the base listener, so a failed update does
        // not affect the queue.
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/app/updateTranslateSession"), new SimpleListener() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                DcLog.d(TAG, "updataTranslateSessionInfo, text: " + body);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

        });

        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("audioUrl", url);
        // No method is set on this request, unlike startChat, which sets POST.
        request.setJsonObject(params).call();
    }

    /**
     * 获取七牛Token
     */
    private void fetchQiNiuTokenInfo(SimpleListener listener) {
        // Sent with an empty JSON body; the caller expects "domain" and "token" in the response.
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/t_ai/upToken/nologin"), listener);
        request.setJsonObject(new HashMap<>()).call();
    }

    /**
     * 获取七牛Token
     */
    private void fetchQiNiuTokenInfoV2(String corpId, String fileKey, SimpleListener listener) {
        // Sends corpId and the generated fileKey as GET parameters; the same fileKey is later used
        // as the upload key.
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("ai-business/qiNiu/getSimpleUploadCredentials"), listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("corpId", corpId);
        params.put("fileKey", fileKey);
        request.setMethod("GET");
        request.setParams(params).call();
    }

    /**
     * Callbacks are registered per local path in uploadCallbacks. Success and failure are each
     * delivered at most once per registration, because the whole set is removed before the
     * listeners are called.
     */
    public interface OnUploadFileListener {
        /**
         * 上传成功
         *
         * @param localfile 本地文件路径
         * @param url       上传成功之后的url
         */
        void onUploadSuccess(String localfile, String url);

        /**
         * 上传失败
         *
         * @param localfile 本地文件路径
         * @param error     失败信息
         */
        void onUploadFailed(String localfile, String error);

        /**
         * 上传文件进度
         *
         * @param filePath 本地文件路径
         * @param progress 上传进度
         */
        void onUploadProgress(String filePath, double progress);
    }

    /**
     * Queue entry holding the absolute path and the failure count that handleUploadFail compares
     * against five.
     */
    private class UploadFileInfo {
        String path;
        int retryCount;

        public UploadFileInfo(String path) {
            this.path = path;
        }
    }

    /**
     * Listeners live in a static map, so they outlive one service instance. The HashSet ignores a
     * second add of the same listener object.
     */
    public void addUploadListener(String filePath, OnUploadFileListener listener) {
        Set<OnUploadFileListener> listeners = uploadCallbacks.get(filePath);
        if (listeners == null) {
            listeners = new HashSet<>();
            uploadCallbacks.put(filePath, listeners);
        }
        listeners.add(listener);
    }

    /**
     * An empty set stays in the map after its last listener is removed.
     */
    public void removeUploadListener(String filePath, OnUploadFileListener listener) {
        Set<OnUploadFileListener> listeners = uploadCallbacks.get(filePath);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * The set is removed before the listeners are called, so each listener hears success once, and
     * later events for the path find no listeners.
     */
    private void notifyUploadSuccess(String filePath, String url) {
        Set<OnUploadFileListener> listeners = uploadCallbacks.remove(filePath);
        if (listeners != null) {
            for (OnUploadFileListener listener : listeners) {
                listener.onUploadSuccess(filePath, url);
            }
        }
        uploadingPath = "";
    }

    /**
     * Same remove-then-call order as success, and uploadingPath is also reset.
     */
    private void notifyUploadFailed(String filePath, String error) {
        Set<OnUploadFileListener> listeners = uploadCallbacks.remove(filePath);
        if (listeners != null) {
            for (OnUploadFileListener listener : listeners) {
                listener.onUploadFailed(filePath, error);
            }
        }
        uploadingPath = "";
    }

    /**
     * Uses get instead of remove, so listeners stay registered across repeated progress updates.
     */
    private void notifyUploadProgress(String filePath, double progress) {
        Set<OnUploadFileListener> listeners = uploadCallbacks.get(filePath);
        if (listeners != null) {
            for (OnUploadFileListener listener : listeners) {
                listener.onUploadProgress(filePath, progress);
            }
        }
    }
}
