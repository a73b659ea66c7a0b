/*
 * Streams microphone audio to a speech transcription service over a WebSocket and republishes each
 * recognised text segment as an EventBus event. Callers push PCM frames through pushAudioFrame.
 * Those frames are sent on a dedicated background thread or buffered while no socket is open.
 * Connection setup, pause and reconnect scheduling run on the main-looper handler, and the socket
 * listener hops onto that handler before touching shared state. The pause flag, the current socket
 * and the first-frame flag together decide whether a reconnect is scheduled and which request
 * shape the next frame uses. The class also wraps several HTTP endpoints for translation and for
 * transcribing audio that is already uploaded.
 */
package com.calvotec.cms.ai.xunfeiIst;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.VolleyUtil;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketListener;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.entity.event.XunfeiEvent;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.utils.CommonUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;

public class XunfeiV2WsManager {
    private static String TAG = "XunfeiV2WsManager";
    // 讯飞语音转写v2接口信息
    private static final String APPID = "YOUR_APP_ID";
    private static final String APIKey = "YOUR_API_KEY";
    private static final String APISecret = "YOUR_API_SECRET";
    private static final String HOST = "ist-api.xfyun.cn/v2/ist";
    private static final String BASE_URL = "wss://" + HOST;

    /**
     * Handler on the main looper; it processes pause and reconnect messages, and every listener
     * callback is re-posted to it so that mSocket and wsRecTimes change on one thread.
     */
    private Handler mHandler;
    private HandlerThread handlerThread;
    /**
     * Handler on the background HandlerThread; all audio buffering and socket sends are serialised
     * through it, so frames keep the order in which they were pushed.
     */
    private Handler syncHandler;
    /**
     * Starts true, so no reconnect is scheduled and doRecWebSocket does nothing until onResume
     * clears it.
     */
    private boolean uiPaused = true;
    private static XunfeiV2WsManager instance = null;

    private static final int MSG_UI_PAUSE = 2020202;
    private static final int MSG_WS_RECONNECT = 2020203;
    private static final int MSG_WS_ASSIST = 2020204;
    private int curUserId;
    private WebSocket mSocket;
    /**
     * Reset whenever a socket is created or closed, so the first frame on each new connection is
     * built with the common and business sections.
     */
    private boolean firstFrameAudioisSended = false;
    /**
     * Counts reconnect attempts since the last successful connect; zero makes the next reconnect
     * immediate, and any other value delays it by 3 seconds.
     */
    private long wsRecTimes;

    // 添加缓冲队列以防止丢失数据
    private static final int MAX_BUFFER_SIZE = 50;
    /**
     * Holds frames that could not be sent yet; it is cleared on pause and on close, so buffered
     * audio only survives a disconnect that is followed by a reconnect.
     */
    private Queue<byte[]> audioBuffer = new ConcurrentLinkedQueue<>();

    /**
     * Connection address shared by all instances; it is filled by refreshWebSocketUrl, and while
     * it is empty initWebSocket falls back to the backend endpoint address.
     */
    public static String WS_URL;

    /**
     * Creates the singleton lazily; the constructor starts the background thread, so the first
     * call must happen after the application instance exists.
     */
    public static XunfeiV2WsManager getInstance() {
        if (instance == null) {
            synchronized (XunfeiV2WsManager.class) {
                instance = new XunfeiV2WsManager();
            }
        }
        return instance;
    }

    private XunfeiV2WsManager() {
        Context context = BellaLiaApplication.getApplicationInstance();
        //建立独立线程专用于处理数据发送
        handlerThread = new HandlerThread("XunfeiWsManager");
        handlerThread.start();
        mHandler = new XfHandler(context.getMainLooper());
        syncHandler = new Handler(handlerThread.getLooper());
    }

    private class XfHandler extends Handler {
        public XfHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Pausing closes the socket first and then drops every pending message and
                // runnable on the main handler, including queued reconnects and delayed disconnect
                // checks, so nothing reopens the connection afterwards.
                case MSG_UI_PAUSE: {
                    uiPaused = true;
                    closeWebSocket();
                    mHandler.removeCallbacksAndMessages(null);
                }
                break;

