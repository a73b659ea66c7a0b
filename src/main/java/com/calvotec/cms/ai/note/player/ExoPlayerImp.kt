/*
 * Wraps an ExoPlayer behind IMediaPlayer and runs every call on the player on a private
 * HandlerThread, while listener callbacks are delivered on the main thread. The constructor starts
 * the thread and posts player creation, so each later command is queued behind it in order.
 * Commands such as setDataSource, prepareAsync, start and seekTo are posted, not run, so they
 * return before they take effect. ExoPlayer reports to the analytics listener on that same thread.
 * The listener turns playback states into prepared, seek-complete, completion and error callbacks,
 * and caches the duration and position that the getters read.
 */
package com.calvotec.cms.ai.note.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.bellalia.common.utils.DcLog
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.io.IOException

class ExoPlayerImp(val context: Context):IMediaPlayer{
    private val TAG = "ExoPlayerImp"
    private val mainHandler = Handler(Looper.getMainLooper())  // 主线程用于回调
    /**
     * Named with the creation time so the threads of separate instances can be told apart; it is
     * started in init.
     */
    private var handlerThread = HandlerThread("ExoPlayerImp_" + System.currentTimeMillis())
    /**
     * Assigned in init only after the thread has started, because a Handler needs the thread's
     * looper, which exists only once the thread runs.
     */
    private var playHandler: Handler
    /**
     * Cached position in ms. getCurrentPosition refreshes it on the playback thread, and it is
     * reset to 0 on end or idle.
     */
    private var currentPosition = 0
    /**
     * Duration in ms, stays 0 until the player first reports READY. It is set again on each READY
     * and reset to 0 on end or idle.
     */
    private var duration = 0
    private var player: ExoPlayer? = null

    private var preparedListener: IMediaPlayer.OnPreparedListener? = null
    private var completionListener: IMediaPlayer.OnCompletionListener? = null
    private var errorListener: IMediaPlayer.OnErrorListener? = null
    private var seekCompleteListener: IMediaPlayer.OnSeekCompleteListener? = null
    // Set on the playback thread when a seek is issued, cleared once the player is ready again.
    private var seekPending = false

    /**
     * Called by ExoPlayer on the playback thread; every listener call is reposted to the main
     * thread so listeners may touch the UI.
     */
    private val analyticsListener = object : AnalyticsListener {
        override fun onPlaybackStateChanged(
            eventTime: AnalyticsListener.EventTime,
            state: Int
        ) {
            super.onPlaybackStateChanged(eventTime, state)
            DcLog.d(TAG, "onPlaybackStateChanged: $state")

            when (state) {
                Player.STATE_BUFFERING -> {
                    // 缓冲中
                }

                Player.STATE_READY -> {
                    // The first READY report after seekTo clears the flag and fires onSeekComplete
                    // once, so later READY reports do not repeat it.
                    if (seekPending) {
                        seekPending = false
                        mainHandler.post { seekCompleteListener?.onSeekComplete(this@ExoPlayerImp) }
                    }
                    // 只有在这里才真正可以获取到准确的 duration
                    player?.let {
                        duration = it.duration.toInt()
                        mainHandler.post {  preparedListener?.onPrepared(this@ExoPlayerImp) }

                    }

                }

                Player.STATE_ENDED -> {
                    // 播放结束
                    duration = 0
                    currentPosition = 0
                    mainHandler.post {  completionListener?.onCompletion(this@ExoPlayerImp) }

                }

                // IDLE is reached after stop or an error, and is handled like the end of playback:
                // cached values are cleared and onCompletion is posted.
                Player.STATE_IDLE -> {
                    duration = 0
                    currentPosition = 0
                    mainHandler.post {  completionListener?.onCompletion(this@ExoPlayerImp) }

                }
            }
        }

        override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
            super.onPlayerError(eventTime, error)
            DcLog.d(TAG, "onPlayerError: $error")
            // Playback errors reach the listener with what and extra both 0; the cause itself is
            // only logged.
            mainHandler.post { errorListener?.onError(this@ExoPlayerImp, 0, 0) }
        }

