/*
 * Bound service holding at most one IMediaPlayer, with a small state machine over it. load()
 * always replaces the player, and each player callback first checks that it still belongs to the
 * current player, so late callbacks from a released player are ignored. A start requested while
 * loading is kept in startWhenPrepared and startPosition, and the prepared callback carries it
 * out. Listeners sit in a copy-on-write list, so they may add or remove themselves while being
 * notified. Position and duration read as zero while preparing, without asking the player.
 */
package com.calvotec.cms.ai.note.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.calvotec.cms.ai.note.player.ExoPlayerImp;
import com.calvotec.cms.ai.note.player.IMediaPlayer;
import com.calvotec.cms.ai.note.player.SystemPlayer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bound playback service for a note's audio. Network URLs play through ExoPlayerImp, local files
 * through SystemPlayer; every state change goes to the registered OnPlayStateListeners.
 */
public class AudioMediaPlayService extends Service {

    public enum PlayState {
        INIT, PREPERAED, PLAYING, PAUSE, STOP, COMPLETED, ERROR
    }

    public interface OnPlayStateListener {
        void onPlayStateChanged(PlayState state);
    }

    public class PlayerBinder extends Binder {
        public AudioMediaPlayService getService() {
            return AudioMediaPlayService.this;
        }
    }

    private final PlayerBinder binder = new PlayerBinder();
    private final CopyOnWriteArrayList<OnPlayStateListener> listeners = new CopyOnWriteArrayList<>();
    private IMediaPlayer player;
    private PlayState playState = PlayState.INIT;
    private String playUrl;
    private boolean preparing;
    private boolean startWhenPrepared;
    private int startPosition;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    public void addOnPlayStateListener(OnPlayStateListener listener) {
        // Duplicates are ignored so that one listener is never notified twice.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnPlayStateListener(OnPlayStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads the url without playing it; the state becomes PREPERAED once it can play.
     */
    public void init(String url) {
        load(url, false, 0);
    }

    public void start(String url) {
        start(url, 0);
    }

    /**
     * Plays url from posMs. The same url already loaded is only sought and resumed.
     */
    public void start(String url, int posMs) {
        // Reuse needs the same url, a live player and a state that is not idle. A stopped,
        // completed or failed player is loaded again from scratch.
        if (TextUtils.equals(url, playUrl) && player != null && !isIdel()) {
            if (preparing) {
                // While still loading, the latest request wins and is applied once the player is
                // prepared.
                startWhenPrepared = true;
                startPosition = posMs;
                return;
            }
            player.seekTo(posMs);
            player.start();
            setPlayState(PlayState.PLAYING);
            return;
        }
        load(url, true, posMs);
    }

    private void load(String url, boolean autoStart, int posMs) {
        if (TextUtils.isEmpty(url)) return;
        // The old player is released first, so any of its later callbacks fail the mp != player
        // check.
        releasePlayer();
        playUrl = url;
        startWhenPrepared = autoStart;
        startPosition = posMs;
        preparing = true;
        // Chosen by prefix only: any url starting with http, https included, streams, and anything
        // else is treated as a file path.
        player = url.startsWith("http") ? new ExoPlayerImp(this) : new SystemPlayer();
        final IMediaPlayer current = player;
        // ExoPlayerImp also reports prepared when its load completes, which can come before it knows
        // the length; the state changes once the length is known.
        current.setOnPreparedListener(mp -> {
            if (mp != player || !preparing || mp.getDuration() <= 0) return;
            preparing = false;
            setPlayState(PlayState.PREPERAED);
            if (startWhenPrepared) {
                startWhenPrepared = false;
                // A start position of 0 skips the seek.
                if (startPosition > 0) mp.seekTo(startPosition);
                mp.start();
                setPlayState(PlayState.PLAYING);
            }
        });
        current.setOnCompletionListener(mp -> {
            // Completion is ignored while loading and is reported only from PLAYING or PAUSE, so a
            // stopped player never reports COMPLETED.
            if (mp != player || preparing) return;
            if (playState == PlayState.PLAYING || playState == PlayState.PAUSE) {
                setPlayState(PlayState.COMPLETED);
            }
        });
        current.setOnErrorListener((mp, what, extra) -> {
            // Errors from a replaced player are swallowed without changing state.
            if (mp != player) return true;
            preparing = false;
            setPlayState(PlayState.ERROR);
            return true;
        });
        current.setDataSource(url);
        // Set without notifying listeners, so the first state they hear for this load is PREPERAED
        // or ERROR.
        playState = PlayState.INIT;
        current.prepareAsync();
    }

    public void pause() {
        if (player != null && playState == PlayState.PLAYING) {
            player.pause();
            setPlayState(PlayState.PAUSE);
        }
    }

    public void resume() {
        // A player that is prepared but was never started can be resumed as well.
        if (player != null && (playState == PlayState.PAUSE || playState == PlayState.PREPERAED)) {
            player.start();
            setPlayState(PlayState.PLAYING);
        } else if (player != null && preparing) {
            // Resuming while loading turns into an automatic start once the player is prepared.
            startWhenPrepared = true;
        }
    }

    public void stop() {
        startWhenPrepared = false;
        if (player != null && playState != PlayState.STOP) {
            // A player that is still loading is not stopped; it is only released below.
            if (!preparing) player.stop();
            setPlayState(PlayState.STOP);
        }
        releasePlayer();
    }

    public void release() {
        // Listeners are dropped and the state is reset without any notification.
        listeners.clear();
        releasePlayer();
        playState = PlayState.INIT;
    }

    private void releasePlayer() {
        if (player != null) {
            IMediaPlayer old = player;
            player = null;
            // player is cleared before release and destroy, so any callback they trigger fails the
            // mp != player check.
            preparing = false;
            old.release();
            old.destroy();
        }
    }

    public void seekTo(int msec) {
        // Negative positions clamp to 0. Seeks made while loading are dropped.
        if (player != null && !preparing) player.seekTo(Math.max(0, msec));
    }

    public boolean isPlaying() {
        return playState == PlayState.PLAYING;
    }

    public boolean isPaused() {
        return playState == PlayState.PAUSE;
    }

    /**
     * Idle means nothing is loaded or playing: not yet started, stopped, completed or failed.
     */
    public boolean isIdel() {
        // A player that is still loading is never idle, even though its state is INIT.
        return player == null || (!preparing && (playState == PlayState.INIT || playState == PlayState.STOP
                || playState == PlayState.COMPLETED || playState == PlayState.ERROR));
    }

    public int getCurrentPosition() {
        return player == null || preparing ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null || preparing ? 0 : player.getDuration();
    }

    public PlayState getPlayState() {
        return playState;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    private void setPlayState(PlayState state) {
        playState = state;
        for (OnPlayStateListener listener : listeners) {
            listener.onPlayStateChanged(state);
        }
    }
}
