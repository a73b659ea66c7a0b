/*
 * Shows the messages of one translation session as source and translated text pairs. When the
 * session has an audio URL, it plays that audio and highlights and scrolls to the message at the
 * current playback time. onCreate reads the extras set by start, requests the message list, and
 * builds the views. The first startMediaPlayer call only creates the player and prepares it
 * asynchronously; onPrepared calls it again to begin playback. While audio plays, a handler tick
 * every second advances playDuration, updates the elapsed label and the seek bar, and moves
 * playPosition, which DetailHolder draws larger and in a different color. stopMediaPlayer releases
 * the player and resets state, so the next play builds a new one.
 */
package com.calvotec.cms.ai.translate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.translate.bean.TranslateDetailResp;
import com.calvotec.cms.ai.utils.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Desc 翻译历史记录明细页面
 */
public class TranslateHistoryDetailActivity extends TranslucentActivity implements View.OnClickListener {

    private static final int WHAT_PLAY_DURATION = 1;
    /**
     * Tick interval in milliseconds. playDuration grows by this amount on each tick instead of
     * being read from the player.
     */
    private static final int DURATION_INTEVAL = 1000;

    private DetailAdapter detailAdapter;

    private List<TranslateDetailResp> detailList = new ArrayList<>();
    private String sessionId;
    private String titleStr;
    private String audioUrl;
    /**
     * Index of the highlighted row. -1 means none; it is set to 0 when audio exists and after a
     * stop.
     */
    private int playPosition = -1;
    private int playDuration;
    /**
     * True while the user drags the seek bar, so ticks do not move the thumb under the finger.
     */
    private boolean seekbarTouch;
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until an error or a rebuild; it guards start() and stop(), which need a
     * prepared player.
     */
    private boolean prepared;
    /**
     * The no-argument Handler binds to the looper of the thread that runs the field initializer,
     * which is the thread constructing the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_PLAY_DURATION) {
                playDuration += DURATION_INTEVAL;
                mHolder.setText(R.id.history_detail_play_duration, TimeUtil.millisConvertTime(playDuration));
                if (!seekbarTouch) {
                    seekbar.setProgress(playDuration, true);
                }
                // Each tick posts the next one, so ticking continues until pause, stop or
                // onDestroy removes the pending message.
                sendPlayDurationTimer();

                // Only when the computed row changes are the old and new rows rebound and the list
                // scrolled, so a steady position costs nothing per tick.
                int scrollPosition = findPositionByPlayDuration();
                if (scrollPosition != playPosition) {
                    int oldScrollPosition = playPosition;
                    playPosition = scrollPosition;
                    detailAdapter.notifyItemChanged(oldScrollPosition);
                    detailAdapter.notifyItemChanged(playPosition);
                    recyclerView.smoothScrollToPosition(playPosition);
                }
            }
        }
    };
    private RecyclerView recyclerView;
    private ImageView playStatus;
    private SeekBar seekbar;


    public static void start(Context context, String sessionId, String title, String audioUrl) {
        Intent intent = new Intent(context, TranslateHistoryDetailActivity.class);
        // These keys must match the ones parseIntentExtra reads.
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("title", title);
        intent.putExtra("audioUrl", audioUrl);
        context.startActivity(intent);
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_translate_history_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.parseColor("#122227"));

        // Runs first because fetchHistoryDetailInfo needs sessionId, and initView needs the title
        // and the audio URL.
        parseIntentExtra(getIntent());
        fetchHistoryDetailInfo();
        initView();
    }

    private void initView() {
        mHolder.setText(R.id.history_detail_title, titleStr);
        mHolder.setOnClickListener(R.id.history_detail_back, v -> {
            finish();
        });

        detailAdapter = new DetailAdapter();
        recyclerView = (RecyclerView) mHolder.getView(R.id.history_detail_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 20dp of space below each message row.
                outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20,
                        getResources().getDisplayMetrics()
                );
            }
        });
        recyclerView.setAdapter(detailAdapter);

        playStatus = (ImageView) mHolder.getView(R.id.history_detail_play_status);
        playStatus.setOnClickListener(this);
        seekbar = (SeekBar) mHolder.getView(R.id.history_detail_play_seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekbarTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // The seek bar max is the player duration, so progress is in milliseconds and
                    // becomes the new playDuration directly. If no player exists, the drag only
                    // moves the thumb.
                    playDuration = seekBar.getProgress();
                    // The closest-frame seek mode exists only from API 26; older devices use plain
                    // seekTo.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(playDuration, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(playDuration);
                    }
                    // The tick restarts only while playing; a paused player keeps the new position
                    // until resumed.
                    if (mediaPlayer.isPlaying()) {
                        sendPlayDurationTimer();
                    }
                }
                seekbarTouch = false;
            }
        });

        // The player bar is shown only when the session has audio.
        mHolder.setVisibility(R.id.history_detail_play_layout, !TextUtils.isEmpty(audioUrl) ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(audioUrl)) {
            // Highlights the first row right away. About one second later, the first
            // startMediaPlayer call creates the player, and playback begins once it is prepared.
            // onDestroy cancels this post if the screen closes first.
            playPosition = 0;
            handler.postDelayed(() -> {
                startMediaPlayer();
            }, 1000L);
        }
    }

    private void parseIntentExtra(Intent intent) {
        sessionId = intent.getStringExtra("sessionId");
        titleStr = intent.getStringExtra("title");
        audioUrl = intent.getStringExtra("audioUrl");
    }

    /**
     * prepareAsync returns at once and onPrepared completes the start. If setDataSource throws,
     * mediaPlayer stays assigned but unprepared, so later startMediaPlayer calls do not start it.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        prepared = false;
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    startMediaPlayer();
                }
            });
            // When the audio ends, stopMediaPlayer releases the player and rewinds the UI to the
            // start.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopMediaPlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes the player also report completion, which leads to
                    // stopMediaPlayer and releases it; a failed player is not prepared, so it is
                    // not stopped there.
                    prepared = false;
                    return false;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call builds the player. Later calls with a prepared player start or resume it;
     * after a pause, playDuration and the highlight carry on from where they stopped.
     */
    private void startMediaPlayer() {
        if (mediaPlayer == null) {
            initMediaPlayer();
        } else if (prepared) {
            mediaPlayer.start();

            // getDuration is in milliseconds, which sets the seek bar's unit for
            // onStopTrackingTouch.
            int playLength = mediaPlayer.getDuration();
            seekbar.setMax(playLength);
            mHolder.setText(R.id.history_detail_play_length, TimeUtil.millisConvertTime(playLength));

            sendPlayDurationTimer();

            playStatus.setImageResource(R.drawable.selector_translate_detail_pause);
        }
    }

