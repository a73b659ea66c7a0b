/*
 * Two static helpers with no shared state. uploadUserInfo copies the current token from AppData to
 * CmsSdk. tts builds a JSON request, sends it asynchronously on the shared OkHttp client and, on a
 * 2xx answer, streams the body into a new file under the cache's tts folder before reporting its
 * path. Failures go to the listener's onError and a written file to onSuccess, both from OkHttp's
 * callback thread.
 */
package com.quanebex.testai.ai;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanebex.testai.tool.AppData;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.http.OkHttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The voice-talk helpers: the signed-in user for the behaviour log, and speech for a text through
 * an OpenAI-style speech service with the environment's key (CmsUrl.OAI_TTS_KEY).
 */
public class TestAi {
    /**
     * Endpoint the speech request posts to; tts saves the whole answer body as an mp3 file.
     */
    public static final String TTS_URL = "https://api.openai.com/v1/audio/speech";

    /**
     * Hands the signed-in user's token to the behaviour log, so what it uploads is tied to the user.
     */
    public static void uploadUserInfo() {
        String token = AppData.token();
        // With no token the behaviour log's token is left as it was, not cleared.
        if (!TextUtils.isEmpty(token)) {
            CmsSdk.setBehaviorToken(token);
        }
    }

    /**
     * Speaks the text into an mp3 file in the cache folder; success gives the file's path.
     */
    public static void tts(Context context, String text, SimpleListener listener) {
        JSONObject json = new JSONObject();
        // Model and voice are fixed; the text goes in unchanged as input.
        json.put("model", "tts-1");
        json.put("voice", "alloy");
        json.put("input", text);
        // The test environment uses its own key; every other environment uses OAI_TTS_KEY.
        String key = CmsSdk.getEnv() == CmsUrl.Env.TEST ? CmsUrl.TEST_OAI_TTS_KEY : CmsUrl.OAI_TTS_KEY;
        Request request = new Request.Builder().url(TTS_URL)
                .header("Authorization", "Bearer " + key)
                .post(RequestBody.create(json.toJSONString(), MediaType.get("application/json")))
                .build();
        // Only the path is built here; the folder is created in onResponse, just before the file
        // is written.
        File dir = new File(context.getCacheDir(), "tts");
        // Enqueued, so tts returns at once and both callbacks run on OkHttp's background thread; a
        // listener that touches views must move to the main thread itself.
        OkHttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a failure with no HTTP status, such as no connection.
                listener.onError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // The status code is passed as the error code, and the unread body is closed.
                    listener.onError(response.code(), "http err " + response.code());
                    response.close();
                    return;
                }
                dir.mkdirs();
                // A random name per call, so earlier files are never overwritten; nothing here
                // deletes them.
                File file = new File(dir, UUID.randomUUID() + ".mp3");
                // Copied in 8 KB chunks; both streams are closed however the block ends.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    // On a copy error the code is -1 and onSuccess is skipped.
                    listener.onError(-1, e.getMessage());
                    return;
                }
                listener.onSuccess(file.getAbsolutePath());
            }
        });
    }
}
