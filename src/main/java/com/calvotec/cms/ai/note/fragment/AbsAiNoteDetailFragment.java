package com.calvotec.cms.ai.note.fragment;

import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.note.AudioRecordSessionManager;
import com.calvotec.cms.ai.note.bean.SegmentInfo;
import com.calvotec.cms.ai.note.bean.SessionInfo;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;

/**
 * Base for detail pages sharing the current session, player service and event listener.
 */
public abstract class AbsAiNoteDetailFragment extends BaseFragment {
    private SessionInfo sessionInfo = null;
    protected AudioMediaPlayService playService = null;
    private OnEventListener onEventListener = null;

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    protected AudioMediaPlayService getPlayService() {
        return playService;
    }

    public OnEventListener getOnEventListener() {
        return onEventListener;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public void setPlayMediaService(AudioMediaPlayService service) {
        this.playService = service;
    }

    public void updateSessionInfo(SessionInfo info) {
        this.sessionInfo = info;
    }

    /**
     * True when the live session still has a segment not yet at status 4; false with no session or
     * when it is not in the manager.
     */
    protected boolean hasUploadSegment() {
        if (sessionInfo == null || sessionInfo.getRecordSessionId() == null) return false;
        String sessionId = sessionInfo.getRecordSessionId();
        SessionInfo orgSession = AudioRecordSessionManager.INSTANCE.findSessionById(sessionId);
        if (orgSession != null) {
            for (SegmentInfo segmentInfo : orgSession.getFileSegmentList()) {
                // status 4 marks a finished segment
                if (segmentInfo.status != 4) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returning true consumes the back press; the default lets the host handle it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public interface OnEventListener {
        void onSessionInfoChanged(SessionInfo sessionInfo);
        void onRequestSession();
    }
}