    private void pauseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playStatus.setImageResource(R.drawable.selector_translate_detail_play);
            // Removing the pending tick freezes playDuration at the paused time.
            handler.removeMessages(WHAT_PLAY_DURATION);
        }
    }

    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            // stop() is called only on a prepared player, as noted in the error listener. reset
            // and release follow for every player, and clearing the field makes the next start
            // rebuild it.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            playDuration = 0;
            // The highlight goes back to row 0.
            playPosition = 0;
            // Rebinds every row so that the old highlight is cleared and row 0 is drawn
            // highlighted.
            detailAdapter.notifyDataSetChanged();
            handler.removeMessages(WHAT_PLAY_DURATION);
            playStatus.setImageResource(R.drawable.selector_translate_detail_play);
        }
    }

    private void sendPlayDurationTimer() {
        // Removing first keeps at most one tick pending, so seeking during playback does not
        // double the tick rate.
        handler.removeMessages(WHAT_PLAY_DURATION);
        handler.sendEmptyMessageDelayed(WHAT_PLAY_DURATION, DURATION_INTEVAL);
    }

    /**
     * Returns the last index from 1 upward whose start time is below playDuration, stopping at the
     * first later start; row 0 is the default, and an empty list gives 0. Example with starts 0,
     * 3000 and 7000: at 5000ms index 1 matches and index 2 ends the loop, giving 1. At exactly
     * 3000ms, index 1 is not below, so the result is 0. This relies on start times rising with the
     * index.
     */
    private int findPositionByPlayDuration() {
        int result = 0;
        for (int i = 1; i < detailList.size(); i++) {
            TranslateDetailResp resp = detailList.get(i);
            if (resp.getAudioStartTs() < playDuration) {
                result = i;
                continue;
            }
            if (resp.getAudioStartTs() > playDuration) {
                return result;
            }

        }
        return result;
    }

    private void fetchHistoryDetailInfo() {
        showLoadingDialog();
        // Posts the session id as a JSON body. A non-empty parsed list replaces detailList, which
        // the adapter reads through the field. Parse exceptions are swallowed, and the dialog
        // closes either way.
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/app/translateMsgList"), new SimpleListener() {

            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                runOnUiThread(() -> {
                    try {
                        List<TranslateDetailResp> detailList = JSONArray.parseArray(body, TranslateDetailResp.class);
                        if (!detailList.isEmpty()) {
                            TranslateHistoryDetailActivity.this.detailList = detailList;
                            detailAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                    closeLoadingDialog();
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(() -> {
                    closeLoadingDialog();
                });
            }
        });

        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", sessionId);
        request.setJsonObject(map).call();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.history_detail_play_status) {
            // The button toggles: it pauses a playing player, otherwise it starts, resumes or
            // first creates one.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                pauseMediaPlayer();
            } else {
                startMediaPlayer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending autoplay post and any tick before the player is released.
        handler.removeCallbacksAndMessages(null);
        stopMediaPlayer();
    }

    private class DetailAdapter extends RecyclerView.Adapter<DetailHolder> {

        @NonNull
        @Override
        public DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mThis).inflate(R.layout.layout_translate_detail_item, parent, false);
            DetailHolder holder = new DetailHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull DetailHolder holder, int position) {
            holder.bindView(detailList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return detailList.size();
        }
    }

    private class DetailHolder extends RecyclerView.ViewHolder {

        private TextView sourcText = itemView.findViewById(R.id.translate_detail_source);
        private TextView destText = itemView.findViewById(R.id.translate_detail_dest);

        public DetailHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Both branches set the color and the size, because recycled holders would otherwise keep
         * another row's highlight. The playing row uses 16sp purple text; other rows use 14sp,
         * with white source text and gray translated text.
         */
        public void bindView(TranslateDetailResp resp, int position) {
            sourcText.setText(resp.getSrcText());
            destText.setText(resp.getResultText());

            if (position == playPosition) {
                sourcText.setTextColor(getResources().getColor(R.color.purple_A381FF));
                destText.setTextColor(getResources().getColor(R.color.purple_A381FF));

                sourcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                destText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                sourcText.setTextColor(getResources().getColor(R.color.white));
                destText.setTextColor(getResources().getColor(R.color.gray_A9A9A9));

                sourcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                destText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }


}
