/*
 * Base for fragments that show audio recording and its notes. It holds the AudioRecordSerivce and
 * AiAudioRecordModel that its caller hands in, and turns events raised by subclasses into calls on
 * optional listeners for note start, play state and record errors. Messages sent to mHandler are
 * routed to dispathMessage, and onDestroyView drops any still pending. The data hooks (setData,
 * setRecordDuration, setRecordVolume, addNoteItem, onBindAudioServiceStateChanged) do nothing
 * unless a subclass overrides them. The loading dialog helpers act only when the host activity is
 * a TranslucentActivity.
 */
package com.calvotec.cms.ai.note.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.note.NoteItem;
import com.calvotec.cms.ai.note.model.AiAudioRecordModel;
import com.calvotec.cms.ai.note.service.AudioRecordSerivce;

import java.util.ArrayList;

public abstract class AbsAudioRecordFragment extends BaseFragment {

    private OnStartNoteEventListener mOnStartNoteEventListener;
    private OnPlayStateListener mOnPlayStateListener;
    protected AudioRecordSerivce recordService;
    protected AiAudioRecordModel nodeViewModel;
    private OnRecordErrorListener mOnRecordErrorListener;
    /**
     * Each message delivered to this handler is forwarded to dispathMessage, so subclasses handle
     * messages by overriding that method.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {

            dispathMessage(msg);
        }
    };

    public void setOnStartNoteEventListener(OnStartNoteEventListener onStartNoteEventListener) {
        this.mOnStartNoteEventListener = onStartNoteEventListener;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // A null token matches every callback and message, so nothing queued reaches
        // dispathMessage after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Default does nothing; messages are dropped unless a subclass overrides this.
     */
    protected void dispathMessage(Message msg) {


    }

    /**
     * All notify methods check for a listener first; with none set, the event is silently dropped.
     */
    protected void notifyStartNoteEvent() {
        if (mOnStartNoteEventListener != null) mOnStartNoteEventListener.onStartNoteEvent();
    }


    protected void notifyPlayState(boolean start) {
        if (mOnPlayStateListener != null) mOnPlayStateListener.onPlayState(start);
    }


    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        this.mOnPlayStateListener = onPlayStateListener;
    }

    public void setNodeViewModel(AiAudioRecordModel nodeViewModel) {
        this.nodeViewModel = nodeViewModel;
    }

    protected void showLoadingDialog() {

        // The getActivity check comes first because requireActivity throws when the fragment is
        // detached; when detached, both dialog helpers return without doing anything.
        if (getActivity() == null) return;
        FragmentActivity activity = requireActivity();
        if (activity instanceof TranslucentActivity) {
            ((TranslucentActivity) activity).showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {

        if (getActivity() == null) return;
        FragmentActivity activity = requireActivity();
        if (activity instanceof TranslucentActivity) {
            ((TranslucentActivity) activity).closeLoadingDialog();
        }
    }


    public interface OnStartNoteEventListener {
        public void onStartNoteEvent();
    }


    public interface OnPlayStateListener {
        void onPlayState(boolean playing);
    }

    public void setRecordService(AudioRecordSerivce service, Boolean playing) {

        // Only the service is stored here; subclasses reach it through recordService.
        this.recordService = service;
    }

    public void onBindAudioServiceStateChanged(boolean onBind) {
    }

    public void setData(ArrayList<NoteItem> notes) {

    }

    public void setRecordDuration(long duration) {

    }

    public void setRecordVolume(float volume) {

    }

    public void addNoteItem(NoteItem newNode) {

    }


    public interface OnRecordErrorListener {

        /**
         * Code 1, delivered to onError through notifyRecordError.
         */
        public static final int ERROR_RECORD_EMPTY = 1;

        public void onError(int code);
    }

    public void setOnRecordErrorListener(OnRecordErrorListener onRecordErrorListener) {
        mOnRecordErrorListener = onRecordErrorListener;
    }

    protected void notifyRecordError(int code) {

        if (mOnRecordErrorListener != null) mOnRecordErrorListener.onError(code);
    }
}
