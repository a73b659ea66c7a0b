/*
 * Base activity whose onCreate sets the layout, binds mHolder and registers with the default
 * EventBus only when a subclass declares @Subscribe methods. onDestroy undoes just that
 * registration. The dialog and toast helpers switch to the UI thread, so background callbacks can
 * call them directly.
 */
package com.calvotec.cms.ai.base;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bellalia.common.BellaLiaBaseAppCompatActivity;
import com.bellalia.common.adapter.ViewHolder;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's screens: a transparent status bar, the layout from contentViewRes() bound to
 * mHolder, a loading dialog and toasts callable from any thread, and EventBus registration from
 * onCreate to onDestroy for screens that have @Subscribe methods (so a screen in the background,
 * such as login while DingTalk is open, still gets its events).
 */
public abstract class TranslucentActivity extends BellaLiaBaseAppCompatActivity {

    protected TranslucentActivity mThis = this;
    public ViewHolder mHolder;
    /**
     * True between onResume and onPause.
     */
    protected boolean resumed;
    private boolean subscribed;

    @LayoutRes
    protected abstract int contentViewRes();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(contentViewRes());
        mHolder = ViewHolder.get(this, findViewById(android.R.id.content));
        // subscribed is true only when this call did the registering, so onDestroy never
        // unregisters a registration made elsewhere.
        subscribed = hasSubscriberMethod() && !EventBus.getDefault().isRegistered(this);
        if (subscribed) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscriberMethod() {
        // Walks from the runtime class up to, but not including, TranslucentActivity.
        // getDeclaredMethods includes private methods, so a private @Subscribe method also counts.
        for (Class<?> c = getClass(); c != TranslucentActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        if (subscribed) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showLoadingDialog() {
        runOnUiThread(() -> {
            // The check runs on the UI thread when the posted work executes, so a screen that
            // finished in between shows no dialog.
            if (!isFinishing() && !isDestroyed()) {
                showDilog();
            }
        });
    }

    public void closeLoadingDialog() {
        runOnUiThread(this::dismissDialog);
    }

    protected void showToast(String msg) {
        // msg is captured by the lambda, so the toast can be requested from any thread.
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show());
    }
}
