/*
 * Caches HTTP response strings as files in the app-private "da_http_cache" directory, one file per
 * key. writeCache and readCache both turn the key into a file name through getCachePath, so the
 * same key always reaches the same file, while writeNIO and readNIO move the bytes through a
 * FileChannel. Read and write errors are printed and swallowed, so a failed write leaves no file
 * and a failed read yields null. clearHttpCache removes the directory together with its contents.
 */
package com.bellalia.net.util;

import android.content.Context;

import com.bellalia.common.utils.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class HttpCacheHelper {
    /**
     * Name passed to Context.getDir, which creates the private directory when it is needed.
     */
    private static final String DA_HTTP_CACHE = "da_http_cache";

    public static void writeCache(Context context, String key, String value){
        String cachePath = getCachePath(key);
        File dir = context.getDir(DA_HTTP_CACHE, Context.MODE_PRIVATE);
        // Re-creates the directory if it is missing, for example after clearHttpCache has deleted
        // it.
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file = new File(dir, cachePath);
        // The old entry is deleted first so that createNewFile returns true and the new value
        // fully replaces it.
        if(file.exists()){
            file.delete();
        }

        try {
            // Writes only if the file was created; if createNewFile returns false, nothing is
            // stored and the caller is not told.
            if(file.createNewFile()){
                writeNIO(file, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取缓存数据
     * @param context
     * @param key
     * @return
     */
    public static String readCache(Context context, String key){
        String cachePath = getCachePath(key);
        File dir = context.getDir(DA_HTTP_CACHE, Context.MODE_PRIVATE);
        File file = new File(dir, cachePath);
        // Null is returned both for a key never written or already cleared and when reading fails.
        if(file.exists()){
           return readNIO(file);
        }

        return null;
    }



    private static String getCachePath(String key){
        // The file name is Md5Util.toMD5 of the key plus ".cache", so each key (path plus
        // parameters) maps to one file in the cache directory.
        String cacheName = getFilenameForKey(key) + ".cache";
        return cacheName;
    }

    /**
     * 根据Key获取唯一文件名
     * @param key 路径+参数
     * @return
     */
    private static String getFilenameForKey(String key) {
        return Md5Util.toMD5(key);
    }

    /**
     * 清除缓存目录
     * @return
     */
    public static boolean clearHttpCache(Context context){
        String absolutePath = context.getDir(DA_HTTP_CACHE, Context.MODE_PRIVATE).getAbsolutePath();
        boolean b = deleteFolder(absolutePath);

        return b;
    }

    /**
     * 递归删除文件或目录
     * @param filePath
     * @return
     */
    private static boolean deleteFolder(String filePath) {
        File file = new File(filePath);
        // Returns false only when the starting path does not exist; otherwise it returns true
        // whether or not each delete succeeded.
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                file.delete();
                return true;
            } else {
                // Children are removed first because File.delete fails on a non-empty directory.
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFolder(files[i].getAbsolutePath());
                }
            }
            // The directory itself goes last, so clearHttpCache leaves no cache directory behind.
            file.delete();
        }
        return true;
    }


    private static String readNIO(File file) {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            FileChannel fc = fin.getChannel();

            // Reads in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024 and 452 bytes
            // before read returns -1.
            ByteBuffer bb = ByteBuffer.allocate(1024);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read;
            while ((read = fc.read(bb)) != -1) {
                // clear resets only the position and limit; the backing array still holds the
                // bytes just read, which are copied out using the count in read.
                bb.clear();
                baos.write(bb.array(), 0, read);
            }
            fc.close();
            String resultStr = new String(baos.toByteArray());
            return resultStr;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fin!=null){
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    private static void writeNIO(File file, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            FileChannel fc = fos.getChannel();

            ByteBuffer buffer = Charset.forName("utf8").encode(content);
            // 循环写入，直到缓冲区数据全部写完
            while (true) {
                // write returns 0 once no bytes remain, which ends the loop; an empty string stops
                // on the first pass and leaves an empty file.
                int i=fc.write(buffer);
                if (i == 0) {
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