                case MSG_WS_RECONNECT: {
                    doRecWebSocket();
                }
                break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Frames are copied before crossing to the background thread, so the caller may reuse its
     * array right away.
     */
    public void pushAudioFrame(byte[] data) {
        byte[] frame = data.clone();
        syncHandler.post(() -> {
            // A frame is sent directly only when the socket is open and nothing is waiting;
            // otherwise it queues behind the older frames so that the audio order is kept.
            if (connected() && audioBuffer.isEmpty()) {
                sendAudio(frame);
            } else {
                // 连接断开时，或缓冲的数据还未发出时，将数据添加到缓冲区（保持顺序）
                addToBuffer(frame);
            }
        });
    }

    /**
     * 将数据添加到缓冲区
     *
     * @param data 要添加的音频数据
     */
    private void addToBuffer(byte[] data) {
        // 控制缓冲区大小，防止内存溢出
        if (audioBuffer.size() >= MAX_BUFFER_SIZE) {
            // With 50 frames held, a 51st frame evicts the oldest one, so a long outage keeps only
            // the most recent 50 frames.
            audioBuffer.poll(); // 移除最旧的数据
        }
        audioBuffer.offer(data.clone());
    }

    /**
     * 发送缓冲区中的数据
     */
    private void sendBufferedData() {
        // Runs on the background thread after a connect; an empty buffer needs no work.
        if (audioBuffer.isEmpty()) {
            return;
        }

        DcLog.d(TAG, "Sending buffered data, size: " + audioBuffer.size());

        // 创建一个临时队列，避免在发送过程中修改原队列
        Queue<byte[]> tempQueue = new LinkedBlockingQueue<>(audioBuffer);
        // The live queue is emptied before sending, because sendAudio may push frames back into it
        // if the socket drops again mid-flush.
        audioBuffer.clear();

        // 逐个发送缓冲数据
        while (!tempQueue.isEmpty()) {
            // Each frame goes through sendAudio in order; that method posts the actual send, so
            // the sends run after this loop finishes, still in order.
            byte[] data = tempQueue.poll();
            if (data != null) {
                sendAudio(data);
            }
        }
    }

    /**
     * Any pending reconnect is removed first, so repeated calls collapse into one scheduled
     * attempt. Nothing is scheduled while paused or while a socket is already held.
     */
    private void sendRecWebSocket() {
        mHandler.removeMessages(MSG_WS_RECONNECT);
        if (mSocket == null && !uiPaused) {
            long delay = 3000;
            // For example, after a successful connect wsRecTimes is 0, so the first retry fires at
            // once. doRecWebSocket raises it to 1, so a second failure waits 3000 ms.
            if (wsRecTimes == 0) {
                delay = 0;
            }
            Log.e(TAG, "set reconnect in " + delay);
            mHandler.sendEmptyMessageDelayed(MSG_WS_RECONNECT, delay);
        }
    }

    /**
     * Runs from the MSG_WS_RECONNECT message; the guard is repeated because a pause or a connect
     * may have happened while the message was waiting.
     */
    public void doRecWebSocket() {
        if (mSocket == null && !uiPaused) {
            wsRecTimes += 1;
            initWebSocket();
        }
    }

