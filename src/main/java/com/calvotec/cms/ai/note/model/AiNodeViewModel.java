/*
 * Holds its own SessionInfo, separate from the session manager, together with the ITS or translate
 * mode choice, which is kept in SPUtils so the next instance restores it. The session name
 * defaults to the creation time formatted with a pattern from string resources. Renaming and
 * finishing are sent to the server keyed by the session's `_id`, and the server's replies are only
 * logged or ignored. Added segments and the audio file name both come from this model's own
 * session.
 */
package com.calvotec.cms.ai.note.model;

import android.app.Activity;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.SPUtils;
import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.common.utils.DcLog;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.IAiNoteView;
import com.calvotec.cms.ai.note.bean.SegmentInfo;
import com.calvotec.cms.ai.note.bean.SessionInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class AiNodeViewModel extends AndroidViewModel {
    private static final String TAG = "AiNodeViewModel";

    private static final String KEY_TYPE = "ai_note_type";


    MutableLiveData<Integer> typeData = new MutableLiveData<>();


    public static final int TYPE_ITS = 0;
    public static final int TYPE_TRANSLATE = 1;


    private IAiNoteView iViews;

    public static final int ITS_CN = 1;
    public static final int ITS_EN = 2;
    public static final String KEY_ITS_SELETED = "language_its_selected";

    public static final int TRANSLATE_CN2EN = 1;
    public static final int TRANSLATE_EN2CN = 2;
    public static final String KEY_TRANSLATE_SELETED = "language_translate_selected";

    private SessionInfo mSessionInfo;
    /**
     * The pattern comes from a string resource read when the model is built, using the device's
     * default locale.
     */
    private SimpleDateFormat titleFormat = new SimpleDateFormat(BellaliaBaseApplication.getApplicationInstance().getResources().getString(R.string.record_auido_session_name), Locale.getDefault());
    private String sessionName;

    public AiNodeViewModel(Activity application, IAiNoteView iViews) {
        super(application.getApplication());
        // Default name is the construction time; it is not sent to the server until setSessionName
        // is called.
        sessionName = titleFormat.format(new Date());
        mSessionInfo = new SessionInfo();
        typeData.setValue(SPUtils.getInstance().getInt(KEY_TYPE, TYPE_ITS));
        this.iViews = iViews;
    }

    public void setCurrentType(int type) {
        // LiveData.setValue must run on the main thread; the value is then persisted for the
        // constructor of the next instance.
        typeData.setValue(type);
        SPUtils.getInstance().put(KEY_TYPE, type);
    }

    public SessionInfo getTranslateSession() {
        return mSessionInfo;
    }

    public int getCurrentType() {
        // Never null, because the constructor always sets a value and setCurrentType only accepts
        // an int.
        return typeData.getValue();
    }


    public SessionInfo createLocalSession() {
        // Builds a new session from a random UUID, the current time in milliseconds and the user
        // id; it does not replace mSessionInfo.
        return new SessionInfo(UUID.randomUUID().toString(), System.currentTimeMillis(), CmsSdk.getUserInfo().getId());
    }

    public void setSessionName(String sessionName) {
        // The local name changes first and stays changed, since the rename callbacks only log or
        // do nothing.
        this.sessionName = sessionName;

        changeTranslateSessionName(mSessionInfo.get_id(), this.sessionName);
    }

    public String getSessionName() {
        return sessionName;
    }


    private void changeTranslateSessionName(String sessionId, String name) {
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/app/changeTranslateSessionName"), new SimpleListener() {
            @Override
            public void onSuccess(String text) {
                super.onSuccess(text);

                DcLog.d(TAG, "changeTranslateSessionName, text: " + text);

            }

            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);

            }
        });

        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", sessionId);
        map.put("name", name);


        request
                .setJsonObject(map)
                .call();

    }

    public void completeSession() {
        // With no session there is nothing to finish, so no request is sent.
        if (mSessionInfo == null) {
            return;
        }

        // Both outcomes are ignored, so a failed finish leaves no trace locally.
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/app/finTranslateSession"), new SimpleListener() {
            @Override
            public void onSuccess(String text) {
                super.onSuccess(text);


            }

            @Override
            public void onError(int code, String errMsg) {
                super.onError(code, errMsg);

            }
        });

        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", mSessionInfo.get_id());


        request
                .setJsonObject(map);

        request.call();
    }


    public String getAudioFullFileName() {

        // The record session id names the file: an id "abc" gives "abc.pcm".
        return mSessionInfo.getRecordSessionId() + ".pcm";
    }

    /**
     * 当前sessionID
     *
     * @return
     */
    public String getCurrentSessionId() {
        return mSessionInfo.getRecordSessionId();
    }

    @Override
    protected void onCleared() {
        super.onCleared();

    }

    public void addFileSegment(SegmentInfo segmentInfo) {
        // Goes to this model's own session, not to the manager's current session.
        mSessionInfo.addSegment(segmentInfo);
    }


}
