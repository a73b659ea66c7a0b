/*
 * Downloads an update package over HTTP into the upgrade directory with resume support, and
 * reports progress through an RxJava stream. download() filters the URL and builds a DownloadInfo,
 * which makes a blocking request for the total size and reads any partial file. It then runs
 * DownloadSubscribe on the io scheduler and delivers events on the main thread. The downCalls map,
 * keyed by URL, holds an entry while a call is in flight; cancel() removing that entry is what
 * lets a cancelled download end without an error. Finished files are renamed from .temp to .apk.
 */
package com.bellalia.common.upgrade;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    /**
     * In-flight calls keyed by URL. Entries are added in DownloadSubscribe.subscribe and removed
     * on completion or by cancel().
     */
    private HashMap<String, Call> downCalls;
    private OkHttpClient mClient;

    /**
     * The single instance is created lazily by the holder class, so one client and one call map
     * serve every download.
     */
    public static DownloadManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        static DownloadManager instance = new DownloadManager();
    }

    private DownloadManager() {
        downCalls = new HashMap<>();
        mClient = getUnsafeOkHttpClient();
    }

    /**
     * 开始下载
     */
    public void download(String packageName, String versionName, String url, DownLoadObserver observer) {

        //执行
        Observable.just(url).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                // An empty URL, or one whose download is still in flight, passes nothing on, so
                // the observer receives only onComplete with no progress events.
                return !TextUtils.isEmpty(s) && !downCalls.containsKey(s);
            }
        }).flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
            @Override
            public ObservableSource<DownloadInfo> apply(String s) throws Exception {

                // createDownInfo runs here on the io scheduler because it makes a blocking network
                // request for the content length.
                return Observable.just(createDownInfo(packageName, versionName, s));
            }
        }).flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
            @Override
            public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) throws Exception {
                return Observable.create(new DownloadSubscribe(downloadInfo));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 取消下载
     */
    public void cancel(String url) {
        // Cancelling also removes the map entry, and the download's catch block checks that entry
        // so the resulting failure is not sent as onError.
        Call call = downCalls.get(url);
        if (call != null) {
            call.cancel();//取消
        }
        //从集合中移除
        downCalls.remove(url);
    }

    /**
     * 创建DownInfo
     */
    public DownloadInfo createDownInfo(String packageName, String versionName, String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.total = getContentLength(url);
        // The temp name joins package and version directly: "com.demo" and "2.1" give
        // "com.demo2.1.temp". The same name is reused on later runs, so an existing partial file
        // sets the resume offset.
        String fileName = packageName + versionName + ".temp";
        File file = new File(IOUtils.getFilesPath(), fileName);
        long progress = 0;
        if (file.exists()) {
            progress = file.length();
        }
        downloadInfo.fileName = fileName;
        downloadInfo.progress = progress;
        downloadInfo.packageName = packageName;
        downloadInfo.versionName = versionName;
        return downloadInfo;
    }

    /**
     * 删除同一包名下其他版本遗留的缓存文件和安装包
     */
    private void removeObsoleteFile(DownloadInfo downloadInfo) {
        File file = new File(IOUtils.getFilesPath());
        File[] listFiles = file.listFiles();
        for (File fi : listFiles) {
            if (!fi.isFile()) {
                continue;
            }

            String fileName = fi.getName();
            // A file is deleted only if it starts with the package name, ends in .temp or .apk,
            // and does not contain the current version. With version "2.1", "com.demo2.0.apk" is
            // deleted while "com.demo2.1.temp" stays.
            if (fileName.startsWith(downloadInfo.packageName)
                    && (fileName.endsWith(".temp") || fileName.endsWith(".apk"))
                    && !fileName.contains(downloadInfo.versionName)) {
                fi.delete();
            }
        }
    }

    /**
     * Emits the same DownloadInfo instance several times, changing its progress and fileName on
     * the io thread between emissions.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {

        private DownloadInfo downloadInfo;

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(final ObservableEmitter<DownloadInfo> e) throws Exception {
            String url = downloadInfo.url;
            long downloadLength = downloadInfo.progress;//已经下载好的长度
            // A failed size lookup ends the stream with an error before any request is made or any
            // file is touched.
            if(downloadInfo.total == DownloadInfo.TOTAL_ERROR){
                e.onError(new Exception("FILE_TOTAL_ERROR"));
                return;
            }
            //初始进度信息
            e.onNext(downloadInfo);

            // The Range header asks for the bytes from the saved offset onward, so 5000 bytes
            // already on disk gives "bytes=5000-".
            Request request = new Request.Builder()
                    .url(url)
                    //确定下载的范围
                    .header("RANGE", "bytes=" + downloadLength + "-")
                    .build();
            Call call = mClient.newCall(request);
            // The call is registered before execute so cancel() can abort it while it blocks.
            downCalls.put(url, call);//把这个添加到call里,方便取消
            Response response = null;
            InputStream inputStream = null;
            BufferedInputStream bufferedInputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                //删除过期缓存
                removeObsoleteFile(downloadInfo);
                // execute blocks this io thread until the response arrives or one of the 15-second
                // timeouts fires.
                response = call.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new Exception("HTTP_CODE_" + response.code());
                }
                File file = new File(IOUtils.getFilesPath(), downloadInfo.fileName);
                inputStream = response.body().byteStream();
                bufferedInputStream = new BufferedInputStream(inputStream);
                //随机访问文件，可以指定断点续传的起始位置
                randomAccessFile = new RandomAccessFile(file, "rw");
                // A 206 means the server honoured the range. Any other success code sends the
                // whole body, so writing restarts at offset 0.
                if (response.code() != 206) { //206：断点续传
                    downloadLength = 0;
                }
                randomAccessFile.seek(downloadLength);//跳过已经下载的字节
                byte[] buffer = new byte[1024 * 4];
                int len;
                long time = 0;
                while ((len = bufferedInputStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, len);
                    downloadLength += len;
                    downloadInfo.progress = downloadLength;
                    time++;
                    // Progress is emitted every 200 reads. With the 4 KB buffer that is at most
                    // 819,200 bytes between updates, and fewer when reads return short.
                    if(time % 200 == 0){
                        e.onNext(downloadInfo);
                    }
                }
                // The entry is removed before the rename, so a cancel arriving now finds no call
                // and the download still finishes.
                downCalls.remove(url);
                File apkFile = new File(IOUtils.getFilesPath(), downloadInfo.fileName.replace(".temp", ".apk"));
                file.renameTo(apkFile);//重命名下载完成的文件
                // fileName now names the .apk, so anything holding this DownloadInfo sees the
                // finished file's name.
                downloadInfo.fileName = apkFile.getName();
            } catch (Exception e1) {
                e1.printStackTrace();
                // If cancel() has already removed the URL, the exception from the aborted call is
                // only logged and the stream then completes normally.
                if(downCalls != null && downCalls.containsKey(url)){
                    e.onError(e1);
                }
            } finally {
                IOUtils.closeAll(randomAccessFile, bufferedInputStream, inputStream);

            }
            // Reached on every path; after an onError the emitter ignores this completion.
            e.onComplete();//完成
        }
    }

    /**
     * Builds the shared client with 15-second connect, read and write timeouts.
     */
    private OkHttpClient getUnsafeOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        return builder.build();
    }



    private long getContentLength(String url){
        long contentLength = DownloadInfo.TOTAL_ERROR;
        // Asking for identity encoding keeps the body uncompressed, so the reported length matches
        // the bytes later written to disk.
        Request request = new Request.Builder().url(url).header("Accept-Encoding", "identity").build();
        try {
            Response response = mClient.newCall(request).execute();
            if(response != null && response.isSuccessful()){
                // contentLength is -1 when the server gives no length, which equals TOTAL_ERROR.
                contentLength = response.body().contentLength();
                response.close();
            }
            // Zero is treated like an unknown length. An unsuccessful response leaves the initial
            // TOTAL_ERROR.
            if(contentLength == 0){
                return DownloadInfo.TOTAL_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return DownloadInfo.TOTAL_ERROR;
        }
        return contentLength;
    }

}
