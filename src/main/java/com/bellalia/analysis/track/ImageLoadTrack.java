/*
 * Reports image download times from two image libraries. For Glide, the connection headers of a
 * successful request give the duration and size in one step, as for audio downloads. For Universal
 * Image Loader, createConnection stores a start time per image URI. After getStreamFromNetwork
 * returns, that entry is consumed and the elapsed time and the stream's available() count are
 * reported. Every record is a fileDownload of type photo, and any exception is swallowed.
 */
package com.bellalia.analysis.track;

import com.bellalia.analysis.PerformanceAnalysis;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;

import bellalia.aspectjx.track.ITrack;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ImageLoadTrack implements ITrack {

    /**
     * Pending start times keyed by image URI; both accesses lock on the map itself so that puts
     * and removes from different threads do not interleave.
     */
    private HashMap<String,Long> imageMap = new HashMap<>();

    @Before("execution(* com.bumptech.glide.load.data.HttpUrlFetcher.getStreamForSuccessfulRequest(..))")
    public void getStreamForSuccessfulRequest(JoinPoint joinPoint) {
        try {
            if (joinPoint == null || joinPoint.getArgs() == null || joinPoint.getArgs().length <= 0 || joinPoint.getArgs()[0] == null)
                return;
            if (joinPoint.getArgs()[0] instanceof HttpURLConnection) {
                HttpURLConnection connect = (HttpURLConnection) joinPoint.getArgs()[0];
                String path = "";
                if (connect.getURL() != null) {
                    path = connect.getURL().toString();
                }
                long requestContentLength = 0;//响应头中的Content-Length
                long responseContentLength = 0;
                long requestTimeStamp = 0;
                long responseTinestamp = 0;
                long time = 0;
                // Sent and received stamps and Content-Length come from the response headers; a
                // non-numeric value throws and nothing is recorded.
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
                        // Duration is received minus sent, e.g. 2000 and 2140 give 140 ms; without
                        // the received header it stays 0.
                        time = responseTinestamp - requestTimeStamp;
                    }
                }
                PerformanceAnalysis.record("fileDownload", "photo", null, null, path, null, null, time, responseContentLength, requestContentLength);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs only when the download returns normally; a thrown exception skips the advice and leaves
     * the start entry in the map.
     */
    @AfterReturning(pointcut = "execution(* com.nostra13.universalimageloader.core.download.BaseImageDownloader.getStreamFromNetwork(..))", returning = "stream")
    public void getStreamFromNetwork(JoinPoint joinPoint, ContentLengthInputStream stream){
        try {
            if (joinPoint == null || joinPoint.getArgs() == null || joinPoint.getArgs()[0] == null)
                return;
            if (joinPoint.getArgs()[0] instanceof String) {
                String imageUri = (String) joinPoint.getArgs()[0];
                Long start;
                synchronized (imageMap) {
                    start = imageMap.remove(imageUri);
                }
                // No stored start means createConnection was not seen for this URI, so nothing is
                // reported.
                if(start == null) return;
                long time = System.currentTimeMillis() - start;
                // Duration is wall-clock time from connection creation to stream return, e.g. 3000
                // to 3450 gives 450 ms; the size is what available() reports, or 0 for a null
                // stream.
                PerformanceAnalysis.record("fileDownload", "photo", null, null, imageUri, null, null, time, 0, stream != null ? stream.available() : 0);
            }
        } catch (Exception e) {
        }
    }

    @Before("execution(* com.nostra13.universalimageloader.core.download.BaseImageDownloader.createConnection(..))")
    public void createConnection(JoinPoint joinPoint){
        try {
            if (joinPoint == null || joinPoint.getArgs() == null || joinPoint.getArgs()[0] == null)
                return;
            if (joinPoint.getArgs()[0] instanceof String) {
                String imageUri = (String) joinPoint.getArgs()[0];
                // A repeated load of the same URI overwrites the earlier start, so overlapping
                // loads report from the latest one.
                synchronized (imageMap) {
                    imageMap.put(imageUri , System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
        }
    }
}
