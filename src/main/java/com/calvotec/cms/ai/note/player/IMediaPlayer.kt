/*
 * Declares a player contract with source, transport, seek and position calls, plus nested
 * single-method listener interfaces for prepared, completion, error and seek-complete events.
 * Implementations call these listeners and pass themselves as the player argument.
 */
package com.calvotec.cms.ai.note.player

import java.io.IOException

interface IMediaPlayer {
    fun setDataSource(url: String)
    fun start()
    fun pause()
    fun stop()
    fun prepareAsync()
    @Throws(IOException::class)
    fun prepare()
    fun reset()
    fun release()
    fun destroy()
    fun seekTo(msec: Int)
    fun getCurrentPosition(): Int
    fun getDuration(): Int

    fun setOnPreparedListener(listener: OnPreparedListener)
    fun setOnCompletionListener(listener: OnCompletionListener)
    fun setOnErrorListener(listener: OnErrorListener)
    fun setOnSeekCompleteListener(listener: OnSeekCompleteListener)

    interface OnPreparedListener {
        fun onPrepared(mp: IMediaPlayer)
    }

    interface OnCompletionListener {
        fun onCompletion(mp: IMediaPlayer)
    }

    interface OnErrorListener {
        fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean
    }

    interface OnSeekCompleteListener {
        fun onSeekComplete(mp: IMediaPlayer)
    }
}
