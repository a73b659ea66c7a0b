/*
 * Process-wide singleton that runs work either on the Android main thread, through a Handler bound
 * to the main Looper, or on a cached thread pool. Every entry point rejects a null task with a
 * NullPointerException before scheduling it.
 */
package com.bellalia.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class CommonExecutor {
    /**
     * The holder idiom builds the instance lazily and thread-safely on the first getInstance call,
     * when the JVM initialises this nested class.
     */
    private static class SingletonHolder {
        private static final CommonExecutor sCommonExecutor = new CommonExecutor();
    }
    private Handler mHandler;
    private ExecutorService mExecutorService;
    private CommonExecutor() {
        mHandler = new Handler(Looper.getMainLooper());
        if(mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
    }
    public static CommonExecutor getInstance() {
        return SingletonHolder.sCommonExecutor;
    }

    /**
     * UI线程执行runnable对象
     * @param r
     */
    public void runOnUIThread(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable r can not be null .");
        }
        // On the main thread the task runs synchronously before this method returns; from any
        // other thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {//如果是主线程，立即执行
            r.run();
        } else {//如果是子线程，加入主线程队列
            mHandler.post(r);
        }
    }

    /**
     * UI线程延迟delay毫秒之后执行runnable对象
     * @param r
     * @param delay
     */
    public void runOnUIThread(Runnable r, long delay) {
        if (r == null) {
            throw new NullPointerException("Runnable r can not be null .");
        }
        // The task is always queued, even when called on the main thread, so it never runs inline.
        mHandler.postDelayed(r, delay);
    }
    /**
     * 线程池中执行runnable对象
     * @param r
     */
    public void runTask(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable r can not be null .");
        }
        mExecutorService.execute(r);
    }

    /**
     * 线程池中执行callable对象
     * @param c
     */
    public FutureTask<Boolean> runTask(Callable<Boolean> c){
        if (c == null) {
            throw new NullPointerException("Callable r can not be null .");
        }
        // The caller gets the FutureTask itself and reads the Boolean result through its get
        // method. Exceptions from creating or submitting it are printed rather than rethrown.
        FutureTask<Boolean> ft = null;
        try{
            ft = new FutureTask<>(c);
            mExecutorService.submit(ft);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ft;
    }
    
}
