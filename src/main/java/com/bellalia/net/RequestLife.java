/*
 * Binds requests to an owner such as an Activity, Fragment or plain Context. The owner is read
 * through a weak reference so that alive() can decide whether results are still delivered, and a
 * DcHttpContext supplies the task key. Each request method creates a new HttpRequestTask,
 * registers it with HttpTaskManager under that key when the key is non-empty, and runs it either
 * asynchronously or on the calling thread.
 */
package com.bellalia.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.https.HttpTaskManager;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.router.simpleImpl.DApplicationLike;

import java.lang.ref.WeakReference;

/**
 * 描述:        请求生命周期
 */

public class RequestLife {


    private WeakReference<Object> target;
    /**
     * Always the application object from DApplicationLike, whatever owner is passed in.
     */
    private Context appContext;
    private DcHttpContext httpContext;


    RequestLife(Fragment context) {
        initFragmentContext(context);
        this.httpContext = new SimpleHttpContext(context);
    }

    private void initFragmentContext(Fragment context) {
        this.appContext = DApplicationLike.app;
        this.target = new WeakReference(context);
    }

    RequestLife(Activity context) {
        initActivityContext(context);
        this.httpContext = new SimpleHttpContext(context);
    }

    private void initActivityContext(Activity context) {
        initContext(context);
    }

    RequestLife(Context context) {
        initContext(context);
        this.httpContext = new SimpleHttpContext(context);
    }

    private void initContext(Context context) {
        this.appContext = DApplicationLike.app;
        this.target = new WeakReference(context);
    }

    /**
     * The owner's type decides which initializer runs; for any other object, including null,
     * target and appContext stay null and alive() returns false.
     */
    RequestLife(DcHttpContext context) {
        httpContext = context;
        Object object = context.getHttpContext();
        if (object instanceof Fragment) {
            initFragmentContext((Fragment) object);
        } else if (object instanceof Activity) {
            initActivityContext((Activity) object);
        } else if (object instanceof Context) {
            initContext((Context) object);
        }
    }

    /**
     * An Activity stays alive until it is finishing, a Fragment until it is detached, and any
     * other owner while the weak reference still holds it; a missing or cleared reference gives
     * false.
     */
    public boolean alive() {
        if (target != null) {
            Object t = target.get();
            if (t != null) {
                if (t instanceof Activity) {
                    return !(((Activity) t).isFinishing());
                }
                if (t instanceof Fragment) {
                    return !((Fragment) t).isDetached();
                }
                return true;
            }
        }
        return false;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * 最终交给对应拥有生命周机的对象
     */
    public Object getHttpContext() {
        if (httpContext != null) {
            return httpContext.getHttpContext();
        }
        return null;
    }


    /**
     * The task is registered under the owner's key before it starts, so the manager can find it by
     * that key at once; the task is also returned so the caller can cancel it directly.
     */
    public <T> HttpRequestTask<T> doAsynRequest(RequestBean.Builder bean, final ResponseCallBack<T> callBack) {
        HttpRequestTask<T> httpRequestTask = new HttpRequestTask<>(this, bean);
        if (httpContext != null && !TextUtils.isEmpty(httpContext.getHttpTaskKey())) {
            HttpTaskManager.getInstance().addTaskbyKey(httpContext.getHttpTaskKey(), httpRequestTask);
        }
        httpRequestTask.asynExecute(callBack);
        return httpRequestTask;
    }

    /**
     * Runs on the calling thread and returns the body parsed into the adapter's type.
     */
    public <T> ResponseBean<T> doSynRequest(RequestBean.Builder bean, final RequestBean.TypeAdapter<T> typeAdapter) {
        HttpRequestTask<T> httpRequestTask = new HttpRequestTask(this, bean);
        if (httpContext != null && !TextUtils.isEmpty(httpContext.getHttpTaskKey())) {
            HttpTaskManager.getInstance().addTaskbyKey(httpContext.getHttpTaskKey(), httpRequestTask);
        }
        return httpRequestTask.synExecute(typeAdapter);
    }

    /**
     * Returns the raw body, which may be a cached body, a serialized default error, or null.
     */
    public String doSynRequest(RequestBean.Builder bean) {
        HttpRequestTask httpRequestTask = new HttpRequestTask(this, bean);
        if (httpContext != null && !TextUtils.isEmpty(httpContext.getHttpTaskKey())) {
            HttpTaskManager.getInstance().addTaskbyKey(httpContext.getHttpTaskKey(), httpRequestTask);
        }
        return httpRequestTask.synExecute();
    }
}
