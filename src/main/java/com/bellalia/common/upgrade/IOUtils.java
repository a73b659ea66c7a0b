/*
 * Chooses the directory where update files are kept, and closes streams while only logging
 * failures.
 */
package com.bellalia.common.upgrade;

import android.os.Environment;

import com.bellalia.common.BellaLiaApplication;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class IOUtils {

    public static String getFilesPath() {
        String path = null;
        try {
            // App-specific external storage is used when it is mounted or built in. Its "upgrade"
            // subfolder is used if it exists or can be created; otherwise the external files root
            // itself is used. Without usable external storage, the internal files directory is
            // used. The result is null if getExternalFilesDir returns null or an exception occurs.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                if (BellaLiaApplication.getUniqueInstance().getExternalFilesDir(null) != null) {
                    path = BellaLiaApplication.getUniqueInstance().getExternalFilesDir(null).getPath();
                    File parentFile = new File(path + "/upgrade");
                    if(!parentFile.exists()){
                        if(parentFile.mkdir()){
                            path = parentFile.getPath();
                        }
                    }else{
                        path = parentFile.getPath();
                    }
                }
            } else {
                path = BellaLiaApplication.getUniqueInstance().getFilesDir().getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public static void closeAll(Closeable... closeables) {
        if (closeables == null) return;
        // A null array and null entries are skipped. Each close failure is only logged, so the
        // remaining streams still get closed.
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
