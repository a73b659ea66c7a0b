package com.calvotec.cms.ai.note.player

import android.media.MediaPlayer
import java.io.IOException

/**
 * 系统播放器实现
 */
class SystemPlayer:IMediaPlayer{

    /**
     * The MediaPlayer is created eagerly and becomes null only in destroy(). After that, every
     * call is a no-op and the getters return 0.
     */
    private var mediaPlayer: MediaPlayer? = MediaPlayer()
    override fun setDataSource(url: String) {
        try {
            // Failures are printed and swallowed, so a bad URL only shows up later as an error
            // from prepare or playback.
            mediaPlayer?.setDataSource(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun start() {
        mediaPlayer?.start()
    }

    override fun pause() {
        mediaPlayer?.pause()
    }

    override fun stop() {
        mediaPlayer?.stop()
    }

    override fun prepareAsync() {
        mediaPlayer?.prepareAsync()
    }

    @Throws(IOException::class)
    override fun prepare() {
        mediaPlayer?.prepare()
    }

    override fun reset() {
        mediaPlayer?.reset()
    }

    override fun release() {
        // release() keeps the reference. Further calls reach a released MediaPlayer until
        // destroy() clears it.
        mediaPlayer?.release()
    }

    override fun destroy() {
        mediaPlayer = null
    }

    override fun seekTo(msec: Int) {
        mediaPlayer?.seekTo(msec)
    }

    override fun getCurrentPosition(): Int {
        return mediaPlayer?.currentPosition ?: 0
    }

    override fun getDuration(): Int {
        return mediaPlayer?.duration ?: 0
    }

    override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener) {
        // Listeners are attached directly to the current MediaPlayer. Registering after destroy()
        // has no effect.
        mediaPlayer?.setOnPreparedListener { mp: MediaPlayer? ->
            listener.onPrepared(
                this@SystemPlayer
            )
        }
    }

    override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener) {
        mediaPlayer?.setOnCompletionListener { mp: MediaPlayer? ->
            listener.onCompletion(
                this@SystemPlayer
            )
        }
    }

    override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener) {
        mediaPlayer?.setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
            listener.onError(
                this@SystemPlayer, what, extra
            )
        }
    }

    override fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener) {
        mediaPlayer?.setOnSeekCompleteListener { mp: MediaPlayer? ->
            listener.onSeekComplete(
                this@SystemPlayer
            )
        }
    }
}
