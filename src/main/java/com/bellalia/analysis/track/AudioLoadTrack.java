/*
 * Reports file downloads by reading timing and size from the response headers of an
 * HttpURLConnection just before the downloader disconnects it. The advice reads the connection's
 * URL, its Content-Length, the Android sent and received timestamp headers and its Content-Type.
 * It sends one fileDownload record per call. Any parse failure or other exception is swallowed,
 * and then nothing is recorded.
 */
package com.bellalia.analysis.track;

import android.text.TextUtils;

import com.bellalia.analysis.PerformanceAnalysis;

import bellalia.aspectjx.track.ITrack;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class AudioLoadTrack implements ITrack {

    @Before("execution(* com.bellalia.common.utils.downloader.DownloadTask.disConnect(..))")
    public void disConnect(JoinPoint joinPoint) {
        try {
            if (joinPoint == null || joinPoint.getArgs() == null || joinPoint.getArgs().length <= 0 || joinPoint.getArgs()[0] == null)
                return;
            if (joinPoint.getArgs()[0] instanceof HttpURLConnection) {
                HttpURLConnection connect = (HttpURLConnection) joinPoint.getArgs()[0];
                URL url = connect.getURL();
                String path = "";
                if (url != null) {
                    path = connect.getURL().toString();
                }
                long requestContentLength = 0;//响应头中的Content-Length
                long responseContentLength = 0;
                long requestTimeStamp = 0;
                long responseTinestamp = 0;
                long time = 0;
                String type = "";
                // Each header value is parsed from the first list entry; a non-numeric value makes
                // Long.valueOf throw, which skips the record entirely.
                Map<String, List<String>> headerFields = connect.getHeaderFields();
                if (headerFields.containsKey("Content-Length")) {
                    List<String> list = headerFields.get("Content-Length");
                    if (list.size() > 0) {
                        requestContentLength = Long.valueOf(list.get(0)).longValue();
                    }
                }
                if (headerFields.containsKey("X-Android-Sent-Millis")) {
                    List<String> list = headerFields.get("X-Android-Sent-Millis");
                    if (list.size() > 0) {
                        requestTimeStamp = Long.valueOf(list.get(0)).longValue();
                    }
                }
                if (headerFields.containsKey("X-Android-Received-Millis")) {
                    List<String> list = headerFields.get("X-Android-Received-Millis");
                    if (list.size() > 0) {
                        responseTinestamp = Long.valueOf(list.get(0)).longValue();
                        // Elapsed time is received minus sent, e.g. sent 1000 and received 1250
                        // give 250 ms; it stays 0 when the received header is absent.
                        time = responseTinestamp - requestTimeStamp;
                    }
                }

                if (headerFields.containsKey("Content-Type")) {
                    List<String> list = headerFields.get("Content-Type");
                    if (list.size() > 0) {
                        String contentType = list.get(0);
                        // Any Content-Type containing audio, such as audio/mpeg, is typed voice;
                        // every other value becomes unknow, and a missing header leaves the type
                        // empty.
                        if (!TextUtils.isEmpty(contentType) && contentType.contains("audio")) {
                            type = "voice";
                        } else {
                            type = "unknow";
                        }
                    }
                }
                // The Content-Length value goes in the last length slot, while the other length
                // slot is always 0.
                PerformanceAnalysis.record("fileDownload", type, null, null, path, null, null, time, responseContentLength, requestContentLength);
            }
        } catch (Exception e) {
        }
    }
}
