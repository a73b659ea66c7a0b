/*
 * Keeps the subscription and the most recent DownloadInfo, so the subclass's own onComplete, which
 * it must implement, can read the last progress. Errors are only printed.
 */
package com.bellalia.common.upgrade;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an APK download that keeps the latest DownloadInfo for onComplete.
 */
public abstract class DownLoadObserver implements Observer<DownloadInfo> {
    protected Disposable disposable;
    protected DownloadInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
