/*
 * Starts an empty activity whose lifecycle events are forwarded to an IProxyActivityLife callback.
 * create registers the callback in a static map under a timestamp tag and passes that tag in the
 * Intent. onCreate takes the callback out of the map, and without one the activity finishes at
 * once.
 */
package com.bellalia.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bellalia.common.AppManager;
import com.bellalia.common.interfaces.IProxyActivityLife;
import com.bellalia.router.simpleImpl.DApplicationLike;

import java.util.HashMap;

/**
 * 此Activity用于纯弹窗无有效Activity的情况下
 * 直接扔进框架里 然后你就不要管了
 */
public class ProxyActivity extends FragmentActivity {

    private String tag;
    public static final String TAG_LIFE = "tag_life";

    /**
     * Static registry from tag to callback; each entry waits here from create until the matching
     * onCreate removes it.
     */
    private static HashMap<String, IProxyActivityLife> lifeCallBack = new HashMap<>();

    private IProxyActivityLife life;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        tag = intent.getStringExtra(TAG_LIFE);
        // A missing or empty tag falls back to TAG_LIFE as the lookup key.
        if(TextUtils.isEmpty(tag))tag = TAG_LIFE;
        if(lifeCallBack != null){
            // Removal gives each registered callback to exactly one activity instance.
            life = lifeCallBack.remove(tag);
        }
        // An unknown or already claimed tag leaves nothing to drive the activity, so it closes.
        if(life == null){
            finish();
            return;
        }
        life.onActivityCreated(this,savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(life != null){
            life.onActivityResumed(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(life != null){
            life.onActivityStopped(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(life != null){
            life.onActivityPaused(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(life != null){
            life.onActivityResult(this,requestCode,resultCode,data);
        }
        // Any result finishes the proxy after the callback sees it.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(life != null){
            life.onActivityStarted(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(life != null){
            life.onActivityDestroyed(this);
            lifeCallBack.remove(tag);
        }
        life = null;
    }

    /**
     * Uses the given context, else the current activity from AppManager, else the application
     * object; a null life is ignored.
     */
    public static final void create(Context context,IProxyActivityLife life){
        if(life == null)return;
        if(context==null){
            context = AppManager.getAppManager().currentActivity();
        }
        if(context == null) {
            context = DApplicationLike.app;
        }
        // The tag is the current time in milliseconds and is passed through the Intent to
        // onCreate.
        String tag = "" + System.currentTimeMillis();
        lifeCallBack.put(tag,life);
        Intent intent = new Intent(context,ProxyActivity.class);
        intent.putExtra(ProxyActivity.TAG_LIFE,tag);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
