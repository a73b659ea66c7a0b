/*
 * Base bridge that supplies default handlers for part of IDcBridge and leaves the rest abstract
 * for subclasses. Each handler reads its input from a LightAppNativeRequest and answers through a
 * LightAppNativeResponse. The image flow crosses threads: a proxy activity asks for camera
 * permission and opens the gallery for a result. The chosen files are then encoded on a worker
 * thread before the response is sent.
 */
package com.bellalia.common.lightbridge.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.ui.ProxyActivityLife;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.router.dcrouter.proxy.RoutePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public abstract class DcBridge implements IDcBridge {

    /**
     * Intent extra keys; the gallery result supplies the path array and the flag that skips
     * compression.
     */
    public static final String INTENT_ALL_PATH = "allPath";
    public static final String INTENT_IS_ORIGIN = "isOrigin";
    public static final String INTENT_MAX_NUM = "maxNum";
    public static final String INTENT_MULTI_PICK = "isMulti";


    /**
     * Empty by default; a subclass overrides it when it needs setup.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void openMeeting(LightAppNativeRequest request, LightAppNativeResponse response) {

    }

    @Override
    public void setTitle(LightAppNativeRequest request, LightAppNativeResponse response) {
        String title = request.getParams().getString("title");
        final Activity activity = request.getActivity();
        // Posting through the WebView runs the title change on the UI thread, whatever thread
        // delivered the bridge call.
        request.getWebview().post(new Runnable() {
            @Override
            public void run() {
                activity.setTitle(title);
            }
        });
    }

    @Override
    public void toChooseImage(final LightAppNativeRequest request, final LightAppNativeResponse response) {
        // Turned off because the answer comes later; loadResult is called directly once the
        // gallery returns.
        response.needLoadResult = false;
        CommonUiTools.startActivityForProxy(new ProxyActivityLife() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                RequesPermission.requsetCamera(activity, new RequesPermission.RequestPermissionCallback() {
                    @Override
                    public void onResultPermission(boolean isSuccess, boolean isLocated, boolean isStorage) {
                        if (isSuccess) {
                            String max = request.getString("max");
                            // A missing or empty "max" defaults to 2; a value such as "5" gives 5
                            // through CommonUtils.parseInt.
                            int maxNum = TextUtils.isEmpty(max) ? 2 : CommonUtils.parseInt(max);
                            // Request code 100 is the one matched in onActivityResult below.
                            RoutePaths.CustomGalleryActivity.create().setMaxNum(maxNum).setIsMulti(true).startForResult(activity, 100);
                        } else {
                            // Denied permission closes the proxy activity, and no response is
                            // sent.
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public boolean onActivityResult(final Activity activity, int requestCode, int resultCode, final Intent data) {
                // Any result code is accepted as long as data is present; a null intent falls
                // through to the default handling.
                if (requestCode == 100 && data != null) {
                    // Compressing and Base64-encoding the images is slow, so it runs on
                    // DcThreadPool instead of the UI thread.
                    DcThreadPool.excute(new Runnable() {
                        @Override
                        public void run() {
                            response.setData(processResultFromGallery(data));
                            response.loadResult();
                        }
                    });
                    return true;
                }
                return super.onActivityResult(activity, requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void closeWebView(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Finishes the activity that hosts the WebView.
        request.getActivity().finish();
    }

    @Override
    public void updateApp(LightAppNativeRequest request, LightAppNativeResponse response) {
        DialogAlertActivity.openDialog(request.getParams().getString("info"), 2, request.getParams().getString("downloadUrl"));
    }

    /**
     * Builds a JavaScript array literal of data URIs. Returns "" when the intent has no path array
     * and "[]" when no file could be read. Example: two readable files give
     * ['data:image/png;base64,AAA','data:image/png;base64,BBB'].
     */
    private String processResultFromGallery(Intent data) {
        String[] allPath = data.getStringArrayExtra(INTENT_ALL_PATH);
        if (allPath == null) return "";
        List<String> list = new ArrayList<>();
        boolean isOriginPath = data.getBooleanExtra(INTENT_IS_ORIGIN, false);
        for (String path : allPath) {
            File outFile = null;
            // Unless the original flag is set, each image is first compressed into a new file; a
            // failed compression leaves outFile null, and that image is skipped.
            if (!isOriginPath) {
                try {
                    outFile = FileUtil.compressImageToFile2(path, 50);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                outFile = new File(path);
            }

            if (outFile != null && outFile.exists()) {
                try {
                    // NO_WRAP keeps the Base64 text on one line so the quoted literal is not
                    // split; a read or encode error drops only that image.
                    byte[] encode = Base64.encode(FileUtil.getFileByteCode(outFile), Base64.NO_WRAP);
                    list.add("data:image/png;base64," + new String(encode));
                } catch (Exception e) {
                }
            }
        }
        if (list.isEmpty()) {
            return "[]";
        }
        StringBuilder result = new StringBuilder("[");
        for (String s : list) {
            result.append("'");
            result.append(s);
            result.append("',");
        }
        // Removes the trailing comma the loop leaves, then closes the bracket.
        return result.substring(0, result.length() - 1) + "]";
    }
}
