/*
 * Runs a live speech-translation screen. Tapping start first creates a server session; only on
 * success does recording begin. A background thread then reads microphone PCM, pushes each frame
 * to XunfeiV2WsManager, appends it to a per-session .pcm file and feeds the volume to the wave
 * view. Recognized sentences arrive as XunfeiEvent on the main thread. They are shown as source
 * text in the lower list, and each finished sentence is sent to an SSE translate endpoint whose
 * streamed reply fills the upper list. mItemList, mCurItem and mTranslateSession are shared by
 * these steps, and leaving with back hands the recorded file to an upload service.
 */
package com.calvotec.cms.ai.translate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.DcToastUtil;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.SimpleSseListener;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.entity.OaiMsg;
import com.calvotec.cms.ai.entity.event.XunfeiEvent;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.translate.bean.CreateSessionResp;
import com.calvotec.cms.ai.utils.AppUtil;
import com.calvotec.cms.ai.utils.AudioRecordHandler;
import com.calvotec.cms.ai.utils.SoundUtil;
import com.calvotec.cms.ai.utils.TimeUtil;
import com.calvotec.cms.ai.widget.WaveBg;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mHolder and mThis are not declared here, so they come from TranslucentActivity; contentViewRes
 * supplies the layout that the views below are looked up in.
 */
public class TranslatePrettyActivity extends TranslucentActivity {
    private static final String TAG = TranslatePrettyActivity.class.getSimpleName();

    /**
     * Ordered sentences shown by both adapters. An item is appended once, when its first
     * recognized text arrives, and the list is emptied by stopTranslate.
     */
    private final List<TranslateItem> mItemList = new ArrayList<>();

    private ListView lvUp;
    private ListView lvDown;
    private ResultUpAdapter mUpAdapter; // 显示译文的adapter
    private ResultDownAdapter mDownAdapter; // 显示原文的adapter
    /**
     * Toggled by switchRotate; when true, only the upper list is drawn rotated 180 degrees.
     */
    private boolean mRotateUp;

    /**
     * Null until a session request succeeds or saved state restores it. Its id names the pcm file
     * and is sent with each sentence, and its duration is the base for audio timestamps.
     */
    private CreateSessionResp mTranslateSession;

    /**
     * Volatile because stopRecord writes it on the main thread while the recording thread reads it
     * in its loop.
     */
    private volatile boolean mStopRecordFlag;

    /**
     * The most recently started recording thread. The loop also checks identity against this
     * field, because startRecord resets the stop flag to false; without that check an older thread
     * still running would keep reading.
     */
    private Thread mRecordThread;

    /**
     * Sentence currently being recognized; empty text means it has not yet been added to
     * mItemList.
     */
    private TranslateItem mCurItem = new TranslateItem("");
    /**
     * elapsedRealtime at the latest recording start; -1 means recording never started, and then no
     * end timestamp is computed.
     */
    private long startRecordTime = -1;

    /**
     * A转B模式
     */
    private int mMode;
    /**
     * Receives the current volume from the recording thread through runOnUiThread, and is reset to
     * zero by stopRecord.
     */
    private WaveBg vWave;
    /**
     * Session audio time captured at the last onPause while translating; onSaveInstanceState
     * copies it into the session before saving.
     */
    private long pauseTimeDuration;
    /**
     * Set true by startRecord and false only by stopTranslate, so onPause does not clear it and
     * onResume uses it to restart recording.
     */
    private boolean transationing;
    private AnimatorSet recordingAnimatorSet;

    /**
     * One AI summary: its creation time in milliseconds and the text streamed so far.
     */
    private static class SummaryHistoryInfo {
        private long time;
        private String content;
    }

    /**
     * Earlier summaries that received content, kept in memory only and drawn into each newly
     * opened summary dialog.
     */
    private ArrayList<SummaryHistoryInfo> summaryHistoryList = new ArrayList<>();
    /**
     * Last summary dialog opened; sseSummary captures it when a request starts.
     */
    private Dialog dSummary;