        override fun onLoadCompleted(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData
        ) {
            super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)
            // A finished media load also posts onPrepared, separately from the READY state.
            mainHandler.post { preparedListener?.onPrepared(this@ExoPlayerImp) }
            DcLog.d(TAG, "onLoadCompleted")


        }

        override fun onLoadError(
            eventTime: AnalyticsListener.EventTime,
            loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData,
            error: IOException,
            wasCanceled: Boolean
        ) {
            super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
            DcLog.d(TAG, "onLoadError: $error")
            // Load failures use the same 0, 0 codes as playback errors.
            mainHandler.post { errorListener?.onError(this@ExoPlayerImp, 0, 0) }
        }
    }

    /**
     * Because player creation is posted to the playback thread, the ExoPlayer is built there and
     * bound to that thread's looper.
     */
    init {
        handlerThread.start()
        playHandler = Handler(handlerThread.looper)
        playHandler.post {
            // Allocations are trimmed on reset with 13107200-byte segments. The player buffers at
            // least and at most 50000 ms ahead, starts once 2500 ms are buffered and resumes after
            // a rebuffer at 5000 ms. A byte target of -1 stays unset, so the time thresholds take
            // priority.
            val loadControl: LoadControl = DefaultLoadControl.Builder()
                .setAllocator(DefaultAllocator(true,
                    13107200
                ))
                .setBufferDurationsMs(
                    50000,
                    50000,
                    2500,
                    5000
                )
                .setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).build()

            player = ExoPlayer.Builder(this.context).setLoadControl(loadControl).build()
            player?.addAnalyticsListener(analyticsListener)
        }
    }



    /**
     * Wraps the URL in a progressive source whose data source factory sends a user agent built
     * from the package name. Nothing loads until prepareAsync.
     */
    override fun setDataSource(url: String) {
        playHandler.post {
            val userAgent: String = Util.getUserAgent(context, context.packageName)

            val mediaSource: MediaSource = ProgressiveMediaSource
                .Factory(DefaultDataSourceFactory(context, userAgent))
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)))

            player?.setMediaSource(mediaSource)
        }
    }

    override fun start() {
        playHandler.post {
            // isPlaying is false while paused or not ready, so play() is issued only then; with a
            // null player, null == false is false and the call is skipped.
            if (player?.isPlaying == false) {
                player?.play()
            }
        }
    }

    override fun pause() {
        playHandler.post {
            player?.pause()
        }
    }

    override fun stop() {
        playHandler.post {
            player?.stop()
        }
    }

    /**
     * Posts prepare(), which starts loading the source set by setDataSource; readiness arrives
     * later as a READY report.
     */
    override fun prepareAsync() {
        playHandler.post {

            player?.prepare()
        }
    }

    /**
     * Runs asynchronously like prepareAsync, so it returns before the player is prepared and does
     * not throw the IOException the interface declares.
     */
    override fun prepare() {
        prepareAsync()
    }

    override fun reset() {

    }

    /**
     * Runs after the commands queued before it. Later posted commands see a null player and do
     * nothing, and the thread stays alive until destroy.
     */
    override fun release() {
        playHandler.post {
            // 释放前先移除监听器
            player?.removeAnalyticsListener(analyticsListener)
            player?.release()
            player = null
        }
    }

    override fun seekTo(msec: Int) {
        playHandler.post {
            // The flag is set only when a player exists, so a seek after release never leads to a
            // seek-complete report.
            if (player != null) {
                seekPending = true
            }
            player?.seekTo(msec.toLong())
        }
    }

    /**
     * The refresh is only posted, so the returned value is the one cached by an earlier refresh or
     * reset, not the live position.
     */
    override fun getCurrentPosition(): Int {
        playHandler.post {
            player?.let {
                currentPosition = it.currentPosition.toInt()
            }
        }
        return currentPosition
    }

    override fun getDuration(): Int {
        return duration
    }

    /**
     * After 100 ms on the main thread, this drops pending playback-thread tasks and quits the
     * looper. A release still queued at that point is dropped with the rest, so release has to run
     * before this.
     */
    override fun destroy() {
        // 先移除所有回调
        mainHandler.postDelayed({
            playHandler.removeCallbacksAndMessages(null)
            handlerThread.quit()
        }, 100)
    }

    /**
     * Listener fields are read when the posted main-thread callback runs, so a listener set after
     * an event was posted still receives it.
     */
    override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener) {
        this.preparedListener = listener
    }

    override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener) {
        this.completionListener = listener
    }

    override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener) {
        this.errorListener = listener
    }

    override fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener) {
        this.seekCompleteListener = listener
    }
}
