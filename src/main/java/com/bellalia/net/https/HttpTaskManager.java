/*
 * Process-wide registry of in-flight HttpRequestTask objects plus the time of the last request per
 * URL. The single map keys one task by its full URL, and a later task for the same URL replaces
 * the earlier one. The list map groups any number of tasks under a caller key. Both maps hold weak
 * references, so tasks can be collected while registered. Cancelling removes the entry first, then
 * calls cancel only on tasks still reachable and not already cancelled.
 */
package com.bellalia.net.https;

import android.text.TextUtils;

import com.bellalia.net.HttpRequestTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpTaskManager {
	// 两次网络请求的最大间隔
	public static final long CACHE_TIME = 10 * 1000;
	/**
	 * Millisecond timestamp of the latest putRequestTime call per URL; unlike the task maps, this
	 * is a plain HashMap.
	 */
	private Map<String, Long> nextRequestTimes = new HashMap<String, Long>();

	private Map<String, List<WeakReference<HttpRequestTask>>> listTaskMap = new ConcurrentHashMap<>();
	private Map<String, WeakReference<HttpRequestTask>> singleTaskMap = new ConcurrentHashMap<>();

	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialisation
	 * makes that creation thread-safe.
	 */
	private static class LazyHolder {
		private static final HttpTaskManager INSTANCE = new HttpTaskManager();
	}

	public static HttpTaskManager getInstance() {
		return LazyHolder.INSTANCE;
	}

	private HttpTaskManager() {
	}

	public List<WeakReference<HttpRequestTask>> removeTaskbyKey(String key) {
		if (listTaskMap.containsKey(key)) {
			return listTaskMap.remove(key);
		}
		return null;
	}
	
	public void putRequestTime(String url) {
		nextRequestTimes.put(url, System.currentTimeMillis());
	}

	public long getRequestTime(String url) {
		Long nextTime = nextRequestTimes.get(url);
		// 0 for an unknown URL makes the elapsed time in readCacheJson huge, so the cache window
		// never applies.
		return nextTime == null ? 0 : nextTime;
	}

	/**
	 * Appends to the existing list for the key; the same task can be added twice.
	 */
	public void addTaskbyKey(String key, HttpRequestTask task) {
		WeakReference<HttpRequestTask> weakTask = new WeakReference<HttpRequestTask>(task);
		if (listTaskMap.containsKey(key)) {
			List<WeakReference<HttpRequestTask>> list = listTaskMap.get(key);
			list.add(weakTask);
			listTaskMap.put(key, list);
		} else {
			List<WeakReference<HttpRequestTask>> list = new ArrayList<>();
			list.add(weakTask);
			listTaskMap.put(key, list);
		}
	}

	public boolean containTaskList(String key) {
		return listTaskMap.containsKey(key);
	}

	public void addTask(HttpRequestTask task) {
		if (task == null || TextUtils.isEmpty(task.getFullUrl())) {
			return;
		}
		WeakReference<HttpRequestTask> weakTask = new WeakReference<HttpRequestTask>(task);
		// A second task with the same URL overwrites the first task's reference.
		singleTaskMap.put(task.getFullUrl(), weakTask);
	}

	public HttpRequestTask removeTask(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		WeakReference<HttpRequestTask> reference = singleTaskMap.remove(url);
		if (reference == null)
			return null;
		// May still be null if the task was already garbage-collected.
		return reference.get();
	}

	public HttpRequestTask removeTask(HttpRequestTask task) {
		if (task == null)
			return null;
		return removeTask(task.getFullUrl());
	}

	public boolean containTask(HttpRequestTask task) {
		return task != null && !TextUtils.isEmpty(task.getFullUrl()) && containTask(task.getFullUrl());
	}

	public boolean containTask(String url) {
		return !TextUtils.isEmpty(url) && singleTaskMap.containsKey(url);
	}

	/**
	 * The entry is removed in every case; true only when a live, not-yet-cancelled task was found
	 * and cancelled.
	 */
	public boolean cancelTask(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		HttpRequestTask task = removeTask(url);
		if (task != null && !task.isCancel()) {
			task.cancel();
			return true;
		}
		return false;
	}

	public boolean cancelTask(HttpRequestTask task) {
		return task != null && cancelTask(task.getFullUrl());
	}
	
	
	public void cancelTaskList(String key){
		if (TextUtils.isEmpty(key)) {
			return;
		}
		List<WeakReference<HttpRequestTask>> listTask = removeTaskbyKey(key);
		if(listTask != null && !listTask.isEmpty()){
			for (WeakReference<HttpRequestTask> wear : listTask) {
				// Skips cleared references and tasks already cancelled.
				if(wear != null && wear.get() != null && !wear.get().isCancel()){
					wear.get().cancel();
				}
			}
		}
	}
	

	public void cancelAllSingle() {
		if (singleTaskMap.isEmpty())
			return;
		// cancelTask removes entries during this loop; ConcurrentHashMap iterators allow that. A
		// cleared reference passes null, and cancelTask returns false for it.
		for (WeakReference<HttpRequestTask> task : singleTaskMap.values()) {
			if (task == null)
				continue;

			cancelTask(task.get());
		}
	}

	public void cancelAllList() {
		if (listTaskMap.isEmpty())
			return;
		// cancelTaskList removes each key while its entry is being iterated, which
		// ConcurrentHashMap permits.
		for (Map.Entry<String, List<WeakReference<HttpRequestTask>>> entry : listTaskMap
				.entrySet()) {
			cancelTaskList(entry.getKey());
		}
	}

	public void cancelAll() {
		cancelAllSingle();
		cancelAllList();
	}
}
