/*
 * Base for note fragments, following the same pattern as the audio record base without its
 * service, error listener or loading dialog. It holds an AiNodeViewModel handed in by the caller
 * and forwards note start and play state events from subclasses to optional listeners, ignoring
 * them when none is set. Messages sent to mHandler go to dispathMessage. onDestroyView clears
 * every pending message. setData, setRecordVolume and addNoteItem do nothing unless overridden.
 */
package com.calvotec.cms.ai.note.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.note.NoteItem;
import com.calvotec.cms.ai.note.model.AiNodeViewModel;

import java.util.ArrayList;

public abstract class AbsNoteFragment extends BaseFragment {

    private OnStartNoteEventListener mOnStartNoteEventListener;
    private OnPlayStateListener mOnPlayStateListener;
    protected AiNodeViewModel nodeViewModel;

    /**
     * Every message is passed straight to dispathMessage, whose default does nothing.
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
        // The null token removes all pending callbacks and messages, so none run after the view is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected void dispathMessage(Message msg) {


    }

    protected void notifyStartNoteEvent() {
        if (mOnStartNoteEventListener != null) mOnStartNoteEventListener.onStartNoteEvent();
    }


    protected void notifyPlayState(boolean start) {
        if (mOnPlayStateListener != null) mOnPlayStateListener.onPlayState(start);
    }


    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        this.mOnPlayStateListener = onPlayStateListener;
    }

    public void setNodeViewModel(AiNodeViewModel nodeViewModel) {
        this.nodeViewModel = nodeViewModel;
    }


    public interface OnStartNoteEventListener {
        public void onStartNoteEvent();
    }


    public interface OnPlayStateListener {
        void onPlayState(boolean playing);
    }


    public void setData(ArrayList<NoteItem> notes) {

    }


    public void setRecordVolume(float volume) {

    }

    public void addNoteItem(NoteItem newNode) {

    }


}
