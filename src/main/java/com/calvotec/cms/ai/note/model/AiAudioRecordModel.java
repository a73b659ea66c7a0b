/*
 * Wraps the current session held by the AudioRecordSessionManager singleton for the recording
 * screen, reading and changing its name, ids and segments rather than keeping session state of its
 * own. createSession asks the manager for a remote session id and reports the result to the caller
 * and to the view, using the attached Activity to reach the UI thread. destroy() clears that
 * Activity, so callbacks that arrive later skip their UI work. It also builds the local recording
 * directory under external "records" storage, caches it, and posts a request for the current
 * session's segment text.
 */
package com.calvotec.cms.ai.note.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.SPUtils;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.DcToastUtil;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.note.AudioRecordSessionManager;
import com.calvotec.cms.ai.note.IAiNoteView;
import com.calvotec.cms.ai.note.bean.SegmentInfo;
import com.calvotec.cms.ai.note.bean.SessionInfo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AiAudioRecordModel extends AndroidViewModel {
    private static final String TAG = "AiNodeViewModel";

    private static final String KEY_TYPE = "ai_note_type";


    MutableLiveData<Integer> typeData = new MutableLiveData<>();

    private Activity attachActivity;

    public static final int TYPE_ITS = 0;
    public static final int TYPE_TRANSLATE = 1;

    private IAiNoteView iViews;

    public static final int ITS_CN = 1;
    public static final int ITS_EN = 2;
    public static final String KEY_ITS_SELETED = "language_its_selected";

    public static final int TRANSLATE_CN2EN = 1;
    public static final int TRANSLATE_EN2CN = 2;
    public static final String KEY_TRANSLATE_SELETED = "language_translate_selected";


    /**
     * Keeps the Activity for UI-thread posts and passes its Application to AndroidViewModel;
     * typeData starts from the KEY_TYPE preference, or TYPE_ITS when none is stored.
     */
    public AiAudioRecordModel(Activity application, IAiNoteView iViews) {
        super(application.getApplication());
        attachActivity = application;
        typeData.setValue(SPUtils.getInstance().getInt(KEY_TYPE, TYPE_ITS));
        this.iViews = iViews;
    }

    /**
     * 是否有sessionId
     *
     * @return
     */
    public boolean hasRemoteSessionId() {
        // Only the remote `_id` counts here; a null or empty id means the server has not yet
        // assigned a session.
        return !TextUtils.isEmpty(AudioRecordSessionManager.INSTANCE.getCurrentSession().get_id());
    }

    public void setSessionName(String name) {
        AudioRecordSessionManager.INSTANCE.setCurrentSessionName(name);
    }

    public boolean hasSetSessionName() {
        return !TextUtils.isEmpty(AudioRecordSessionManager.INSTANCE.getCurrentSession().getName());
    }

    public String getSessionName() {
        String name = AudioRecordSessionManager.INSTANCE.getCurrentSession().getName();
        if (TextUtils.isEmpty(name)) {
            // The fallback title is not saved back to the session, so each call made before a name
            // is set formats the current time again.
            name = AudioRecordSessionManager.getTitleFormat().format(new Date());
        }
        return name;
    }

    /**
     * 这里仅仅只是创建远程的session ID
     */
    public void createSession(SimpleListener completeCallback) {
        // Taken before the request so its record id goes out with it.
        SessionInfo currentSession = AudioRecordSessionManager.INSTANCE.getCurrentSession();

        AudioRecordSessionManager.INSTANCE.requestRemoteSessionInfo(new SimpleListener() {
            @Override
            public void onSuccess(String text) {
                super.onSuccess(text);
                try {

                    // After destroy() neither iViews nor completeCallback.onSuccess is called, so
                    // the caller gets no success notice.
                    if (attachActivity != null) {
                        attachActivity.runOnUiThread(() -> {
                            iViews.createSessionSuccess();
                            completeCallback.onSuccess(text);
                        });
                    }
                } catch (Exception e) {
                    // Only failures raised while posting land here; the lambda runs later on the
                    // UI thread, outside this try.
                    onError(1, "create translate session fail");
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);
                DcLog.d(TAG, "createSession error:" + errMsg);
                // Like onSuccess, the toast is skipped once destroy() has cleared the activity.
                Activity activity = attachActivity;
                if (activity != null) {
                    activity.runOnUiThread(() -> DcToastUtil.showToast(activity, errMsg));
                }

                // Called whether or not an Activity is attached, and on the callback's own thread
                // rather than posted to the UI thread.
                completeCallback.onError(code, errMsg);
            }
        }, currentSession.getRecordId());


    }

    /**
     * 是否已经有一段话了
     *
     * @return
     */
    public boolean hasFileSegment() {
        // True once the current session holds one or more segments.
        return AudioRecordSessionManager.INSTANCE.getCurrentSession().getFileSegmentList().size() > 0;
    }


    private String recordRootDir;

    public String getRecordRootDir() {
        // Computed once from the session current at the first call; later session switches keep
        // the cached path.
        if (TextUtils.isEmpty(recordRootDir)) {
            recordRootDir = getAudioDir(attachActivity, AudioRecordSessionManager.INSTANCE.getCurrentSession().getRecordSessionId());
        }
        return recordRootDir;
    }

    private String recordFullFileName;

    public String getRecordFullFileName() {
        return getAudioFullFileName();
    }


    public static String getAudioDir(Context application, String localSessionId) {
        // App-specific external storage; mkdir creates only this one level.
        File fileDir = application.getExternalFilesDir("records");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        if (TextUtils.isEmpty(localSessionId)) {

            // 没有 sessionId 时生成本地 id 并保存到当前会话
            localSessionId= UUID.randomUUID().toString();
            // Writes the new id into the manager's current session, whichever Context was passed,
            // so later calls reuse the same directory.
            AudioRecordSessionManager.INSTANCE.getCurrentSession().setLocalSessionId(localSessionId);
        }

        // Only the path is built; the session directory itself is not created here.
        File file = new File(fileDir, localSessionId);

        return file.getAbsolutePath();
    }

    public static final String FULL_NAME = "record_file";

    public static String getAudioFullFileName() {
        // Always "record_file.pcm", so recordings of different sessions are told apart only by
        // their directory.
        return FULL_NAME + ".pcm";
    }

    /**
     * 当前sessionID
     *
     * @return
     */
    public String getCurrentSessionId() {
        return AudioRecordSessionManager.INSTANCE.getCurrentSession().getRecordSessionId();
    }

    @Override
    protected void onCleared() {
        super.onCleared();

    }

    public void addFileSegment(SegmentInfo segmentInfo) {
        AudioRecordSessionManager.INSTANCE.getCurrentSession().addSegment(segmentInfo);
    }

    public void updateSegmentInfo(SegmentInfo segmentInfo) {

        // Changes only the first local session whose record session id matches the segment's
        // session id; sessions without a record id are skipped.
        for (SessionInfo sessionInfo : AudioRecordSessionManager.INSTANCE.getLocalSessionList()) {
            if (TextUtils.isEmpty(sessionInfo.getRecordSessionId())//
                    || !sessionInfo.getRecordSessionId().equals(segmentInfo.getSessionId())) {
                continue;
            }
            if (segmentInfo.getStatus() == 4) {

                // Status 4 removes and status -2 appends; both find or compare segments through
                // SegmentInfo equality.
                sessionInfo.getFileSegmentList().remove(segmentInfo);
            } else if (segmentInfo.getStatus() == -2) {
                sessionInfo.getFileSegmentList().add(segmentInfo);
            } else {
                List<SegmentInfo> fileSegmentList = sessionInfo.getFileSegmentList();
                int index = fileSegmentList.indexOf(segmentInfo);
                if (index != -1) {
                    fileSegmentList.remove(index);
                    // Replaces the segment in place, keeping its order: for [a, b, c] and an
                    // updated b', indexOf gives 1, b is removed, and b' is inserted at 1, giving
                    // [a, b', c]. A segment not in the list is ignored.
                    fileSegmentList.add(index, segmentInfo);
                }

            }

            break;
        }
    }


    /**
     * 请求当前会话的分段文本
     */
    public void requestSessionSegmentText(SimpleListener iCallback) {
        // POSTs a JSON body whose meetingChatId is the current session's remote `_id`; the reply
        // goes straight to iCallback.
        CommonRequest request = new CommonRequest(
                CmsUrl.getUrl("ai-huiji/meetingChat/splitRecordList"), iCallback
        );
        HashMap<String, Object> map = new HashMap<>();
        map.put("meetingChatId", AudioRecordSessionManager.INSTANCE.getCurrentSession().get_id());

        request.setJsonObject(map);
        request.setMethod("POST");
        request.call();

    }

    public void setRecordId(String recordId) {

        // The cached recordRootDir is not reset when the session changes.
        AudioRecordSessionManager.changeSessionById(recordId);

    }

    public void destroy() {
        // From here on, createSession callbacks skip the view update and the toast.
        attachActivity = null;
    }
}
