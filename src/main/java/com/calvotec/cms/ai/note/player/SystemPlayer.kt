/*
 * Adapts android.media.MediaPlayer to IMediaPlayer by forwarding calls to a single wrapped
 * instance created with the object. A failed setDataSource is stored instead of thrown, and the
 * next prepare or prepareAsync reports it, either as an IOException or through the error listener.
 * Each listener setter wraps the given listener in a MediaPlayer callback that passes this wrapper
 * rather than the raw player. After destroy, player calls are skipped and the getters return 0.
 */
package com.calvotec.cms.ai.note.player

import android.media.MediaPlayer
import java.io.IOException

/**
 * 系统播放器实现
 */
class SystemPlayer:IMediaPlayer{

    /**
     * Set to null by destroy, and nothing creates it again.
     */
    private var mediaPlayer: MediaPlayer? = MediaPlayer()

    /** Why the data source could not be set; prepare reports it instead of preparing an idle player. */
    private var dataSourceError: Exception? = null

    private var onErrorListener: IMediaPlayer.OnErrorListener? = null

    override fun setDataSource(url: String) {
        // Clearing the previous failure first means a later successful call lets prepare go ahead.
        dataSourceError = null
        try {
            // Failures are printed and kept, and reported when the player is prepared.
            mediaPlayer?.setDataSource(url)
        } catch (e: Exception) {
            e.printStackTrace()
            dataSourceError = e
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
        if (dataSourceError != null) {
            // Reported at once on the calling thread with MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO,
            // and the player is not asked to prepare.
            onErrorListener?.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
            return
        }
        mediaPlayer?.prepareAsync()
    }

    @Throws(IOException::class)
    override fun prepare() {
        // The stored failure becomes the cause of the thrown IOException.
        dataSourceError?.let { throw IOException(it) }
        mediaPlayer?.prepare()
    }

    override fun reset() {
        mediaPlayer?.reset()
    }

    override fun release() {
        mediaPlayer?.release()
    }

    /**
     * Only drops the reference and frees nothing, so release must come first to free the player's
     * resources.
     */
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
        // Does nothing once destroy has cleared the player.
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
        // Also kept in a field so that prepareAsync can report a stored data-source failure
        // itself.
        onErrorListener = listener
        // The listener's Boolean goes back to MediaPlayer, where false makes it also call the
        // completion listener.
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
