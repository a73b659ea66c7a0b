/*
 * Shows an image from the "imgUrl" intent extra in a zoomable view, with a back button that closes
 * the screen. The save button loads the same URL again as a Bitmap through Glide. When that bitmap
 * is ready, a target stores it in the photo album as a JPEG and shows a toast.
 */
package com.calvotec.cms.ai.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jsibbold.zoomage.ZoomageView;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.lib.R;

import java.io.File;
import java.util.UUID;

public class ImageActivity extends TranslucentActivity {
    public static final String TAG = ImageActivity.class.getSimpleName();

    private String imgUrl;
    private ZoomageView zoomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrl = getIntent().getStringExtra("imgUrl");
        zoomView = (ZoomageView) mHolder.getView(R.id.zv_image);
        Glide.with(mThis).load(imgUrl).into(zoomView);
        mHolder.setOnClickListener(R.id.btn_back, v -> finish());

        // The name is the last path segment of imgUrl, and dir is the app's external pictures
        // folder.
        String filename = getFileName();
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The target is built once and reused, so each tap on save loads the image into this same
        // target.
        CustomTarget target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                new File(dir, filename);
                // The album copy is written by ImageUtils, which picks its own file name.
                ImageUtils.save2Album(resource, Bitmap.CompressFormat.JPEG);
                ToastUtils.showLong(R.string.picture_saved);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        };
        // Each tap starts a fresh bitmap load; the save runs only inside onResourceReady, once
        // Glide delivers the bitmap.
        mHolder.setOnClickListener(R.id.btn_save, v -> {
            Glide.with(mThis).asBitmap().load(imgUrl).into(target);
        });
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_ai_chat_image_preview;
    }

    /**
     * Returns the text after the last '/', so "a/b/c.jpg" gives "c.jpg". String.split drops
     * trailing empty strings, so a URL made only of slashes gives an empty array and a random UUID
     * is used instead.
     */
    private String getFileName() {
        String[] split = imgUrl.split("/");
        if (split.length == 0) {
            return UUID.randomUUID().toString();
        }
        return split[split.length - 1];
    }
}