    private void initWebSocket() {
        mHandler.removeMessages(MSG_WS_RECONNECT);
        // Any previous socket is closed first; this also clears the audio buffer.
        if (mSocket != null) {
            closeWebSocket();
        }
        WebSocketFactory factory = new WebSocketFactory();
        
        try {
            // 全局WS_URL为空时使用默认地址
            String wsUrl = WS_URL;
            if (TextUtils.isEmpty(wsUrl)) {
                wsUrl = CmsUrl.getUrl("filegpt/third/xfIstUrl");
            }
            
            DcLog.d(TAG, "WebSocket URL: " + wsUrl);
            
            // mSocket在连接成功后才赋值
            WebSocket socket = factory.createSocket(wsUrl, 60 * 1000)
                    .setMaxPayloadSize(2 * 1024 * 1024) // 增加最大载荷大小
                    .setFrameQueueSize(5000) // 增加帧队列大小
                    .setMissingCloseFrameAllowed(true); // 允许缺失关闭帧
                    
            // 添加握手所需的HTTP头
            socket.addHeader("Connection", "Upgrade")
                   .addHeader("Upgrade", "websocket")
                   .addHeader("Sec-WebSocket-Version", "13")
                   .addHeader("Sec-WebSocket-Key", generateWebSocketKey())
                   .addHeader("content-type", "application/json")
                   .addHeader("access-token", CmsSdk.getUserInfo().getToken());
                   
            // 设置心跳
            socket.setPingInterval(15000) // 15秒ping一次
                   .setPingPayloadGenerator(() -> "ping".getBytes())
                   .setPongInterval(10000); // 10秒发送一次pong
                   
            // Connection happens on the library's thread; mSocket stays null until postConnected,
            // so frames pushed meanwhile are buffered.
            socket.addListener(socketListener);
            socket.connectAsynchronously();
            // Reset here so the first audio frame on the new socket carries the full setup
            // request.
            firstFrameAudioisSended = false;
        } catch (IOException | IllegalArgumentException e) {
            DcLog.e(TAG, "WebSocket初始化失败: " + e.getMessage());
            e.printStackTrace();
            // A malformed address or socket creation failure schedules another attempt rather than
            // leaving the manager disconnected.
            sendRecWebSocket();
        }
    }
    
    /**
     * 生成WebSocket Key
     */
    private String generateWebSocketKey() {
        // Sixteen random bytes Base64-encoded without line wraps give the 24-character key format
        // defined for the WebSocket handshake.
        byte[] nonce = new byte[16];
        new Random().nextBytes(nonce);
        return Base64.encodeToString(nonce, Base64.NO_WRAP);
    }

    /**
     * The first-frame flag and buffer are reset whether or not a socket exists. After mSocket is
     * nulled, the delayed disconnect check no longer matches, so no reconnect follows a deliberate
     * close.
     */
    private void closeWebSocket() {
        firstFrameAudioisSended = false;
        audioBuffer.clear(); // 清空缓冲区
        if (mSocket != null) {
            if (mSocket.isOpen()) {
                mSocket.sendClose();
                mSocket.disconnect();
            }
            mSocket = null;
        }
    }

    /**
     * Returns false while a connection is still in progress, because mSocket is assigned only
     * after the connect callback.
     */
    public boolean connected() {
        return mSocket != null && mSocket.isOpen();
    }

    public boolean isUiPaused() {
        return uiPaused;
    }

    /**
     * A pending pause is cancelled, so leaving and returning within 500 ms keeps the existing
     * connection.
     */
    public void onResume() {
        mHandler.removeMessages(MSG_UI_PAUSE);
        uiPaused = false;
        // This connects directly without raising wsRecTimes, so if it fails the first retry is
        // still immediate.
        if (mSocket == null) {
            initWebSocket();
        }
    }

    public void onPause() {
        // 清空缓冲区，避免堆积过多无用数据
        audioBuffer.clear();
        DcLog.d(TAG, "onPause: cleared audio buffer");
        
        // The message runs on the main handler; onResume removes it if the user returns before it
        // fires.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UI_PAUSE), 500); // 延迟500毫秒关闭连接，避免短暂离开页面即关闭
    }

    /**
     * Formats the current time in UTC with US day and month names, the same format used for the
     * signature date.
     */
    public String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    private WebSocketListener socketListener = new MyWebSocketListener() {
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            DcLog.e(TAG, "连接成功 onConnected");
            // State changes are moved onto the main handler, so mSocket is only assigned on the
            // main looper.
            mHandler.post(() -> postConnected(websocket, headers));
        }

