/*
 * Shows one saved note session. Two tabs switch the container between a record fragment
 * (FragmentHistoryNoteIts) and a meeting-summary fragment, and two buttons open question and share
 * dialogs for the session. An optional audio track plays through a MediaPlayer. The session id,
 * title, audio URL and creation time arrive as intent extras from start. Playback is driven by
 * mediaPlayer and prepared, and a Handler tick advances playTime every second; each change is
 * pushed to the record fragment, the only registered OnPlayListener.
 */
package com.calvotec.cms.ai.note;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.fragment.AbsNoteFragment;
import com.calvotec.cms.ai.note.fragment.AiQuestionDialog;
import com.calvotec.cms.ai.note.fragment.FragmentHistoryNoteIts;
import com.calvotec.cms.ai.note.fragment.FragmentMeetingSummary;
import com.calvotec.cms.ai.note.fragment.FragmentShareDialog;
import com.calvotec.cms.ai.utils.TimeUtil;
import com.calvotec.cms.ai.widget.HomeTab;

import java.io.IOException;

public class AiNoteHistoryDetailActivity extends TranslucentActivity implements View.OnClickListener {

    /**
     * Message code for the one-second progress tick; it is used both to schedule the tick and to
     * cancel it with removeMessages.
     */
    private static final int WHAT_PLAY_DURATION = 1;
    private static final int DURATION_INTEVAL = 1000;//音频播放进度更新时间间隔

    private ImageView playStatus;
    private MediaPlayer mediaPlayer;
    private String audioUrl;
    /**
     * Elapsed playback in milliseconds, counted by handler ticks rather than read from the player;
     * it is reset to 0 only in stopMediaPlayer.
     */
    private int playTime;
    private String sessionId;
    private String titleStr;

    private FragmentHistoryNoteIts itsFragment;
    private FragmentMeetingSummary summaryFragment;

    private AbsNoteFragment currentNoteFragment;

    private OnPlayListener mPlayListener;

    private boolean seekbarTouch;
    /**
     * Set in onPrepared and cleared on error or stop. startMediaPlayer plays only when it is true,
     * and stopMediaPlayer calls stop only when it is true.
     */
    private boolean prepared;
    /**
     * Total track length in ms from the prepared player; it is 0 before preparation and after a
     * stop.
     */
    private long playDuration;

    /**
     * parseIntentExtra reads these extras back, and changeToItsFragment reads title and createTime
     * again, so the keys here must match those reads.
     */
    public static void start(Context context, String sessionId, String title, String audioUrl, long createTime) {
        Intent intent = new Intent(context, AiNoteHistoryDetailActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("title", title);
        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("createTime", createTime);
        context.startActivity(intent);
    }


    @Override
    protected int contentViewRes() {
        return R.layout.activity_ai_note_history_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which uses audioUrl to decide whether the player rows are
        // shown and whether playback starts on its own.
        parseIntentExtra(getIntent());
        initView();
    }

    private void initView() {
        mHolder.setOnClickListener(R.id.ai_note_history_detail_back, view -> finish());
        playStatus = mHolder.getView(R.id.ai_note_history_detail_play_status);
        playStatus.setOnClickListener(this);

        mHolder.setOnClickListener(R.id.ai_note_history_question, this);
        mHolder.setOnClickListener(R.id.ai_note_history_share, this);
        mHolder.setOnClickListener(R.id.ai_note_history_record, this);
        mHolder.setOnClickListener(R.id.ai_note_history_meeting_summary, this);
        mHolder.setOnClickListener(R.id.ai_note_history_detail_play_status, this);
        mHolder.setVisibility(R.id.ai_note_history_detail_play_layout, TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
        mHolder.setVisibility(R.id.ai_note_history_detail_play_time_layout, TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(audioUrl)) {
            // Starts playback a second after the screen opens. The first startMediaPlayer call
            // only builds and prepares the player; playback begins when onPrepared calls
            // startMediaPlayer again. onDestroy removes this runnable if the screen closes first.
            handler.postDelayed(() -> startMediaPlayer(), 1000);
        }
        // Simulates a tap on the record tab, so the record fragment is selected and shown on
        // entry.
        onClick(mHolder.getView(R.id.ai_note_history_record));
    }

    private void parseIntentExtra(Intent intent) {
        sessionId = intent.getStringExtra("sessionId");
        titleStr = intent.getStringExtra("title");
        audioUrl = intent.getStringExtra("audioUrl");
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        // If setDataSource throws, prepareAsync is never reached and prepared stays false, so
        // later startMediaPlayer calls find a non-null player and only notify the listener.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // With prepared now true, this call starts playback. It notifies the listener
                    // with state 3 before playDuration is set below, so that first notice carries
                    // the previous playDuration (0 on first open); the state 1 notice afterwards
                    // carries the real length.
                    startMediaPlayer();
                    mHolder.setText(R.id.ai_note_history_audio_duration, TimeUtil.millisConvertTime(mp.getDuration()));
                    playDuration = mp.getDuration();
                    // Scheduled again right after startMediaPlayer scheduled it;
                    // sendPlayDurationTimer drops the pending tick first, so only one tick stays
                    // queued.
                    sendPlayDurationTimer();
                    if (mPlayListener != null) {
                        mPlayListener.onPlayStateChanged(1, mp.getDuration());
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopMediaPlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    prepared = false;
                    // Returning false makes MediaPlayer call the completion listener, so an error
                    // ends in stopMediaPlayer and the player is released.
                    return false;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startMediaPlayer() {
        // There are three cases. With no player, one is built and playback waits for onPrepared. A
        // prepared player starts or resumes. A player still preparing, or one that failed, does
        // nothing here. The listener gets state 3 in every case.
        if (mediaPlayer == null) {
            initMediaPlayer();
        } else if (prepared) {
            mediaPlayer.start();
            int duration = mediaPlayer.getDuration();
            mHolder.setText(R.id.ai_note_history_audio_progress, TimeUtil.millisConvertTime(0));
            sendPlayDurationTimer();
            playStatus.setImageResource(R.mipmap.icon_pause_audio);
        }
        if (mPlayListener != null) {
            mPlayListener.onPlayStateChanged(3, playDuration);
        }
    }

    private void pauseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playStatus.setImageResource(R.mipmap.icon_play_audio);
            handler.removeMessages(WHAT_PLAY_DURATION);//暂停恢复的时候重新计时
        }
        if (mPlayListener != null) {
            mPlayListener.onPlayStateChanged(2, playDuration);
        }
    }

    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            // In the MediaPlayer state machine, stop is valid only once the player is prepared; a
            // player still preparing, or one that failed, goes straight to reset and release.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            // Setting the field to null makes the next startMediaPlayer build and prepare a fresh
            // player, so playback restarts from the beginning.
            mediaPlayer = null;
            prepared = false;
            playTime = 0;
            playDuration = 0;
            mHolder.setText(R.id.ai_note_history_audio_progress, TimeUtil.millisConvertTime(playDuration));
            handler.removeMessages(WHAT_PLAY_DURATION);
            playStatus.setImageResource(R.mipmap.icon_play_audio);
        }
        if (mPlayListener != null) {
            // When a player existed, playDuration is already 0 here, so listeners see a zero
            // length after a stop.
            mPlayListener.onPlayStateChanged(3, playDuration);
        }
    }

