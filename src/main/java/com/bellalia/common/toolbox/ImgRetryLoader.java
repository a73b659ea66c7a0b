/*
 * Shows an image through Universal Image Loader and, when loading fails, schedules another attempt
 * 500 ms later on a Timer. When the timer fires, it posts a message to a Handler, and the Handler
 * calls showImgWithRetry again with one fewer retry left. The ImageView's tag holds the URL last
 * requested for it, so a retry is dropped if the view has since been bound to a different URL.
 * mRetryMap keeps at most one pending retry per URL. cancelTimer discards all pending retries.
 */
package com.bellalia.common.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 会在加载图片失败时，重试(可配置)
 */
public class ImgRetryLoader {
	private static final int MSG_RELOAD_IMG = 1;

	/**
	 * Carries the view, URL and remaining retry count from the timer thread to the handler.
	 */
	private static class ImageInfo{
		public ImageView iv;
		public String url;
		public int retryTimes;

		public ImageInfo(ImageView iv, String url, int retryTimes){
			this.iv = iv;
			this.url = url;
			this.retryTimes = retryTimes;
		}
	}

	/**
	 * Holds the loader only weakly, so a pending message does not keep it alive; if it was
	 * collected, the message is ignored.
	 */
	private static class ImgHandler extends Handler{
		private WeakReference<ImgRetryLoader> ref;
		public ImgHandler(WeakReference<ImgRetryLoader> ref) {
			this.ref = ref;
		}

		@Override
		public void handleMessage(Message msg) {
			ImgRetryLoader refLoader = ref.get();
			if(null == refLoader){
				return;
			}

			refLoader.handleMsg(msg);
		}
	}

	/**
	 * Maps an image URI to its pending retry task; the entry is removed when the task runs.
	 */
	private HashMap<String,TimerTask> mRetryMap = new HashMap<String, TimerTask>();
	private DisplayImageOptions opts;
	private Timer mTimer;
	private Handler mHandler;

	public ImgRetryLoader(){
		mTimer = new Timer();
		mHandler = new ImgHandler(new WeakReference<ImgRetryLoader>(this));
	}

	public void setOpts(DisplayImageOptions opts){
		this.opts = opts;
	}

	private void handleMsg(Message msg){
		if(msg.what == MSG_RELOAD_IMG){
			ImageInfo ii = (ImageInfo) msg.obj;
			if(null != ii.iv) {
				final Object curTag = ii.iv.getTag();
				// The view was reused for another URL while the retry waited, so reloading the old
				// one would show the wrong image.
				if (!ii.url.equals(curTag)) {
					return;
				}

				// The count drops here: starting at 2 gives fail, retry with 1, fail, retry with
				// 0, fail, stop, so three loads in total.
				showImgWithRetry(ii.iv,ii.url,ii.retryTimes-1);
			}
		}
	}

	/**
	 * 显示带重试功能的图片
	 */
	public void showImgWithRetry(final ImageView iv,final String imgUrl, final int retryTimes){
		// Set before loading so handleMsg can tell whether this view still wants this URL.
		iv.setTag(imgUrl);

		ImageLoader.getInstance().displayImage(imgUrl,iv,opts, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(final String imageUri, final View view, FailReason failReason) {
				if(retryTimes <= 0){
					return;
				}

				// Cancels an earlier pending retry for the same URI so only the newest one runs.
				if(mRetryMap.containsKey(imageUri)){
					TimerTask tt = mRetryMap.get(imageUri);
					tt.cancel();
				}

				TimerTask tt = new TimerTask() {
					@Override
					public void run() {
						mRetryMap.remove(imageUri);
						Message msg = mHandler.obtainMessage(MSG_RELOAD_IMG);
						// Passes the current count unchanged; handleMsg does the decrement.
						msg.obj = new ImageInfo((ImageView) view,imageUri,retryTimes);
						msg.sendToTarget();
					}
				};

				mRetryMap.put(imageUri,tt);

				try {
					// Once cancelTimer has run, schedule throws IllegalStateException, which this
					// catch absorbs.
					mTimer.schedule(tt,500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	/**
	 * A cancelled Timer cannot be reused, so no further retries can be scheduled on this loader.
	 */
	public void cancelTimer(){
		this.mTimer.cancel();
	}
}