        @Override
        public void postConnected(WebSocket websocket, Map<String, List<String>> headers) {
            DcLog.e(TAG, "postConnected");
            // A successful connect resets the retry counter, so the next disconnect reconnects
            // without delay.
            wsRecTimes = 0;
            // mSocket is set before the flush is posted, so sendBufferedData on the background
            // thread sees the open socket.
            mSocket = websocket;
            // 连接建立后发送缓冲的数据
            syncHandler.post(() -> {
                sendBufferedData();
            });
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            DcLog.e(TAG, "连接错误: " + exception.getMessage());
            // Errors whose message mentions a status code or 101 also fetch a fresh address and
            // reconnect again once it arrives. The immediate call below still schedules a retry
            // with the current address.
            if (exception.getMessage().contains("status code") || exception.getMessage().contains("101")) {
                // 需要获取最新的URL
                refreshWebSocketUrl(() -> {
                    // 获取到新URL后重新连接
                    sendRecWebSocket();
                });
                sendRecWebSocket();
            } else {
                sendRecWebSocket();
            }
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
            super.onError(websocket, cause);
            DcLog.e(TAG, "onError: " + cause.getMessage());
        }

        @Override
        public void onDisconnected(WebSocket websocket,
                                   WebSocketFrame serverCloseFrame,
                                   WebSocketFrame clientCloseFrame,
                                   boolean closedByServer) throws Exception {
            DcLog.e(TAG, "onDisconnected: serverFrame=" + serverCloseFrame +
                    ", clientFrame=" + clientCloseFrame);
            // Close code 1002 is the standard WebSocket protocol error; in that case a new address
            // is fetched before the same delayed reconnect check runs.
            if (serverCloseFrame != null && serverCloseFrame.getCloseCode() == 1002) {
                // 收到1002错误码时获取新的URL
                mHandler.post(() -> {
                    refreshWebSocketUrl(() -> {
                        mHandler.postDelayed(() -> {
                            if (websocket == mSocket) {
                                mSocket = null;
                                sendRecWebSocket();
                            }
                        }, 1000);
                    });
                });
                // The one-second delay lets a close started by closeWebSocket or by a newer
                // connection replace mSocket first. The identity check then skips reconnecting for
                // sockets that are no longer current.
                mHandler.postDelayed(() -> {
                    if (websocket == mSocket) {
                        mSocket = null;
                        sendRecWebSocket();
                    }
                }, 1000);
            } else {
                mHandler.postDelayed(() -> {
                    if (websocket == mSocket) {
                        mSocket = null;
                        sendRecWebSocket();
                    }
                }, 1000);
            }
            DcLog.e(TAG, "onDisconnected");
        }

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            DcLog.e(TAG, "onTextMessage" + text);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    postTextMessage(websocket, text);
                }
            });
        }

        @Override
        public void postTextMessage(WebSocket websocket, String text) {
            // Messages from any socket other than the current one are ignored, and that socket is
            // disconnected.
            if (websocket != mSocket) {
                websocket.disconnect();
                return;
            }

            try {
                // 解析v2接口返回的JSON结果
                XFSummaryResponse response = JSONObject.parseObject(text, XFSummaryResponse.class);
                // Any parse failure, or a response missing data or result, is caught silently, so
                // no event is posted for that message.
                String content = response.getContent();
                DcLog.d(TAG,"ist content:"+content+" result text:"+text);
                XunfeiEvent xunfeiEvent = new XunfeiEvent();
                xunfeiEvent.text = content;
                // Subscribers receive the text, the segment end value and whether the service
                // marked this as the final result.
                xunfeiEvent.sub_end = response.data.result.sub_end;
                // status为2表示最后一帧
                xunfeiEvent.isEnd = response.data.status == 2;
                EventBus.getDefault().post(xunfeiEvent);
            } catch (Exception e) {
                // JSON解析错误
            }
        }
    };

    /**
     * The request is built immediately, so the first-frame flag flips now. The actual send is
     * posted to the background thread, and nothing happens at all if mSocket is null at call time.
     */
    private synchronized void sendAudio(byte[] data) {
        if (mSocket != null) {
            String params = JSONObject.toJSONString(buildRequest(data));
            try {
                // The socket is checked again inside the task because it may have closed between
                // posting and running. An unsendable frame goes back into the buffer for the next
                // connection.
                syncHandler.post(() -> {
                    try {
                        if (mSocket != null && mSocket.isOpen()) {
                            mSocket.sendText(params);
                        } else {
                            addToBuffer(data);
                            DcLog.d(TAG, "Socket closed, data added to buffer");
                        }
                    } catch (Exception ex) {
                        DcLog.e(TAG, "Send audio error: " + ex.getMessage());
                        ex.printStackTrace();
                        // 发送失败时将数据添加到缓冲区
                        addToBuffer(data);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // 发送失败时将数据添加到缓冲区
                addToBuffer(data);
            }
        }
    }

    /**
     * 发送结束音频帧
     *
     * @param data 最后的音频数据
     */
    public synchronized void sendEndAudio(byte[] data) {
        // Unlike sendAudio, the final frame is neither buffered nor retried; it is dropped if the
        // socket is null or closed when it runs.
        if (mSocket != null) {
            String params = JSONObject.toJSONString(buildEndRequest(data));
            try {
                syncHandler.post(() -> {
                    try {
                        if (mSocket != null && mSocket.isOpen()) {
                            mSocket.sendText(params);
                        }
                    } catch (Exception ex) {
                        DcLog.e(TAG, "Send end audio error: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建v2接口请求参数
     */
    private XFSummaryRequest buildRequest(byte[] data) {
        // For example, on a fresh connection the first call sends status 0 with the app id and
        // language settings, and every later call sends status 1 with only audio.
        if (!firstFrameAudioisSended) {
            XFSummaryRequest.Common common = new XFSummaryRequest.Common(APPID);
            XFSummaryRequest.Business business = new XFSummaryRequest.Business("zh_cn",
                    "ist_ed_open", "mandarin");

            String audioBase64 = CommonUtil.base64(data);
            // 0: 第一帧
            XFSummaryRequest.Data data2 = new XFSummaryRequest.Data(
                    0,
                    audioBase64, "audio/L16;rate=16000", "raw");
            firstFrameAudioisSended = true;
            return new XFSummaryRequest(common, business, data2);
        } else {
            String audioBase64 = CommonUtil.base64(data);
            // 1: 中间帧
            XFSummaryRequest.Data data2 = new XFSummaryRequest.Data(
                    1,
                    audioBase64, "audio/L16;rate=16000", "raw");

            return new XFSummaryRequest(null, null, data2);
        }
    }

    /**
     * 构建结束标识请求
     */
    private XFSummaryRequest buildEndRequest(byte[] data) {
        // The last chunk is always tagged status 2 regardless of the first-frame flag, so it
        // should follow at least one normal frame on the same connection.
        String audioBase64 = CommonUtil.base64(data);
        // 2: 最后一帧
        XFSummaryRequest.Data data2 = new XFSummaryRequest.Data(
                2,
                audioBase64, "audio/L16;rate=16000", "raw");

        return new XFSummaryRequest(null, null, data2);
    }

    /**
     * Static helper that queues an XfTransRequest on the shared Volley queue; the outcome reaches
     * the caller only through the listener.
     */
    public static void convertLanguage(String text, String srcLan, String dstLan, SimpleResultListenerV2 listener) {
        XfTransRequest request = new XfTransRequest(text, srcLan, dstLan, listener);
        VolleyUtil.getQueue(BellaLiaApplication.getApplicationInstance()).add(request);
    }

    /**
     * Closes the connection and empties the buffer, but leaves the background thread and the pause
     * flag untouched.
     */
    public void destory() {
        firstFrameAudioisSended = false;
        closeWebSocket();
    }

    /**
     * assemble requestUrl
     *
     * @param hostUrl   url
     * @param method    request method
     * @param apiKey      apiKey
     * @param apiSecret   apiSecret
     */
    public static String assembleRequestUrl(String hostUrl, String method, String apiKey, String apiSecret) {
        // The scheme is switched only so that java.net.URL can parse the address; the returned URL
        // keeps the original WebSocket scheme.
        String httpUrl = hostUrl.replace("ws://", "http://").replace("wss://", "https://");
        try {
            URL url = new URL(httpUrl);
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = format.format(new Date());
            String host = url.getHost();
            String path = url.getPath();
            // The signed text is three lines joined by newlines: the host, the date and the
            // request line. For example, a method of GET and a path of /v2/ist give "GET /v2/ist
            // HTTP/1.1" as the last line.
            String signatureOrigin = "host: " + host + "\ndate: " + date + "\n" + method + " " + path + " HTTP/1.1";
            Charset charset = StandardCharsets.UTF_8;
            // 创建HMAC-SHA256签名
            Mac mac = Mac.getInstance("hmacsha256");
            mac.init(new SecretKeySpec(apiSecret.getBytes(charset), "hmacsha256"));
            // HMAC-SHA256 with the secret as key, then Base64, gives the signature value.
            String signatureSha = CommonUtil.base64(mac.doFinal(signatureOrigin.getBytes(charset)));
            String authorization = String.format("hmac username=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"", apiKey, "hmac-sha256", "host date request-line", signatureSha);
            // The whole authorization header string is Base64-encoded again so it can travel as a
            // single query parameter.
            String authBase = CommonUtil.base64(authorization.getBytes(charset));
            // The date is sent alongside the signature, so the receiver can rebuild the same
            // signed text; both must use this exact timestamp.
            return String.format("%s?authorization=%s&host=%s&date=%s", hostUrl,
                    URLEncoder.encode(authBase), URLEncoder.encode(host), URLEncoder.encode(date));
        } catch (Exception e) {
            // Every failure, including a malformed URL or an unavailable HMAC algorithm, surfaces
            // as an unchecked exception that carries only the message.
            throw new RuntimeException("assemble requestUrl error:" + e.getMessage());
        }
    }

    /**
     * Fetches and stores the connection address ahead of time so the first initWebSocket can use
     * it.
     */
    public void preInitWsUrl() {
        refreshWebSocketUrl(() -> {});
    }

    /**
     * 刷新WebSocket URL
     * @param callback 获取URL成功后的回调
     */
    private void refreshWebSocketUrl(Runnable callback) {
        // The backend returns the address as the raw response body. WS_URL is replaced and the
        // callback runs only when that body is non-empty, and an exception thrown by the callback
        // is caught and logged.
        CommonRequest commonRequest = new CommonRequest(CmsUrl.getUrl("filegpt/third/xfIstUrl"), new SimpleListener() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // 更新全局WS_URL
                        WS_URL = s;
                        // 执行回调
                        callback.run();
                        DcLog.d(TAG, "获取新的WebSocket URL成功: " + WS_URL);
                    } catch (Exception e) {
                        DcLog.e(TAG, "解析URL失败: " + e.getMessage());
                    }
                } else {
                    DcLog.e(TAG, "获取URL失败: response is null");
                }
            }
        });
        commonRequest.call();
    }

    /**
     * Posts the uploaded audio address as JSON. Only the success response is passed to the
     * listener, and no error handling is shown here.
     */
    public void audioUrlConvertText(String audioUrl, SimpleListener listener) {
        CommonRequest commonRequest = new CommonRequest(CmsUrl.getUrl("filegpt/pl/fastStt"), new SimpleListener() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                listener.onSuccess(s);
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioUrl", audioUrl);
        commonRequest.setJsonObject(params);
        commonRequest.setMethod("POST");
        commonRequest.call();
    }


    public void audioUrlConvertTextV2(String audioUrl, long duration, SimpleListener listener) {
        CommonRequest commonRequest = new CommonRequest(CmsUrl.getUrl("ai-huiji/tool/fastStt"), new SimpleListener() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                listener.onSuccess(s);
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioUrl", audioUrl);
        // The duration is scaled by 1000 before sending, so 12 becomes 12000.
        params.put("audioLength", duration*1000);
        commonRequest.setJsonObject(params);
        commonRequest.setMethod("POST");
        commonRequest.call();
    }

    /**
     * Same request pattern as the other transcription helpers, but against a different endpoint
     * that also takes the app id and a fixed pcm format.
     */
    public void audioUrlConvertTextByTencent(String appId,String audioUrl, long duration, SimpleListener listener) {
        CommonRequest commonRequest = new CommonRequest(CmsUrl.getUrl("gpts/gptApp/audioSpeechText"), new SimpleListener() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                listener.onSuccess(s);
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", audioUrl);
        // The duration is multiplied by 1000 here as well, so a duration of 5 is sent as 5000.
        params.put("duration", duration*1000);
        params.put("format", "pcm");
        params.put("appId", appId);
        commonRequest.setJsonObject(params);
        commonRequest.setMethod("POST");
        commonRequest.call();
    }
}
