/*
 * Volley POST request that sends text for translation as a JSON body and signs it with HMAC-SHA256
 * headers. buildHttpBody builds the body once and caches it in mBody. getHeaders hashes that body
 * into the Digest header and getBody sends it, so both use the same bytes whatever order Volley
 * calls them in. Replies go through static listeners: the success one parses the JSON into
 * XfTransRes and passes the translated dst text on, the error one reports a network failure, and
 * both end with onDone when a listener is given.
 */
package com.calvotec.cms.ai.xunfeiIst;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.AbsDCommonSdk;
import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.google.gson.JsonObject;
import com.calvotec.cms.ai.lib.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class XfTransRequest extends StringRequest {

    private SimpleResultListenerV2 mListener;
    private String mText;
    private String mBody;

    private Context context;

    public static final String LANG_CH = "cn";
    public static final String LANG_EN = "en";

    private String fromLang=LANG_EN;
    private String toLang=LANG_CH;

    private static final String APPID = "YOUR_APP_ID";
    private static final String APIKey = "YOUR_API_KEY";
    private static final String APISecret = "YOUR_API_SECRET";
    private static final String HOST = "itrans.xfyun.cn";
    private static final String PATH = "/v2/its";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final String WebOTS_URL = "https://" + HOST + PATH;

    /**
     * The listeners come from static factories because super() must run before any instance method
     * can be used; null text becomes "" so the body is still well formed.
     */
    public XfTransRequest(String text, String from, String to, SimpleResultListenerV2 listener) {
        super(Method.POST, WebOTS_URL, makeSucListener(listener), makeErrListener(listener));
        mText = text;
        this.fromLang=from;
        this.toLang=to;
        if (mText == null) {
            mText = "";
        }
        context =AbsDCommonSdk.mContext;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Volley's default headers are an immutable empty map, and any empty map equals
        // Collections.emptyMap(), so it is swapped for a HashMap that put can fill.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        //格式化时间为GMT格式
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        // Locale.US keeps day and month names in English and GMT fixes the zone, and the same
        // string is both signed and sent as the Date header.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String host = HOST;
        String requestLine = "POST " + PATH + " HTTP/1.1";
        String digest = "SHA-256=" + signBody(buildHttpBody());
        // Line order matches the headers list named in Authorization below: host, date,
        // request-line, digest, joined by \n with no trailing newline.
        String s = "host: " + host + "\n" +
                "date: " + date + "\n" +
                requestLine + "\n" +
                "digest: " + digest;
        String sign = null;
        try {
            sign = hmacsign(s, APISecret);
        } catch (Exception e) {
            e.printStackTrace();
        }


        String authHeader = String.format("api_key=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"",
                APIKey, "hmac-sha256", "host date request-line digest", sign);

        headers.put("Authorization", authHeader);
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json,version=1.0");
        headers.put("Host", HOST);
        headers.put("Date", date);
        headers.put("Digest", digest);

        return headers;
    }

    public String buildHttpBody() {
        if (mBody != null) {
            return mBody;
        }
        JsonObject body = new JsonObject();
        JsonObject business = new JsonObject();
        JsonObject common = new JsonObject();
        JsonObject data = new JsonObject();

        common.addProperty("app_id", APPID);

        business.addProperty("from", fromLang);
        business.addProperty("to", toLang);

        // Stays empty only if UTF-8 encoding fails, which gives an empty text field.
        byte[] mByte = new byte[0];
        try {
            mByte = mText.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps long output and ends with a line break, so the text "hi" is sent as
        // aGk= followed by a newline.
        data.addProperty("text", new String(Base64.encode(mByte, Base64.DEFAULT)));

        body.add("common", common);
        body.add("business", business);
        body.add("data", data);

        String content = body.toString();
        mBody = content;
        return content;
    }

    public static Response.Listener<String> makeSucListener(final SimpleResultListenerV2 listener) {
        return response -> {
            if (listener != null) {
                XfTransRes item = null;
                try{
                    // A parse failure is caught and leaves item null, which reports error_request.
                    item = JSON.parseObject(response, XfTransRes.class);
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(item == null){
                    listener.onError(BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_request));
                }else if(item.code == 0){
                    try{
                        listener.onSuccess(item.data.result.trans_result.dst);
                    }catch(Exception e){
                        e.printStackTrace();
                        listener.onError(BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_data));
                    }
                }else{
                    // A non-zero code with an empty message reports no error, and only onDone
                    // follows.
                    if(!TextUtils.isEmpty(item.message)){
                        listener.onError(item.message);
                    }
                }
                listener.onDone();
            }
        };
    }

    public static Response.ErrorListener makeErrListener(final SimpleResultListenerV2 listener) {
        return error -> {
            if (listener != null) {

                // Every Volley failure, whatever its cause, is reported with the same network
                // message.
                listener.onError(AbsDCommonSdk.NETWORK_ERR_MSG);
                listener.onDone();
            }
        };
    }

    //hmac256加密处理
    private static String hmacsign(String signature, String apiSecret) throws Exception {


        Charset charset = Charset.forName("UTF-8");
        //根据APISecret获取hmac的sha256算法的摘要
        Mac mac = Mac.getInstance("hmacsha256");
        SecretKeySpec spec = new SecretKeySpec(apiSecret.getBytes(charset), "hmacsha256");
        mac.init(spec);
        byte[] hexDigits = mac.doFinal(signature.getBytes(charset));
        //获得base64加密后的signature
        return Base64.encodeToString(hexDigits, Base64.NO_WRAP);
    }

    /**
     * Returns "" when hashing fails, which leaves the Digest header as just SHA-256=.
     */
    private static String signBody(String body) {
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            //获取body的字节
            instance.update(body.getBytes("UTF-8"));
            //获取sha256加密后的拼接字符串
            byte[] digest = instance.digest();
            //获取base64加密字符串
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Null only if UTF-8 encoding fails; otherwise these are the bytes of the same cached body
        // the digest was taken from.
        byte[] body = null;
        String content = buildHttpBody();
        try {
            body = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }
}
