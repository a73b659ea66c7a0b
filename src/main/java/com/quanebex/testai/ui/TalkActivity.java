/*
 * Runs a voice conversation screen. Once audio permission is granted it starts a chat on the
 * server and, after a random delay, speaks an opening line. It then repeats a cycle: recognize the
 * user's speech, send the text as a streamed question, turn the answer into speech, play it, and
 * listen again. Two input modes share one state model: hold-to-talk, driven by touches on the
 * listen area, and automatic, where recognition restarts itself. changeStatus and
 * changeHandleStatus update the views and the status fields that callbacks read to pick their next
 * step, while sessionId ties each answer to the recognition that asked for it.
 */
package com.quanebex.testai.ui;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.RequesPermission;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.luck.picture.lib.utils.ToastUtils;
import com.quanebex.testai.R;
import com.quanebex.testai.ai.TestAi;
import com.quanebex.testai.entity.CmsChat;
import com.calvotec.cms.ai.entity.event.TalkEvent;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.SimpleSseListener;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.widget.WaveView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class TalkActivity extends TranslucentActivity {
    private static final String TAG = TalkActivity.class.getSimpleName();
    /**
     * WHAT_LOADING triggers the spoken opening line; WHAT_LISTEN_MSG switches the prompt texts to
     * the listening message and clears firstListener.
     */
    private static final int WHAT_LOADING = 1;
    private static final int WHAT_LISTEN_MSG = 2;
    private ViewConfiguration viewConfiguration;
    public static final MediaType MT_JSON = MediaType.get("application/json");

    /**
     * Current conversation phase, written only at the end of changeStatus; recognizer callbacks
     * and onResume branch on it.
     */
    private Status status;
    // 聊天消息
    private CmsChat mChatInfo;
    // The opening line came due before the chat was started; startChat's answer gives it then.
    private boolean openingDue;
    /**
     * Created on the first startRecognizer call, replaced each time initRecognizer runs again, and
     * destroyed in onDestroy.
     */
    private SpeechRecognizer mRecognizer;
    /**
     * Used only for the AudioTrack that PlayRunnable builds.
     */
    private int AUDIO_SAMPLE_RATE = 16000;
    /**
     * Player for the current TTS file; stopAiTalking stops, releases and nulls it.
     */
    private MediaPlayer mPlayer;
    // 手动模式 非手动模式
    private boolean handleMode = true;
    /**
     * IDEL while the talk button is untouched, PRESSED from finger-down, and REMOVE once the
     * finger slides up past the touch slop.
     */
    private HandleStatus handleStatus = HandleStatus.IDEL;
    // 会话id
    private String sessionId = "";
    private boolean handleIsLongPressed = false;
    private WaveView mListenWaveView;
    private WaveView mSpeakWaveView;
    /**
     * Collects recognized text across recognizer restarts during one hold-to-talk press; it is
     * reset on finger-up and after a question is sent.
     */
    private StringBuilder handleModeQuestion = new StringBuilder();
    private PlayRunnable playRunnable;
    /**
     * Raw Y of the last ACTION_DOWN, the reference point for detecting an upward slide.
     */
    private float lastTouchDownY = 0;
    private Visualizer mVisualizer;
    /**
     * True from onBeginOfSpeech until onEndOfSpeech or onError; finger-up uses it to decide
     * whether to show the thinking state right away.
     */
    private boolean recognizing = false;
    /**
     * Counts volume callbacks so that only every other one feeds the listen wave view.
     */
    private int recognizingWaveCount = 0;
    private int speakWaveCount = 0;
    /**
     * While true, entering LISTENING does not overwrite the prompt texts; the first
     * WHAT_LISTEN_MSG clears it.
     */
    private boolean firstListener = true;
    /**
     * Value of the "target" intent extra, passed along in every TalkEvent this screen posts.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewConfiguration = ViewConfiguration.get(this);
        // 检查是否能够录音
        RequesPermission.requseteVrifyAudio(this, (success, deny, never) -> {
            if (success) {
                initView();
                // LOADING schedules the opening line while startChat runs in parallel; openingDue
                // makes whichever finishes last trigger the speech.
                changeStatus(Status.LOADING);
                startChat("talk",null);
            }
        });
        from = getIntent().getStringExtra("target");
    }

    private void initView() {
        mListenWaveView = mHolder.getView(R.id.talk_listen_wave);
        mSpeakWaveView = mHolder.getView(R.id.talk_speak_wave);
        ImageView ivTalkAnim = mHolder.getView(R.id.talk_anim_view);
        Glide.with(this).load(R.drawable.icon_talk_anim).into(ivTalkAnim);
        ((Switch) mHolder.getView(R.id.talk_handle_switch)).setOnCheckedChangeListener((compoundButton, b) -> {
            handleMode = b;
            changeStatus(b ? Status.HANDLE_LISTEN : Status.AUTO_LISTEN);
        });
        mHolder.setOnClickListener(R.id.talk_intercept_speak_layout, view -> {
            stopSession();
        });
        // Returning true consumes every event, so ACTION_UP has to call performClick itself.
        mHolder.setOnTouchListener(R.id.talk_listen_layout, (view, motionEvent) -> {
            float y = motionEvent.getRawY();
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:// 手指按下
                    // Each press starts a fresh recognition with a new sessionId, before any check
                    // on the current status.
                    startRecognizer();
                    view.setPressed(true);
                    handleIsLongPressed = true;
                    lastTouchDownY = y;
                    changeHandleStatus(HandleStatus.PRESSED);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only upward movement counts, because the difference is positive only when y
                    // shrinks. Example: down at 900, move to 850 with a slop of 24 gives 50 > 24,
                    // so REMOVE. Sliding back down afterwards does not restore PRESSED.
                    if (lastTouchDownY - y >
                            viewConfiguration.getScaledTouchSlop()) {//判断是否移动了
                        changeHandleStatus(HandleStatus.REMOVE);
                    }
                    break;
                case MotionEvent.ACTION_UP:// 手指松开
                    handleIsLongPressed = false;
                    view.performClick();
                    view.setPressed(false);
                    // Speech has started and the finger lifted without sliding away, so show
                    // thinking now; onEndOfSpeech sends the collected question.
                    if (recognizing && handleStatus == HandleStatus.PRESSED) {
                        changeStatus(Status.AI_RESPONSE);
                    }
                    // After a slide-away the recognition is cancelled, so nothing is sent, and the
                    // button is reset. After a normal release handleStatus stays PRESSED until
                    // HANDLE_LISTEN resets it.
                    if (handleStatus != HandleStatus.PRESSED) {
                        mRecognizer.cancel();
                        changeHandleStatus(HandleStatus.IDEL);
                    }
                    // Text from an onEndOfSpeech that arrives after this release goes into the new
                    // builder.
                    handleModeQuestion = new StringBuilder();
                    break;
                // Only the press flags are reset here; recognition and handleStatus are left as
                // they were.
                case MotionEvent.ACTION_CANCEL:// 父视图拦截才会激活此
                    handleIsLongPressed = false;
                    view.setPressed(false);
                    break;
            }
            return true;
        });
        // 关闭页面
        mHolder.setOnClickListener(R.id.talk_close,view -> finish());
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_talk;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening, the reply audio and the play thread so that nothing keeps running while
        // the screen is hidden.
        stopRecognizer();
        stopAiTalking();
        stopPlayRunnable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only automatic listening is restarted; other phases wait for their own callbacks or for
        // a touch.
        if (status == Status.AUTO_LISTEN) {
            startRecognizer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recognizer exists only if startRecognizer has run at least once.
        if (mRecognizer != null) {
            mRecognizer.destroy();
        }
    }

    /**
     * IDEL restores the whole hold-to-talk layout, PRESSED shows the release hint and listening
     * animation, and REMOVE only swaps the background and hint text. The field is stored after the
     * views change.
     */
    private void changeHandleStatus(HandleStatus handleStatus) {
        switch (handleStatus) {
            case IDEL:
                mHolder.setVisibility(R.id.talk_press_speeck, View.VISIBLE);
                mHolder.setVisibility(R.id.talk_handle_listen_anim, View.GONE);
                mHolder.setBackgroundRes(R.id.talk_handle_start_speak, R.drawable.selector_talk_start_speak);
                mHolder.setVisibility(R.id.talk_loading_layout, View.GONE);
                mHolder.setVisibility(R.id.talk_listen_layout, View.VISIBLE);
                mHolder.setVisibility(R.id.talk_auto_layout, View.GONE);
                mHolder.getView(R.id.talk_handle_switch).setEnabled(true);
                mHolder.setVisibility(R.id.talk_intercept_speak_layout, View.GONE);
                mHolder.setVisibility(R.id.talk_handle_state_msg, View.GONE);
                mHolder.setVisibility(R.id.talk_handle_start_speak, View.VISIBLE);
                break;
            case PRESSED:
                mHolder.setVisibility(R.id.talk_press_speeck, View.GONE);
                mHolder.setVisibility(R.id.talk_handle_state_msg, View.VISIBLE);
                mHolder.setText(R.id.talk_handle_state_msg, getResources().getString(R.string.talk_listen_alert_msg));
                mHolder.setBackgroundRes(R.id.talk_handle_start_speak, R.drawable.shape_talk_listen_pressed);
                ImageView animView = mHolder.getView(R.id.talk_handle_listen_anim);
                animView.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.icon_press_listen_anim).into(animView);
                break;
            case REMOVE:
                mHolder.setBackgroundRes(R.id.talk_handle_start_speak, R.drawable.shape_talk_listen_remove);
                mHolder.setText(R.id.talk_handle_state_msg, getResources().getString(R.string.leave_hold_of));
                break;
        }
        this.handleStatus = handleStatus;
    }

    /**
     * Each phase shows or hides its own group of layouts and then records the phase. Cases that
     * set no visibility, such as LISTENING and AI_RESPONSE, leave the current layout in place and
     * only change texts.
     */
    private void changeStatus(Status status) {
        switch (status) {
            case INIT:
                break;
            case LOADING:
                Random random = new Random();
                // nextInt(5) returns 0 to 4, so the delay is 2000, 2200, 2400, 2600 or 2800 ms.
                handler.sendEmptyMessageDelayed(WHAT_LOADING, random.nextInt(5) * 200 + 2000);
                mHolder.setVisibility(R.id.talk_listen_layout, View.GONE);
                mHolder.setVisibility(R.id.talk_auto_layout, View.GONE);
                mHolder.getView(R.id.talk_handle_switch).setEnabled(false);
                break;
            case AUTO_LISTEN:
                // Skipping an already listening recognizer keeps its session and sessionId instead
                // of starting a new one.
                if (mRecognizer == null || !mRecognizer.isListening()) {
                    startRecognizer();
                }
                mHolder.setVisibility(R.id.talk_loading_layout, View.GONE);
                mHolder.setVisibility(R.id.talk_listen_layout, View.GONE);
                mHolder.setVisibility(R.id.talk_handle_state_msg, View.GONE);
                mHolder.setVisibility(R.id.talk_auto_layout, View.VISIBLE);
                mHolder.getView(R.id.talk_handle_switch).setEnabled(true);
                mHolder.setVisibility(R.id.talk_intercept_speak_layout, View.GONE);
                break;
            case HANDLE_LISTEN:
                // In hold-to-talk mode, listening resumes only on the next finger-down.
                stopRecognizer();
                changeHandleStatus(HandleStatus.IDEL);
                break;
            case LISTENING:
                // Before the first delayed listen message, the texts set elsewhere are kept.
                if (!firstListener) {
                    mHolder.setText(R.id.talk_auto_mode_alert_text, getResources().getString(R.string.listening));
                    mHolder.setText(R.id.talk_handle_state_msg, getResources().getString(R.string.listening));
                }
                mHolder.setVisibility(R.id.talk_handle_state_msg, View.VISIBLE);
                break;
            case AI_RESPONSE:
                // The talk button stays hidden while the answer is awaited; IDEL in
                // changeHandleStatus shows it again.
                mHolder.setVisibility(R.id.talk_handle_start_speak, View.GONE);
                mHolder.setVisibility(R.id.talk_handle_state_msg, View.VISIBLE);
                mHolder.setText(R.id.talk_auto_mode_alert_text, getResources().getString(R.string.tinking));
                mHolder.setText(R.id.talk_handle_state_msg, getResources().getString(R.string.tinking));
                break;
            case SPEAK:
                mHolder.setVisibility(R.id.talk_loading_layout, View.GONE);
                mHolder.setVisibility(R.id.talk_listen_layout, View.GONE);
                mHolder.setVisibility(R.id.talk_auto_layout, View.GONE);
                // The mode switch is disabled during playback; tapping the intercept layout calls
                // stopSession to cut the reply short.
                mHolder.getView(R.id.talk_handle_switch).setEnabled(false);
                mHolder.setVisibility(R.id.talk_intercept_speak_layout, View.VISIBLE);
                break;
        }
        this.status = status;
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so messages
     * are handled on that thread, the same one runOnUiThread uses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOADING:
                    // 开场白, once the chat is started: what is heard after it is asked in the chat
                    if (mChatInfo == null) {
                        // startChat's success callback sends WHAT_LOADING again once mChatInfo is
                        // set.
                        openingDue = true;
                        break;
                    }
                    makeTts(getResources().getString(R.string.conversation_starter), "", new SimpleListener() {

                        @Override
                        public void onSuccess(String filePath) {
                            super.onSuccess(filePath);
                            // When resumed is false the audio is not played and the loading layout
                            // stays visible.
                            if (!resumed) return;
                            TalkActivity.this.runOnUiThread(() -> {
                                playTts(filePath);
                                mHolder.setVisibility(R.id.talk_loading_layout, View.GONE);
                                mHolder.setVisibility(R.id.talk_speak_wave_frame, View.VISIBLE);
                            });
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            // If the opening line cannot be synthesized, the screen goes straight
                            // to listening.
                            TalkActivity.this.runOnUiThread(() -> gotoListenStatus());
                        }
                    });
                    break;
                case WHAT_LISTEN_MSG:
                    mHolder.setText(R.id.talk_auto_mode_alert_text, getResources().getString(R.string.listening));
                    mHolder.setText(R.id.talk_handle_state_msg, getResources().getString(R.string.listening));
                    firstListener = false;
                    break;
            }
        }
    };

    /**
     * Creates the chat on the server. The parsed CmsChat supplies the chatId for every later
     * sseChat, so no question can be sent before this succeeds. Any failure shows a network error
     * and closes the screen. The optional listener receives the raw response after mChatInfo is
     * set.
     */
    public void startChat(String name, SimpleListener simpleListener) {
        showLoadingDialog();
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onSuccess(String result) {
                CmsChat chat = JSON.parseObject(result, CmsChat.class);
                mChatInfo = chat;
                closeLoadingDialog();
                // openingDue is read and cleared on the handler's thread, where it is also set.
                // Either the opening message sees mChatInfo or this sees openingDue, so the
                // opening line is requested once.
                runOnUiThread(() -> {
                    if (openingDue) {
                        openingDue = false;
                        handler.sendEmptyMessage(WHAT_LOADING);
                    }
                });
                if (simpleListener != null) {
                    simpleListener.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String message) {
                closeLoadingDialog();
                showToast(getResources().getString(R.string.network_error));
                finish();
            }
        };
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/langChain/startChat3"), listener);
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("chatType", "1");
        request.setJsonObject(params)
                .call();
    }

    /**
     * Configures cloud recognition of Mandarin with plain-text results and start and end silence
     * limits. The new instance replaces mRecognizer.
     */
    private void initRecognizer() {
        SpeechRecognizer msr = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
                Log.d(TAG, "sr onInit:" + i);
            }
        });
        //参数配置
        msr.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        msr.setParameter(SpeechConstant.SUBJECT, null);
        msr.setParameter(SpeechConstant.RESULT_TYPE, "plain");
        msr.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        msr.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        msr.setParameter(SpeechConstant.ACCENT, "mandarin");
        msr.setParameter(SpeechConstant.VAD_BOS, "10000");
        msr.setParameter(SpeechConstant.VAD_EOS, "1000");
        msr.setParameter(SpeechConstant.ASR_PTT, "1");
        mRecognizer = msr;
    }

    private void startRecognizer() {
        if (mRecognizer == null) {
            initRecognizer();
        }
        // A new id per recognition; answers tagged with an older id are ignored by sseChat.
        sessionId = UUID.randomUUID().toString();
        mRecognizer.startListening(new RecognizerListener() {
            // Each startRecognizer call builds a new listener, so text starts empty for every
            // recognition and grows over its onResult calls.
            String text = "";

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                recognizingWaveCount++;
                // After onBeginOfSpeech resets the count, the 1st, 3rd, 5th and later odd-numbered
                // callbacks draw, halving the wave updates.
                if (recognizingWaveCount % 2 == 1) {
                    mListenWaveView.addData(bytes, false);
                }
            }

            @Override
            public void onBeginOfSpeech() {
                recognizingWaveCount = 0;
                recognizing = true;
                // Only automatic mode moves to LISTENING; hold-to-talk keeps HANDLE_LISTEN, which
                // onEndOfSpeech uses to pick its branch.
                if (status == Status.AUTO_LISTEN) {
                    changeStatus(Status.LISTENING);
                }
                Log.d(TAG, "sr onBeginOfSpeech:");
            }

            @Override
            public void onEndOfSpeech() {
                Log.d(TAG, "sr onEndOfSpeech:");
                if (status == Status.HANDLE_LISTEN) {
                    handleModeQuestion.append(text);
                    // 如果结束识别里面为空字符并且是按住说话 则重启
                    if (TextUtils.isEmpty(text.trim()) && handleStatus == HandleStatus.PRESSED) {
                        startRecognizer();
                    } else {
                        // With nothing collected, for example after a slide-away, nothing is sent
                        // and the screen stays as it is.
                        if (handleModeQuestion.length() > 0) {
                            changeStatus(Status.AI_RESPONSE);
                            sseChat(handleModeQuestion.toString(), sessionId);
                            handleModeQuestion = new StringBuilder();
                            // The event carries only the latest segment text, not the whole
                            // collected question.
                            EventBus.getDefault().post(new TalkEvent(2,text,from));
                        }
                    }
                } else {
                    // In automatic mode silence simply restarts listening. Otherwise the text is
                    // sent under the sessionId of this recognition.
                    if (TextUtils.isEmpty(text.trim())) {
                        startRecognizer();
                    } else {
                        changeStatus(Status.AI_RESPONSE);
                        sseChat(text, sessionId);
                        EventBus.getDefault().post(new TalkEvent(2,text,from));
                    }
                }
                recognizing = false;
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                Log.d(TAG, "sr onResult:" + recognizerResult.getResultString());
                String resultString = recognizerResult.getResultString();
                // With the plain result type each result is raw text, appended in arrival order.
                text = text + resultString;
            }

            @Override
            public void onError(SpeechError speechError) {
                Log.d(TAG, "sr onError:" + speechError.toString());
                // 10118没有说话
                if (speechError.getErrorCode() == 10118) {
                    // Restarts, with a fresh recognizer, only while still in AUTO_LISTEN; after
                    // onBeginOfSpeech the status is LISTENING, so an error at that stage does not
                    // restart.
                    if (status == Status.AUTO_LISTEN) {
                        initRecognizer();
                        startRecognizer();
                    }
                }
                recognizing = false;
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                Log.d(TAG, "sr onEvent:" + i);
            }
        });
    }

    private void stopRecognizer() {
        if (mRecognizer != null) {
            mRecognizer.stopListening();
        }
    }

    /**
     * Streams one question to the chat given by mChatInfo. Only info events with an "answer" key
     * lead to speech; message and success events only log or post empty runnables. id is the
     * sessionId of the recognition that produced the question.
     */
    @SuppressLint("WrongThread")
    public void sseChat(String question, String id) {
        HashMap<String, String> params = new HashMap<>();
        // Requires mChatInfo, which is set only by a successful startChat.
        params.put("chatId", mChatInfo._id);
        params.put("ai", "5");
        params.put("question", question);
        String url = CmsUrl.getUrl("filegpt/langChain/sseQa");
        CommonRequest request = new CommonRequest(url);
        request.setJsonObject(params);
        request.sse(new SimpleSseListener() {

            @Override
            public void onMessage(String message) {
                runOnUiThread(() -> {
                });
                DcLog.d(TAG, "sse text:" + message);
            }

            @Override
            public void onInfo(String message) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(message);
                if (jsonObject.containsKey("questionMsg")) {
                    // The question message is read but not used.
                    jsonObject.getJSONObject("questionMsg");
                } else if (jsonObject.containsKey("answer")) {
                    // AI内容回复
                    String answer = jsonObject.getString("answer");
                    // Drops answers when a newer recognition has started or stopSession has
                    // cleared sessionId.
                    if (sessionId.equals(id)) {
                        makeTts(answer, id, new SimpleListener() {
                            @Override
                            public void onSuccess(String filePath) {
                                super.onSuccess(filePath);
                                // SPEAK is applied through the handler, even when playback below
                                // is then skipped.
                                handler.post(() -> changeStatus(Status.SPEAK));
                                if (!resumed) return;
                                // Checked again because synthesis takes time, and the session may
                                // have been stopped meanwhile.
                                if (sessionId.equals(id)) {
                                    playTts(filePath);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                super.onError(errorCode, errorMsg);
                                // A synthesis failure resumes listening directly, without changing
                                // status.
                                startRecognizer();
                            }
                        });
                        // The answer event is posted for each answer while the session matches,
                        // whether or not its audio plays.
                        EventBus.getDefault().post(new TalkEvent(1,answer,from));
                    }
                }
                DcLog.d(TAG, "sse info:" + message);
            }

            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                });
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(mThis, message);
                    // A stream error returns to listening only if this question still belongs to
                    // the current session.
                    if (sessionId.equals(id)) {
                        gotoListenStatus();
                    }
                });
            }
        });
    }

    private void makeTts(String text, String sessionId, SimpleListener listener) {
        // On success the listener receives the path of the synthesized audio file.
        TestAi.tts(mThis,text,listener);
    }

    /**
     * Prepares the file synchronously and starts it. On IOException it shows a toast and creates a
     * new recognizer without starting it.
     */
    private void playTts(String filePath) {
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(filePath);
            // createVisualizer sets a new completion listener right after start, and a MediaPlayer
            // keeps only one, so that later listener is the one that runs on completion.
            mPlayer.setOnCompletionListener(mp -> {
                stopVisualizer();
                // 播放完成后 重启录音
                startRecognizer();
                mp.release();
                stopSession();
            });
            mPlayer.prepare();
            mPlayer.start();
            // The visualizer attaches to this player's audio session, so it must be created after
            // the player exists.
            createVisualizer(mPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.play_fail));
            initRecognizer();
        }
    }

    /**
     * Releases the visualizer but keeps the reference; it also hides the speaking wave, so
     * stopAiTalking always clears the wave.
     */
    private void stopVisualizer() {
        if (mVisualizer != null) {
            mVisualizer.release();
        }
        mHolder.setVisibility(R.id.talk_speak_wave_frame, View.GONE);
    }

    private void createVisualizer(MediaPlayer player) {
        mVisualizer = new Visualizer(player.getAudioSessionId());
        // Index 1 of the range is the largest capture size allowed.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        Visualizer.OnDataCaptureListener listener = new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform,
                                              int samplingRate) {
                // Shows the wave frame on the first captured waveform. Any exception while drawing
                // hides the frame instead of propagating.
                View talk_speak_wave_frame = mHolder.getView(R.id.talk_speak_wave_frame);
                try {
                    if (visualizer.getEnabled()) {
                        if (talk_speak_wave_frame.getVisibility() != View.VISIBLE) {
                            talk_speak_wave_frame.setVisibility(View.VISIBLE);
                        }
                        speakWaveCount++;
                        mSpeakWaveView.addData(waveform, true);
                    }
                } catch (Exception e) {
                    talk_speak_wave_frame.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {

            }
        };
        // Captures at half the maximum rate. Both waveform and FFT capture are turned on, but the
        // FFT callback does nothing.
        mVisualizer.setDataCaptureListener(listener, Visualizer.getMaxCaptureRate() / 2, true,
                true);

        mVisualizer.setEnabled(true);
        // On completion the visualizer is disabled and stopSession releases the player and
        // visualizer and returns to listening in the current mode.
        player.setOnCompletionListener(mediaPlayer -> {
            mVisualizer.setEnabled(false);
            stopSession();
        });
    }

    /**
     * Starts a PlayRunnable on a new thread and keeps it in playRunnable, so stopPlayRunnable can
     * end it.
     */
    private void startPlayAnwser(int audioLength) {
        playRunnable = new PlayRunnable(audioLength);
        new Thread(playRunnable).start();
    }

    /**
     * Owns one AudioTrack for 16-bit stereo PCM at AUDIO_SAMPLE_RATE. write pushes bytes while run
     * keeps the track playing until stop is called; run then stops and releases the track on the
     * playing thread.
     */
    class PlayRunnable implements Runnable {

        private AudioTrack audioTrack;

        private int m_out_buf_size;

        /**
         * Set to false by stop, which ends the loop in run.
         */
        private boolean playing = true;

        /**
         * Frame position passed to setNotificationMarkerPosition.
         */
        private int playAudioLength;

        public PlayRunnable(int audioLength) {
            this.playAudioLength = audioLength;
            initAudioTrack();
        }

        @Override
        public void run() {
            audioTrack.play();
            while (playing) {
            }
            releaseAudioTrack();
        }

        private void releaseAudioTrack() {
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
        }

        private void initAudioTrack() {
            // The track buffer is twice the platform minimum for this format.
            m_out_buf_size = AudioTrack.getMinBufferSize(AUDIO_SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(AUDIO_SAMPLE_RATE)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                            .build())
                    .setBufferSizeInBytes(m_out_buf_size * 2)
                    .build();
            // Requests a callback when playback reaches playAudioLength frames; both position
            // callbacks are empty.
            audioTrack.setNotificationMarkerPosition(playAudioLength);
            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack track) {

                }

                @Override
                public void onPeriodicNotification(AudioTrack track) {

                }
            });

        }

        public void write(byte[] buffer) {
            try {
                // Writes the whole buffer; the result, a byte count or a negative error code, is
                // only logged.
                int i = audioTrack.write(buffer, 0, buffer.length);
                DcLog.d(TAG, "audio track write result:" + i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void stop() {
            playing = false;
        }
    }

    /**
     * Conversation phases used by changeStatus. LISTENING applies only in automatic mode, after
     * speech begins.
     */
    private enum Status {
        INIT, LOADING, AUTO_LISTEN, HANDLE_LISTEN, LISTENING, AI_RESPONSE, SPEAK
    }

    /**
     * States of the hold-to-talk button.
     */
    private enum HandleStatus {
        IDEL, PRESSED, REMOVE
    }

    /**
     * Clearing sessionId first makes every pending answer or synthesis for the old session fail
     * its id check.
     */
    private void stopSession() {
        sessionId = "";
        stopAiTalking();
        stopPlayRunnable();
        gotoListenStatus();
    }

    private void gotoListenStatus() {
        if (handleMode) {
            changeStatus(Status.HANDLE_LISTEN);
        } else {
            changeStatus(Status.AUTO_LISTEN);
        }
        // After 1.5 s the prompts switch to the listening text, and firstListener is cleared.
        handler.sendEmptyMessageDelayed(WHAT_LISTEN_MSG, (long) 1500);
    }

    private void stopAiTalking() {
        stopVisualizer();
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopPlayRunnable() {
        if (playRunnable != null) {
            playRunnable.stop();
        }
        // The reference is dropped even when no runnable exists, so a later call does nothing.
        playRunnable = null;
    }

}