    //发送播放时间相关的handler对象
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick adds a fixed 1000 ms and schedules the next one, so the count keeps
            // running until pause or stop removes the pending message; e.g. three ticks give a
            // playTime of 3000 passed to millisConvertTime.
            if (msg.what == WHAT_PLAY_DURATION) {
                playTime += DURATION_INTEVAL;
                mHolder.setText(R.id.ai_note_history_audio_progress, TimeUtil.millisConvertTime(playTime));
                sendPlayDurationTimer();
                if (mPlayListener != null) {
                    mPlayListener.onPlayTimeChanged(playTime);
                }
            }
        }
    };

    private void sendPlayDurationTimer() {
        // Removing first keeps at most one tick pending. Without it, the two calls made during
        // onPrepared would queue two ticks, and the count would advance two seconds for every real
        // second.
        handler.removeMessages(WHAT_PLAY_DURATION);
        handler.sendEmptyMessageDelayed(WHAT_PLAY_DURATION, DURATION_INTEVAL);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ai_note_history_detail_play_status) {
            // The play button toggles: a playing player pauses; otherwise playback starts or
            // resumes, or a toast shows when the session has no audio URL.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                pauseMediaPlayer();
            } else {
                if (!TextUtils.isEmpty(audioUrl)) {
                    startMediaPlayer();
                } else {
                    ToastUtils.showLong(R.string.no_audio_url);
                }
            }
        } else if (vId == R.id.ai_note_history_question) {
            AiQuestionDialog.showDialog(getSupportFragmentManager(), sessionId, titleStr);
        } else if (vId == R.id.ai_note_history_share) {
            FragmentShareDialog.showDialog(getSupportFragmentManager(), sessionId, titleStr);
        } else if (vId == R.id.ai_note_history_record || vId == R.id.ai_note_history_meeting_summary) {
            HomeTab meetingSummaryTab = mHolder.getView(R.id.ai_note_history_meeting_summary);
            HomeTab recordTab = mHolder.getView(R.id.ai_note_history_record);
            // Both tabs have their selection set explicitly, so exactly one is highlighted before
            // the matching fragment is shown.
            if (v.getId() == R.id.ai_note_history_record) {
                meetingSummaryTab.setChosen(false);
                recordTab.setChosen(true);
                changeToItsFragment();
            } else if (v.getId() == R.id.ai_note_history_meeting_summary) {
                meetingSummaryTab.setChosen(true);
                recordTab.setChosen(false);
                changeToMeetingSummaryFragment();
            }
        }
    }

    private void changeToItsFragment() {
        // Created once and reused, so its state survives tab switches. Only this fragment is
        // registered as the play listener, so the summary fragment gets no playback callbacks.
        // createTime defaults to 0 when the extra is missing.
        if (itsFragment == null) {
            itsFragment = FragmentHistoryNoteIts.newInstance(sessionId, getIntent().getStringExtra("title"), getIntent().getLongExtra("createTime", 0));
            setOnPlayListener(itsFragment);
        }
        changeFragment(itsFragment);
    }

    private void changeToMeetingSummaryFragment() {
        if (summaryFragment == null) {
            summaryFragment = FragmentMeetingSummary.newInstance(sessionId);
        }
        changeFragment(summaryFragment);
    }

    private void changeFragment(AbsNoteFragment fragment) {
        if (fragment != null) {
            currentNoteFragment = fragment;
            // Fragment.equals compares identity, so the replace is skipped when the chosen
            // fragment is already in the container, e.g. when the current tab is tapped again.
            if (!fragment.equals(getSupportFragmentManager().findFragmentById(R.id.ai_note_history_fragment_container))) {
                getSupportFragmentManager().beginTransaction().replace(R.id.ai_note_history_fragment_container, fragment).commit();
            }
        }
    }

    private void setOnPlayListener(OnPlayListener listener) {
        mPlayListener = listener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token clears every pending message and runnable, including the delayed auto-start
        // and the progress tick, so none of them runs after destruction; stopMediaPlayer then
        // releases the player.
        handler.removeCallbacksAndMessages(null);
        stopMediaPlayer();
    }

}
