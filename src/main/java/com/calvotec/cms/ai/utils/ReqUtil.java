/*
 * Sends two small server calls through CommonRequest, each answering only through the caller's
 * SimpleListener. One sends a JSON body carrying a file key. The other is a GET with the file's
 * url as a query parameter.
 */
package com.calvotec.cms.ai.utils;

import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.http.CommonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Small server requests around uploaded files.
 */
public class ReqUtil {

    /**
     * Upload credentials for one file key: the reply's data is {token, domain} (entity.UpTokenRes).
     */
    public static void upToken(String fileKey, SimpleListener listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("fileKey", fileKey);
        // Nothing is returned; the reply arrives only through the listener.
        new CommonRequest(CmsUrl.getUrl("filegpt/t_ai/upToken/nologin"), listener).setJsonObject(body).call();
    }

    /**
     * A publicly readable address for an uploaded file's url (the bucket is private): the reply's
     * data is that address, which players and transcription can fetch.
     */
    public static void fetchPublicUrl(String url, SimpleListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        new CommonRequest(CmsUrl.getUrl("ai-business/qiNiu/getPublicUrl"), listener)
                .setMethod(CommonRequest.GET).setParams(params).call();
    }
}
