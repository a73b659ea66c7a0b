/*
 * Resolves every link tapped in Markwon-rendered text by opening ImageActivity with the link as
 * its image address, whatever kind of link it is.
 */
package com.calvotec.cms.ai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvotec.cms.ai.chat.ImageActivity;

import io.noties.markwon.LinkResolver;

/**
 * A tap on an image in rendered markdown opens it full screen in ImageActivity (extra imgUrl).
 */
public class ImageLinkRes implements LinkResolver {
    private final Context context;

    public ImageLinkRes(Context context) {
        this.context = context;
    }

    @Override
    public void resolve(View view, String link) {
        Intent intent = new Intent(context, ImageActivity.class).putExtra("imgUrl", link);
        // Android throws when an activity is started from a non-Activity context without a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
