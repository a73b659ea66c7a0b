/*
 * Runs a listener's doInBackground on a shared four-thread pool and hands the outcome back on the
 * main thread, classing failures by exception type. request checks the network first, may show the
 * activity's dialog, and after the work posts a callback that dismisses the dialog and then
 * delivers, unless cancelRequest has marked the listener on this same manager meanwhile. Each
 * getInstance call makes a new manager with its own cancel list, so cancelRequest only reaches
 * requests started through the manager it is called on.
 */
package com.bellalia.common.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs numbered requests for a screen: doInBackground on a worker thread, then on the main thread
 * onIntercept and onSuccess, or onFailure with state -400 (no network), -200 (request failed) or
 * -999 (other error).
 */
public class AsyncTaskManager {
    public static final int STATE_NO_NETWORK = -400;
    public static final int STATE_HTTP_ERROR = -200;
    public static final int STATE_ERROR = -999;

    /**
     * Static, so every manager shares the same four worker threads; further requests wait in the
     * pool's queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    /**
     * Listeners whose results are dropped; locked because callers may add from any thread while
     * the main-thread callback reads it.
     */
    private final List<OnDataListener> cancelled = new ArrayList<>();

    private AsyncTaskManager(Context context) {
        // The context is used only for the network check; the application context is kept when
        // there is one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AsyncTaskManager getInstance(Context context) {
        // A new manager every time, not a shared one.
        return new AsyncTaskManager(context);
    }

    public void request(int requestCode, OnDataListener listener) {
        request(requestCode, true, listener);
    }

    /** showDialog shows the screen's progress dialog while a BellaLiaBaseActivity's request runs. */
    @SuppressWarnings("unchecked")
    public void request(final int requestCode, final boolean showDialog, final OnDataListener listener) {
        if (listener == null) return;
        synchronized (cancelled) {
            // A new request clears an earlier cancel, so results of this and any still-running
            // earlier requests for the same listener are delivered again.
            cancelled.remove(listener);
        }
        if (!NetUtil.checkNetworkEnable(context)) {
            // Without network the failure is reported at once on the calling thread, with a null
            // result, and no work is queued.
            listener.onFailure(requestCode, STATE_NO_NETWORK, null);
            return;
        }
        // The dialog is used only when the listener is itself a BellaLiaBaseActivity; other
        // listeners run without one even when showDialog is true.
        final BellaLiaBaseActivity activity = showDialog && listener instanceof BellaLiaBaseActivity ? (BellaLiaBaseActivity) listener : null;
        if (activity != null) activity.showDilog();
        POOL.execute(() -> {
            Object result = null;
            // 0 means success. A throw leaves result null, so an HttpException from doInBackground
            // ends as onFailure(code, -200, null).
            int state = 0;
            try {
                result = listener.doInBackground(requestCode);
            } catch (HttpException e) {
                state = STATE_HTTP_ERROR;
            } catch (Exception e) {
                // Only Exception subclasses are caught here; HttpException is matched first so it
                // keeps its own state.
                state = STATE_ERROR;
            }
            final Object finalResult = result;
            final int finalState = state;
            MAIN.post(() -> {
                // The dialog is closed before the cancel check, so a cancelled request still
                // dismisses the dialog it opened.
                if (activity != null) activity.dismissDialog();
                synchronized (cancelled) {
                    if (cancelled.contains(listener)) return;
                }
                if (finalState != 0) {
                    listener.onFailure(requestCode, finalState, finalResult);
                } else if (!listener.onIntercept(requestCode, finalResult)) {
                    listener.onSuccess(requestCode, finalResult);
                }
            });
        });
    }

    /** Results of requests started for listener are no longer delivered. */
    public void cancelRequest(Object listener) {
        // Other objects are ignored. The mark stays until this listener's next request on this
        // manager.
        if (!(listener instanceof OnDataListener)) return;
        synchronized (cancelled) {
            cancelled.add((OnDataListener) listener);
        }
    }
}
