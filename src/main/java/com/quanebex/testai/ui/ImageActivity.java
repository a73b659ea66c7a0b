/*
 * Full-screen viewer for one image whose URL arrives in the "imgUrl" intent extra. Glide loads it
 * into a zoomable view, and the back button closes the screen. The save button asks Glide again
 * for the same URL as a Bitmap. When it is ready, it is written to the device album as JPEG and a
 * toast confirms it.
 */
package com.quanebex.testai.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jsibbold.zoomage.ZoomageView;
import com.quanebex.testai.R;

import java.io.File;
import java.util.UUID;

/**
 * 查看大图，保存
 */
public class ImageActivity extends BaseActivity {

    public static final String TAG = ImageActivity.class.getSimpleName();

    private String imgUrl;

    private ZoomageView zv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chat_image_preview);

        imgUrl = getIntent().getStringExtra("imgUrl");

        zv = (ZoomageView) mHolder.getView(R.id.zv_image);
        Glide.with(mThis).load(imgUrl).into(zv);

        mHolder.setOnClickListener(R.id.btn_back, v-> {
            finish();
        });

        String fileName = getFileName();
        File saveFile = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // A single target is built once and reused for every save tap. Glide clears any earlier
        // request on the same target before starting a new one.
        CustomTarget<Bitmap> saveTarget = new CustomTarget<Bitmap>(){
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                File saveImg = new File(saveFile, fileName);
                ImageUtils.save2Album(resource, Bitmap.CompressFormat.JPEG);
                // showToast hops to the UI thread, so it does not matter which thread delivers the
                // bitmap.
                showToast(getResources().getString(R.string.picture_saved));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {}
        };

        mHolder.setOnClickListener(R.id.btn_save,v-> {
            Glide.with(mThis).asBitmap().load(imgUrl).into(saveTarget);

        });
    }

    private String getFileName() {
        String[] temp = imgUrl.split("/");
        if (temp.length == 0) return UUID.randomUUID().toString();
        else return temp[temp.length-1];
    }

}
