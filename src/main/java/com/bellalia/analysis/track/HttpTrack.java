/*
 * Collects network timing and error records from three sources: OkHttp responses seen by the app's
 * request task, Volley requests and Qiniu uploads. For Volley, performRequest stores a start time
 * per URL, and postResponse or postError later consume that entry to report a duration or an
 * exception. For Qiniu, sendFileTo7Niu stores the upload's domain under its token, and
 * buildResponseInfo or create consume that entry by token. The Volley and Qiniu entries share one
 * map guarded by the instance lock, and every advice swallows its exceptions.
 */
package com.bellalia.analysis.track;

import android.os.SystemClock;

import com.android.volley.VolleyError;
import com.bellalia.analysis.PerformanceAnalysis;
import com.bellalia.analysis.model.HttpRequestParams;
import com.bellalia.common.toolbox.QiniuUploadTaskV2;
import com.qiniu.android.storage.UpToken;

import bellalia.aspectjx.track.ITrack;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class HttpTrack implements ITrack {

    /**
     * Keys are either a Volley request URL or a Qiniu upload token; two concurrent Volley requests
     * to the same URL share one entry, so the later start time overwrites the earlier.
     */
    private HashMap<String, HttpRequestParams> httpMap = new HashMap<String, HttpRequestParams>();

    /**
     * Reads the OkHttp Response from the second argument; this advice keeps no state and does not
     * touch the shared map.
     */
    @Before("execution(* com.bellalia.net.HttpRequestTask.onResponse(..))")
    public void onResponse(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() == null || joinPoint.getArgs().length <= 0)
                return;
            if (!(joinPoint.getArgs()[1] instanceof Response)) return;
            okhttp3.Response response = (okhttp3.Response) joinPoint.getArgs()[1];
            if (response == null) return;
            int responseCode = response.code();
            Request request = response.request();
            String url = "";
            if (request != null && request.url() != null) {
                url = request.url().toString();
            }

            //屏蔽上传到日志服务器时产生的日志
            if (url.contains("buryingpoint")) return;

            // A 200 code yields a networkRequest record; any other code, including other 2xx
            // values, yields a netWorkException record instead.
            if (responseCode == 200) {
                long time = 0;
                long requestContentLength = 0;
                String method = "";
                if(request != null) {
                    method = request.method();
                    if (request.body() != null) {
                        requestContentLength = request.body().contentLength();
                    }
                }
                if (response != null) {
                    // Duration uses OkHttp's own sent and received wall-clock stamps, e.g. sent
                    // 10000 and received 10180 give 180 ms.
                    time = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                }
                //Response body的长度
                long responseContentLength = 0;
                if (response.body() != null) {
                    // OkHttp reports -1 for a body of unknown length, and that value is passed
                    // through unchanged here, as it is for the request body.
                    responseContentLength = response.body().contentLength();
                }
                //记录网络请求的性能
                PerformanceAnalysis.record("networkRequest", method, null, url, null, null, null, time, requestContentLength, responseContentLength);
            } else {
                String requestID = "";
                // The request ID header, when present, is appended after a comma to the URL;
                // without the header the value is the URL followed by a lone comma.
                if(request != null && request.headers() != null && request.headers().get("XRequestID") != null){
                    requestID = request.headers().get("XRequestID");
                }
                //记录网络请求错误
                PerformanceAnalysis.record("exception", "netWorkException", null,url + "," + requestID, String.valueOf(responseCode), null, null, 0, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs when Volley hands a parsed response back for delivery; needs a Request and a Response
     * as the first two arguments.
     */
    @Before("execution(* com.android.volley.ExecutorDelivery.postResponse(..))")
    public synchronized void postResponse(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() == null || joinPoint.getArgs().length <= 1)
                return;
            if (!(joinPoint.getArgs()[0] instanceof com.android.volley.Request) || !(joinPoint.getArgs()[1] instanceof com.android.volley.Response))
                return;
            // Taken before any other work so the duration ends as close to delivery as possible;
            // elapsedRealtime is monotonic and matches the clock performRequest used.
            long responseTimestamp = SystemClock.elapsedRealtime();
            com.android.volley.Request request = (com.android.volley.Request) joinPoint.getArgs()[0];
            String url = request.getUrl();
            //只统计在performRequest中记录过的请求
            if(httpMap.get(url) == null) return;
            com.android.volley.Response response = (com.android.volley.Response) joinPoint.getArgs()[1];
            String method = "";
            // Maps Volley's integer method constant to its name; any value not listed leaves the
            // method empty.
            switch (request.getMethod()) {
                case com.android.volley.Request.Method.PATCH:
                    method = "PATCH";
                    break;
                case com.android.volley.Request.Method.TRACE:
                    method = "TRACE";
                    break;
                case com.android.volley.Request.Method.OPTIONS:
                    method = "OPTIONS";
                    break;
                case com.android.volley.Request.Method.HEAD:
                    method = "HEAD";
                    break;
                case com.android.volley.Request.Method.DELETE:
                    method = "DELETE";
                    break;
                case com.android.volley.Request.Method.PUT:
                    method = "PUT";
                    break;
                case com.android.volley.Request.Method.POST:
                    method = "POST";
                    break;
                case com.android.volley.Request.Method.GET:
                    method = "GET";
                    break;
                default:
                    break;
            }
            //Request body的长度
            long requestContentLength = 0;
            if(request.getBody() != null){
                requestContentLength = request.getBody().length;
            }
            //Response body的长度
            long responseContentLength = 0;
            if(response.result != null) {
                // Size is the byte count of the parsed result's string form in the default
                // charset, not the bytes received; e.g. a result printing as héllo counts 6 bytes
                // in UTF-8.
                responseContentLength = response.result.toString().getBytes().length;
            }
            long time = 0;
            if(httpMap.get(url) != null){
                // Duration spans from the start of performRequest to delivery, e.g. stored 5000
                // and now 5320 give 320 ms; the entry is removed so each stored start is reported
                // once.
                time = responseTimestamp - httpMap.get(url).getTime();
                httpMap.remove(url);
                //记录网络请求的性能
                PerformanceAnalysis.record("networkRequest", method, null, url, null, null, null, time, requestContentLength, responseContentLength);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports every delivered Volley error, whether or not performRequest stored a start time for
     * its URL, and drops any pending entry for that URL.
     */
    @Before("execution(* com.android.volley.ExecutorDelivery.postError(..))")
    public synchronized void postError(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() == null || joinPoint.getArgs().length <= 1)
                return;
            if (!(joinPoint.getArgs()[0] instanceof com.android.volley.Request) || !(joinPoint.getArgs()[1] instanceof VolleyError))
                return;
            com.android.volley.Request request = (com.android.volley.Request) joinPoint.getArgs()[0];
            VolleyError volleyError = (VolleyError) joinPoint.getArgs()[1];
            String requestID = "";
            String url = request.getUrl();
            if(request != null && request.getHeaders() != null && request.getHeaders().get("XRequestID") != null && request.getHeaders().get("XRequestID") instanceof String
                    ){
                requestID = (String) request.getHeaders().get("XRequestID");
            }
            int responseCode = 0;
            // The status code stays 0 when the error carries no network response.
            if(volleyError.networkResponse != null){
                responseCode = volleyError.networkResponse.statusCode;
            }
            if(httpMap.get(url) != null){
                httpMap.remove(url);
            }

            //记录网络请求异常
            PerformanceAnalysis.record("exception", "netWorkException", null, url + "," + requestID, String.valueOf(responseCode), null, null, 0, 0, 0);


        } catch (Exception e) {
        }
    }

    /**
     * Records the start of each Volley network attempt, keyed by URL, using the monotonic
     * elapsedRealtime clock.
     */
    @Before("execution(* com.android.volley.toolbox.BasicNetwork.performRequest(..))")
    public synchronized void performRequest(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() == null || joinPoint.getArgs().length <= 0)
                return;
            if (!(joinPoint.getArgs()[0] instanceof com.android.volley.Request)) return;
            com.android.volley.Request request = (com.android.volley.Request) joinPoint.getArgs()[0];
            if (request == null) return;
            String url = request.getUrl();
            httpMap.put(url, new HttpRequestParams(url, SystemClock.elapsedRealtime()));
        } catch (Exception e) {
        }
    }

    /**
     * Stores the upload's domain under its token (second argument) with a start time of 0; only
     * the domain is used later, as the URL of the record.
     */
    @Before("execution(* com.bellalia.common.toolbox.QiniuUploadTaskV2.sendFileTo7Niu(..))")
    public synchronized void sendFileTo7Niu(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() == null || joinPoint.getArgs().length <= 1)
                return;
            if (!(joinPoint.getArgs()[1] instanceof String)) return;
            String token = (String) joinPoint.getArgs()[1];
            String givenDomain = "";
            if(joinPoint.getThis() instanceof QiniuUploadTaskV2){
                QiniuUploadTaskV2 qiniuUploadTask = (QiniuUploadTaskV2) joinPoint.getThis();
                if(qiniuUploadTask != null) {
                    givenDomain = qiniuUploadTask.getGivenDomain();
                }
            }
            httpMap.put(token, new HttpRequestParams(givenDomain, 0));
        } catch (Exception e) {
        }
    }

    /**
     * Needs at least five arguments: the OkHttp Response first, the duration third, the UpToken
     * fourth and the request size fifth; an argument of the wrong type leaves its default.
     */
    @Before("execution(* com.qiniu.android.http.Client.buildResponseInfo(..))")
    public synchronized void buildResponseInfo(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() == null || joinPoint.getArgs().length <= 4)
                return;
            if (!(joinPoint.getArgs()[0] instanceof Response)) return;
            Response response = (Response) joinPoint.getArgs()[0];
            long time = 0;
            UpToken token = null;
            String requestType = "";
            long requestContentLength = 0;
            long responseContentLength = 0;
            if(joinPoint.getArgs()[2] instanceof Long) {
                time = (long) joinPoint.getArgs()[2];
            }
            if(joinPoint.getArgs()[3] instanceof UpToken) {
                token = (UpToken) joinPoint.getArgs()[3];
            }
            if(joinPoint.getArgs()[4] instanceof Long) {
                requestContentLength = (long) joinPoint.getArgs()[4];
            }
            if(response != null && response.request() != null){
                requestType = response.request().method();
            }
            //按上传token匹配sendFileTo7Niu中记录的请求
            if(token != null && response.code() == 200 && httpMap.get(token.token) != null){
                // Only a 200 consumes the entry here, and the response size is always reported as
                // 0; for other codes the entry stays in the map, where create can match it.
                String url = httpMap.get(token.token).getUrl();
                httpMap.remove(token.token);
                //记录网络请求的性能
                PerformanceAnalysis.record("networkRequest", requestType, null, url, null, null, null, time, requestContentLength, responseContentLength);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Needs at least thirteen arguments, with the status code second and the UpToken thirteenth; a
     * thirteenth argument of another type throws on the cast and is swallowed.
     */
    @Before("execution(* com.qiniu.android.http.ResponseInfo.create(..))")
    public synchronized void create(JoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs() == null || joinPoint.getArgs().length <= 12)
                return;
            if (!(joinPoint.getArgs()[1] instanceof Integer)) return;
            Integer responseCode = (Integer) joinPoint.getArgs()[1];
            UpToken token = (UpToken) joinPoint.getArgs()[12];
            //按上传token匹配sendFileTo7Niu中记录的请求
            if(token != null && httpMap.get(token.token) != null){
                String url = httpMap.get(token.token).getUrl();
                // The entry is removed for every code, so a 200 here only clears it, while any
                // other code is recorded as a netWorkException with the upload domain as URL.
                httpMap.remove(token.token);
                if(responseCode != 200){
                    //记录网络请求异常
                    PerformanceAnalysis.record("exception", "netWorkException", null, url, String.valueOf(responseCode), null, null, 0, 0, 0);
                }
            }

        }catch (Exception e){
        }
    }
}
