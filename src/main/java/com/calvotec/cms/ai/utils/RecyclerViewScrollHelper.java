/*
 * Schedules a jump or a smooth scroll to a RecyclerView's last item on the main thread through one
 * shared task, so only the latest request is pending. The smooth flag is read when the task runs,
 * so each scrollToBottom replaces both the delay and the style of any earlier call. destroy drops
 * whatever is still queued.
 */
package com.calvotec.cms.ai.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a chat list at its newest item: scrollToBottom after a delay (smooth or at once);
 * stopScrollToBottom drops a pending scroll, e.g. when the user takes over.
 */
public class RecyclerViewScrollHelper {
    private final RecyclerView recyclerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean smooth;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            // With no adapter or no items there is nothing to scroll to, so a scheduled scroll
            // does nothing.
            if (adapter == null || adapter.getItemCount() == 0) {
                return;
            }
            int last = adapter.getItemCount() - 1;
            if (smooth) {
                recyclerView.smoothScrollToPosition(last);
            } else {
                recyclerView.scrollToPosition(last);
            }
        }
    };

    public RecyclerViewScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void scrollToBottom(long delayMillis, boolean smooth) {
        handler.removeCallbacks(scrollTask);
        this.smooth = smooth;
        // A negative delay counts as zero.
        handler.postDelayed(scrollTask, Math.max(delayMillis, 0));
    }

    public void scrollToBottom(int delayMillis, boolean smooth) {
        scrollToBottom((long) delayMillis, smooth);
    }

    public void stopScrollToBottom() {
        handler.removeCallbacks(scrollTask);
        // This also halts a scroll already in motion, not only one that is pending.
        recyclerView.stopScroll();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