    private SummaryHistoryInfo currentSummaryInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮, translate时不要降低亮度
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setStatusBarColor(Color.parseColor("#122227"));


        mUpAdapter = new ResultUpAdapter(mThis);
        mDownAdapter = new ResultDownAdapter(mThis);
        lvUp = findViewById(R.id.lv_up);
        lvDown = findViewById(R.id.lv_down);
        lvUp.setAdapter(mUpAdapter);
        lvDown.setAdapter(mDownAdapter);

        findViewById(R.id.layout_translate).setOnClickListener(this::showModeDialog);
        findViewById(R.id.btn_rotate).setOnClickListener(this::switchRotate);
        findViewById(R.id.btn_ai_summary).setOnClickListener(this::showSummaryDialog);
        findViewById(R.id.btn_more).setOnClickListener(v -> startActivity(new Intent(this, TranslateHistoryActivity.class)));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        vWave = findViewById(R.id.v_wave);

        // Draws the mode labels for the initial mMode of 0 before any user choice.
        refreshMode();

        AppUtil.reqWsUrl();

        // The start button only shows loading and asks for a session; recording starts later from
        // the success callback, never directly here.
        mHolder.setOnClickListener(R.id.translate_click_start, view -> {
            showLoadingDialog();
            startTranslateSession();
        });
        mHolder.setOnClickListener(R.id.translate_recording, view -> stopTranslate());
    }

    /**
     * 开始转译，开始录音
     */
    private void startTranslate() {
        // Called only after mTranslateSession holds a session with a non-empty id, which the
        // recording thread needs for its file name.
        mHolder.setVisibility(R.id.translate_click_start, View.GONE);
        mHolder.setVisibility(R.id.btn_rotate, View.VISIBLE);
        mHolder.setVisibility(R.id.translate_recording, View.VISIBLE);
        mHolder.setVisibility(R.id.btn_ai_summary, View.VISIBLE);
        startRecord();
        XunfeiV2WsManager.getInstance().onResume();
        vWave.setFillBtm(true);
        startReocrdingAnimation();
    }

    /**
     * 结束转译，停止录音
     */
    private void stopTranslate() {
        mHolder.setVisibility(R.id.translate_click_start, View.VISIBLE);
        mHolder.setVisibility(R.id.btn_rotate, View.GONE);
        mHolder.setVisibility(R.id.btn_ai_summary, View.GONE);
        mHolder.setVisibility(R.id.translate_recording, View.GONE);
        // Results are dropped and mCurItem is replaced so a new run starts with empty lists;
        // mTranslateSession is kept until the next start request replaces it.
        mItemList.clear();
        mCurItem = new TranslateItem("");
        mUpAdapter.notifyDataSetChanged();
        mDownAdapter.notifyDataSetChanged();
        // stopRecord only raises the flag; the thread exits after its current read and releases
        // the microphone in its finally block.
        stopRecord();
        transationing = false;
        XunfeiV2WsManager.getInstance().onPause();
        vWave.setFillBtm(false);
        // Null when stop runs before any start has created the animation.
        if (recordingAnimatorSet != null) {
            recordingAnimatorSet.cancel();
        }
    }

    /**
     * 录音动画
     */
    private void startReocrdingAnimation() {
        View target = mHolder.getView(R.id.translate_recording);
        // Pulses the recording button: alpha 1 to 0.3 and scale 1 to 0.8, reversing forever, so
        // one full in-and-out cycle takes 1600 ms.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.3f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.8f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.8f);

        animatorAlpha.setDuration(800);
        animatorAlpha.setRepeatMode(ObjectAnimator.REVERSE);
        animatorAlpha.setRepeatCount(ObjectAnimator.INFINITE);

        animatorX.setDuration(800);
        animatorX.setRepeatMode(ObjectAnimator.REVERSE);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);

        animatorY.setDuration(800);
        animatorY.setRepeatMode(ObjectAnimator.REVERSE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);

        // AnimatorSet.setDuration applies 800 ms to every child, overriding the durations set
        // above.
        recordingAnimatorSet = new AnimatorSet();
        recordingAnimatorSet.setDuration(800);
        recordingAnimatorSet.playTogether(animatorY, animatorAlpha, animatorX);
        recordingAnimatorSet.start();
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_translate_pretty;
    }

    @Override
    protected void onPause() {
        // Recording is stopped on every pause, so the microphone is released whenever the screen
        // leaves the foreground.
        super.onPause();
        if (transationing) {
            // Audio time already spent in this session plus the time since recording last started.
            // Example: duration 60000 ms, elapsedRealtime 130000, startRecordTime 100000 gives
            // 90000 ms. It is written into the session here and again when state is saved.
            pauseTimeDuration = mTranslateSession.duration + SystemClock.elapsedRealtime() - startRecordTime;
            mTranslateSession.duration = pauseTimeDuration;
        }
        // startRecord resets startRecordTime on resume, so time before the pause is counted only
        // through duration. Example: 90000 ms stored, resume, and a sentence ending 5000 ms later
        // gets endTs 95000.
        stopRecord();
        XunfeiV2WsManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when a translation was running; a stopped screen stays idle.
        if (transationing) {
            startRecord();
            XunfeiV2WsManager.getInstance().onResume();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag, the session and the recording buttons; onResume then restarts
        // recording when transationing is true, and the result list starts empty.
        transationing = savedInstanceState.getBoolean("transationing");
        if (transationing) {
            mHolder.setVisibility(R.id.translate_click_start, View.GONE);
            mHolder.setVisibility(R.id.btn_rotate, View.VISIBLE);
            mHolder.setVisibility(R.id.translate_recording, View.VISIBLE);
            mHolder.setVisibility(R.id.btn_ai_summary, View.VISIBLE);
        }
        // Without saved session data the field stays null, and sseTrans would then request a new
        // session instead of sending.
        if (savedInstanceState.containsKey("sessionInfo")) {
            mTranslateSession = (CreateSessionResp) savedInstanceState.getSerializable("sessionInfo");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("transationing", transationing);
        if (mTranslateSession != null) {
            mTranslateSession.duration = pauseTimeDuration;
            outState.putSerializable("sessionInfo", mTranslateSession);
        }
    }


    /**
     * 显示转译模式
     */
    private void showModeDialog(View view) {
        int maxW = getResources().getDimensionPixelOffset(R.dimen.translate_pop_width);
        // Width is the dimension translate_pop_width; -2 is the wrap-content height.
        PopupWindow mPopupWindow = new PopupWindow(maxW, -2);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_translate_mode, null);
        mPopupWindow.setContentView(contentView);

        View dual = contentView.findViewById(R.id.tv_dual);
        View cn2en = contentView.findViewById(R.id.tv_cn2en);
        View en2cn = contentView.findViewById(R.id.tv_en2cn);
        // Only the view for the current mode is shown activated.
        dual.setActivated(mMode == 0);
        cn2en.setActivated(mMode == 1);
        en2cn.setActivated(mMode == 2);

        View[] vArr = new View[]{dual, cn2en, en2cn};

        // A tap changes the mode and moves the activated state to the tapped view; the popup
        // itself stays open.
        View.OnClickListener l = v -> {
            if (v == dual) {
                changeMode(0);
            } else if (v == cn2en) {
                changeMode(1);
            } else if (v == en2cn) {
                changeMode(2);
            }
            for (View resetView : vArr) {
                resetView.setActivated(resetView == v);
            }
        };
        dual.setOnClickListener(l);
        cn2en.setOnClickListener(l);
        en2cn.setOnClickListener(l);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setTouchable(true);

        // 点击外部消失
        mPopupWindow.setOutsideTouchable(true);
        // Shifts the popup left by half its extra width so it is centered under the anchor.
        // Example: maxW 600 and an anchor 200 wide give -(400)/2 = -200.
        int offX = -(maxW - view.getWidth()) / 2;
        int offY = 0;
        // The arrow is set up below while the popup shows and is restored to down when it is
        // dismissed.
        mPopupWindow.setOnDismissListener(() -> mHolder.setImageResource(R.id.mode_arrow, R.mipmap.icon_arrow_down));
        mPopupWindow.showAsDropDown(view, offX, offY, Gravity.CENTER_HORIZONTAL);
        refreshMode();

        // 箭头向上
        mHolder.setImageResource(R.id.mode_arrow, R.mipmap.icon_arrow_up);
    }

    /**
     * 显示AI智能总结
     */
    private void showSummaryDialog(View view) {
        // Each tap builds a new bottom dialog; dSummary points at it so sseSummary can write into
        // it.
        Dialog dialog = new Dialog(mThis, R.style.DimDialog);
        dialog.setContentView(R.layout.dialog_summary);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(-1, -2);
        dialog.setCanceledOnTouchOutside(true);
        dSummary = dialog;
        dSummary.show();
        // The previous summary is archived before the history is drawn, so it appears in this
        // dialog. Example: the second opening lists the first summary, while the first opening
        // lists none.
        if (currentSummaryInfo != null && !TextUtils.isEmpty(currentSummaryInfo.content)) {
            summaryHistoryList.add(currentSummaryInfo);
        }
        currentSummaryInfo = new SummaryHistoryInfo();
        currentSummaryInfo.time = System.currentTimeMillis();
        String time = TimeUtil.F_HOUR.format(new Date(currentSummaryInfo.time));
        TextView vTs = dialog.findViewById(R.id.summary_time);
        vTs.setText(time);

        setupSummaryHistory();
        TextView tvSummary = dSummary.findViewById(R.id.tv_summary);
        // Centered grey placeholder; the first streamed chunk replaces it, recognized by comparing
        // the text with this same string.
        tvSummary.setGravity(Gravity.CENTER);
        tvSummary.setText(R.string.creating_summary_info);
        tvSummary.setTextColor(Color.parseColor("#726986"));
        sseSummary();
    }

    /**
     * 加载AI总结历史
     */
    private void setupSummaryHistory() {
        LinearLayout root = dSummary.findViewById(R.id.summary_linear);
        for (SummaryHistoryInfo info : summaryHistoryList) {
            View item = LayoutInflater.from(this).inflate(R.layout.layout_translate_summary_history_item, null, false);
            TextView vTime = item.findViewById(R.id.summary_history_time);
            TextView vContent = item.findViewById(R.id.summary_history_content);
            vTime.setText(TimeUtil.F_HOUR.format(new Date(info.time)));
            vContent.setText(info.content);
            root.addView(item, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    /**
     * Only the labels change at once; sseTrans reads mMode when it sends, so a new mode applies to
     * the next finished sentence.
     */
    private void changeMode(int mode) {
        this.mMode = mode;
        refreshMode();
    }

    /**
     * 更新转译模式
     */
    private void refreshMode() {
        TextView tvLeft = findViewById(R.id.tv_mode_left);
        TextView tvRight = findViewById(R.id.tv_mode_right);
        ImageView iv = findViewById(R.id.iv_mode_center);
        if (mMode == 0) {
            tvLeft.setText(getString(R.string.cn));
            tvRight.setText(getString(R.string.en));
            iv.setImageResource(R.drawable.icon_huyi);
        } else if (mMode == 1) {
            tvLeft.setText(getString(R.string.cn));
            tvRight.setText(getString(R.string.en));
            iv.setImageResource(R.drawable.double_arrow);
        } else if (mMode == 2) {
            tvLeft.setText(getString(R.string.en));
            tvRight.setText(getString(R.string.cn));
            iv.setImageResource(R.drawable.double_arrow);
        }
    }

    /**
     * 切换转译界面，如果当前转译界面为正向，则反向；如果当前为反向，则正向。
     */
    private void switchRotate(View view) {
        mRotateUp = !mRotateUp;
        // Only the upper list turns; the lower list keeps its orientation.
        lvUp.setRotation(mRotateUp ? 180 : 0);
    }

    private void startRecord() {
        mStopRecordFlag = false;
        mRecordThread = new Thread() {
            @Override
            public void run() {
                // The buffer is sized to the platform minimum for the sample rate, channel and
                // format from AudioRecordHandler, and one array is reused for every read.
                int bufferSize = AudioRecord.getMinBufferSize(AudioRecordHandler.sampleRateInHz, AudioRecordHandler.channelConfig, AudioRecordHandler.audioFormat);
                AudioRecord mRecord = null;
                FileOutputStream fos = null;
                try {
                    mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioRecordHandler.sampleRateInHz, AudioRecordHandler.channelConfig, AudioRecordHandler.audioFormat, bufferSize);
                    mRecord.startRecording();
                    byte[] buffer = new byte[bufferSize];
                    // The pcm file is named by the session id, so this thread needs
                    // mTranslateSession to be set before startRecord() runs; a null session throws
                    // here and the catch below ends the translation.
                    File pcm = new File(getExternalFilesDir("record"), mTranslateSession.get_id() + ".pcm");
                    // If the file cannot be opened, fos stays null and audio is still streamed and
                    // measured but not saved. The file is opened in append mode, so a resumed
                    // recording adds to the same file.
                    try {
                        fos = new FileOutputStream(pcm, true);
                    } catch (FileNotFoundException e) {

                    }
                    // Ends when stopRecord raises the flag or a newer thread has replaced this one
                    // in mRecordThread.
                    while (!mStopRecordFlag && mRecordThread == this) {
                        mRecord.read(buffer, 0, bufferSize);
                        // Volume is computed per buffer and posted to the UI thread because the
                        // wave view cannot be touched from this thread.
                        float vol = SoundUtil.calcVol(buffer);
                        runOnUiThread(() -> vWave.setCurVolume(vol));
                        XunfeiV2WsManager.getInstance().pushAudioFrame(buffer);
                        if (fos != null) {
                            fos.write(buffer, 0, buffer.length);
                        }
                    }
                } catch (Exception e) {
                    // Errors end the translation and show a toast only if this thread is still
                    // current and was not stopped on purpose; otherwise they stay silent.
                    runOnUiThread(() -> {
                        if (mRecordThread == this && !mStopRecordFlag) {
                            stopTranslate();
                            DcToastUtil.showToast(mThis, String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    // The recorder is stopped and released and the file closed on every exit path;
                    // errors while closing are ignored.
                    try {
                        if (mRecord != null) {
                            mRecord.stop();
                            mRecord.release();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e2) {
                    }
                }
            }
        };
        mRecordThread.start();
        // Set on the main thread right after start, so timestamps count from this moment rather
        // than from the first read.
        startRecordTime = SystemClock.elapsedRealtime();
        transationing = true;
    }

    private void stopRecord() {
        // Zeroes the wave at once instead of waiting for the thread to stop posting volumes.
        vWave.setCurVolume(0);
        mStopRecordFlag = true;
    }

    /**
     * 更新翻译结果listview
     */
    private void updateLv() {
        // The full list is passed to both adapters, and both scroll to their last row so the
        // newest sentence stays visible.
        mUpAdapter.update(mItemList);
        mDownAdapter.update(mItemList);
        lvUp.setSelection(lvUp.getCount() - 1);
        lvDown.setSelection(lvDown.getCount() - 1);
    }

    /**
     * 语音一句话识别，监听到讯飞事件，更新listview，并上传服务端数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventXunfei(XunfeiEvent event) {
        // Translated text from this event is ignored; translations come from the sseTrans stream
        // instead.
        if (event.isTrans) {
            // 返回翻译结果，不处理
            return;
        }

        TranslateItem curItem = mCurItem;
        // The first text of a sentence adds mCurItem to the list once. Later partial results
        // overwrite text on the same object, so the row updates in place and is never duplicated.
        if (TextUtils.isEmpty(curItem.text)) {
            curItem.text = event.text;
            mItemList.add(curItem);
        }
        curItem.text = event.text;
        updateLv();
        if (event.sub_end) {
            DcLog.w(TAG, "end:" + event.text);
            if (startRecordTime != -1) {
                // Example: duration 0, startRecordTime 100000 and elapsedRealtime 104200 give
                // endTs 4200 ms, and the next item then gets startTs 4700.
                curItem.endTs = mTranslateSession.duration + SystemClock.elapsedRealtime() - startRecordTime;
            }
            // The streaming callback keeps this item and appends to its result, even after
            // mCurItem has moved on.
            sseTrans(curItem);
            // A fresh empty item makes the next event start a new row; the first item of a run
            // keeps the default startTs of 0.
            mCurItem = new TranslateItem("");
            mCurItem.startTs = curItem.endTs + 500;
            DcLog.d(TAG, "local startTs:" + mCurItem.startTs + "\t lastduration:" + mTranslateSession.duration);
        } else {
            DcLog.w(TAG, event.text);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Upload only happens when a session with an id exists, since the pcm file is named after
        // that id.
        if (mTranslateSession == null || TextUtils.isEmpty(mTranslateSession.get_id())) {
            return;
        }
        startUploadFile();
    }

    /**
     * 启动service，上传音频文件
     */
    private void startUploadFile() {
        // Nothing is sent when the file is missing, which is the case when recording never wrote a
        // buffer.
        File pcm = new File(getExternalFilesDir("record"), mTranslateSession.get_id() + ".pcm");
        if (!pcm.exists()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.calvotec.ai.service.auido.upload.file");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("file", pcm.getAbsolutePath());
        // setPackage limits the intent to a service in this app; from Android O onward it must be
        // started as a foreground service.
        intent.setPackage(getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * text is the recognized source, result is the translation built chunk by chunk, startTs and
     * endTs are session audio times in ms, and error holds the stream's failure message.
     */
    private class TranslateItem {
        public String text;
        public String result = "";
        public long startTs;
        public long endTs;

        public String error;

        public TranslateItem(String text) {
            this.text = text;
        }
    }

    private class ResultUpAdapter extends CommonAdapterV2<TranslateItem> {
        public ResultUpAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Shows the translation; only the last row is activated to mark the newest sentence.
            ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_trans_pretty_up, position);
            TranslateItem item = getItem(position);
            holder.setText(R.id.tv_content, item.result);
            holder.getView(R.id.tv_content).setActivated(position == getCount() - 1);
            return holder.getConvertView();
        }
    }

    private class ResultDownAdapter extends CommonAdapterV2<TranslateItem> {
        public ResultDownAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Shows the source text with the same row layout and last-row highlight as the upper
            // list.
            ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_trans_pretty_up, position);
            TranslateItem item = getItem(position);
            holder.setText(R.id.tv_content, item.text);
            holder.getView(R.id.tv_content).setActivated(position == getCount() - 1);
            return holder.getConvertView();
        }

    }

    private void startTranslateSession() {
        // Posts an empty JSON body. Success requires a parsable reply with a non-empty id; a parse
        // failure or empty id is routed to onError.
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/app/startTranslateSession"), new SimpleListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // UI work is posted with runOnUiThread because startTranslate touches views and
                // the recorder; the loading dialog closes on both success and error.
                runOnUiThread(() -> {
                    try {
                        CreateSessionResp resp = JSONObject.parseObject(result, CreateSessionResp.class);
                        if (!TextUtils.isEmpty(resp.get_id())) {
                            mTranslateSession = resp;
                            startTranslate();
                            closeLoadingDialog();
                        } else {
                            onError(1, "create translate session faile");
                        }
                    } catch (Exception e) {
                        onError(1, "create translate session faile");
                    }

                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(() -> {
                    DcToastUtil.showToast(mThis, msg);
                    closeLoadingDialog();
                });
            }
        });

        HashMap<String, Object> requestBody = new HashMap<>();
        request.setJsonObject(requestBody);
        request.call();
    }

    // 发送翻译信息
    public void sseTrans(TranslateItem item) {
        // Without a session the sentence is not sent; a new session is requested, and its success
        // starts a new recording.
        if (mTranslateSession == null) {
            startTranslateSession();
            return;
        }
        HashMap requestBody = new HashMap();
        requestBody.put("sessionId", mTranslateSession.get_id());
        requestBody.put("srcText", item.text);
        requestBody.put("audioStartTs", item.startTs);
        requestBody.put("audioEndTs", item.endTs);
        // Sends the mode current at this moment together with the session-relative audio span of
        // the sentence.
        requestBody.put("translateMode", mMode);
        String url = CmsUrl.getUrl("filegpt/app/sseTranslateMsg");
        CommonRequest request = new CommonRequest(url);
        request.setJsonObject(requestBody);
        request.sse(new SimpleSseListener() {
            @Override
            public void onSuccess() {
                super.onSuccess();
            }

            @Override
            public void onMessage(String str) {
                // Chunks are appended in arrival order on the UI thread, then both lists refresh
                // and scroll to the bottom.
                runOnUiThread(() -> {
                    item.result = item.result + str;
                    mUpAdapter.notifyDataSetChanged();
                    mDownAdapter.notifyDataSetChanged();

                    lvUp.setSelection(lvUp.getCount() - 1);
                    lvDown.setSelection(lvDown.getCount() - 1);
                });
            }

            @Override
            public void onError(int code, String errMsg) {
                runOnUiThread(() -> {
                    // The message is only stored on the item and no row shows it.
                    item.error = errMsg;
                });
            }
        });
    }

    public void sseSummary() {
        // Captured so chunks go to the dialog opened for this request, even if dSummary is
        // replaced later.
        Dialog dialog = dSummary;
        if (dialog == null) {
            return;
        }
        String prompt = getString(R.string.translate_system_msg);
        StringBuilder userMsg = new StringBuilder();
        // All source sentences are joined one per line; with no sentences the user message is an
        // empty string.
        for (TranslateItem item : mItemList) {
            userMsg.append(item.text).append("\n");
        }
        DcLog.d(TAG, "summary content:" + userMsg);
        OaiMsg[] msgArr = new OaiMsg[]{
                new OaiMsg("system", prompt),
                new OaiMsg("user", userMsg.toString()),
        };
        HashMap requestBody = new HashMap();
        requestBody.put("msgList", msgArr);
        requestBody.put("type", "5");
        requestBody.put("bizCode", "testGptApp");
        String url = CmsUrl.getUrl("filegpt/t_ai/sseQaV3");
        CommonRequest request = new CommonRequest(url);
        request.setJsonObject(requestBody);
        request.sse(new SimpleSseListener() {
            @Override
            public void onSuccess() {
                super.onSuccess();
            }

            @Override
            public void onMessage(String str) {
                runOnUiThread(() -> {
                    TextView tvSummary = dialog.findViewById(R.id.tv_summary);
                    tvSummary.setGravity(Gravity.START);
                    // The first chunk clears the placeholder and switches the text to the
                    // sel_trans_mode color list; later chunks just append.
                    if (getString(R.string.creating_summary_info).equals(tvSummary.getText().toString())) {
                        tvSummary.setText("");
                        tvSummary.setTextColor(getColorStateList(R.color.sel_trans_mode));
                    }
                    tvSummary.append(str);
                    dialog.findViewById(R.id.summary_label).setVisibility(View.VISIBLE);
                    if (currentSummaryInfo != null) {
                        // Keeps the full text so far, so the next dialog opening can archive this
                        // summary.
                        currentSummaryInfo.content = tvSummary.getText().toString();
                    }
                });
            }

            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);
            }
        });
    }

}
