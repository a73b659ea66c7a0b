/*
 * Live note screen showing the editable session name, the time the view was set up, and a list of
 * transcribed note items. initView sets up the views and schedules WHAT_START_NOTE one second
 * later. When dispathMessage receives that message it swaps the start placeholder for the list and
 * calls notifyStartNoteEvent. Items arrive one at a time through addNoteItem or all at once
 * through setData. Both write to noteList, which the adapter reads directly, and both scroll to
 * the last entry. Pressing done, go or enter in the title field writes the name back to the view
 * model.
 */
package com.calvotec.cms.ai.note.fragment;

import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.NoteItem;
import com.calvotec.cms.ai.note.model.AiNodeViewModel;
import com.calvotec.cms.ai.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FragmentNoteIts extends AbsNoteFragment {

    /**
     * Message code sent through mHandler and checked in dispathMessage; START_INTERVAL is its
     * delay in milliseconds.
     */
    private static final int WHAT_START_NOTE = 1;
    private static final int START_INTERVAL = 1000;

    private RecyclerView mNoteRecycleView;
    private NoteAdapter mNoteAdapter;
    private EditText mSessionNameEdit;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_its;
    }

    /**
     * Minute-precision format in the device locale, used once for the header time.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * The adapter has no list of its own and reads this field by position and count, so whatever
     * list is assigned here is what gets shown.
     */
    private ArrayList<NoteItem> noteList = new ArrayList<>();

    @Override
    public void setNodeViewModel(AiNodeViewModel aiNodeViewModel) {
        super.setNodeViewModel(aiNodeViewModel);
        // mHolder is null when the view model arrives before the view exists; initView then copies
        // the name in.
        if (mHolder != null) mHolder.setText(R.id.fragment_its_title, aiNodeViewModel.getSessionName());
    }

    @Override
    protected void initView() {
        super.initView();
        mSessionNameEdit = (EditText) mHolder.getView(R.id.fragment_its_title);
        // The header time is taken once, when the view is set up, and never updated.
        mHolder.setText(R.id.fragment_its_time, timeFormat.format(new Date()));
        if (nodeViewModel != null) {
            mHolder.setText(R.id.fragment_its_title, nodeViewModel.getSessionName());
        }
        mNoteAdapter = new NoteAdapter();
        mNoteRecycleView = (RecyclerView) mHolder.getView(R.id.fragment_its_recycle);
        // After 1000 ms mHandler delivers WHAT_START_NOTE to dispathMessage, which starts the
        // note.
        mHandler.sendEmptyMessageDelayed(WHAT_START_NOTE, START_INTERVAL);
        mNoteRecycleView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        mNoteRecycleView.setAdapter(mNoteAdapter);
        mSessionNameEdit.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        // setRawInputType replaces the type passed to the keyboard with a text class and
        // person-name variation, leaving the key listener from setInputType as it is.
        mSessionNameEdit.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // Done, go, or a hardware enter key-down all commit the name. Returning true consumes the
        // event. nodeViewModel must be non-null by the time the user presses one of these.
        mSessionNameEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                nodeViewModel.setSessionName(mSessionNameEdit.getText().toString());
                mSessionNameEdit.clearFocus();
                KeyboardUtils.hideSoftInput(mSessionNameEdit);
                return true;
            }
            return false;
        });
    }

    @Override
    protected void dispathMessage(Message msg) {
        // Only WHAT_START_NOTE is handled; other message codes are ignored.
        if (msg.what == WHAT_START_NOTE) {
            mHolder.setVisibility(R.id.fragment_its_start_speaker, View.GONE);
            mHolder.setVisibility(R.id.fragment_its_recycle, View.VISIBLE);
            notifyStartNoteEvent();
        }
    }

    @Override
    public void addNoteItem(NoteItem item) {
        // Needs initView to have run, since mNoteAdapter and mNoteRecycleView are dereferenced
        // without a null check.
        super.addNoteItem(item);
        // The new item is appended to this fragment's list and shown at its last index.
        noteList.add(item);
        // Only the new row is announced. For example, appending to a list of 4 items inserts and
        // scrolls to position 4.
        mNoteAdapter.notifyItemInserted(noteList.size() - 1);
        mNoteRecycleView.smoothScrollToPosition(noteList.size() - 1);
    }

    @Override
    public void setData(ArrayList<NoteItem> list) {
        super.setData(list);
        // The caller's list is used by reference, not copied, so later addNoteItem calls also add
        // to that same list.
        this.noteList = list;
        // Before initView only the reference is stored; the adapter created later reads it on
        // first layout.
        if (mNoteAdapter != null) {
            mNoteAdapter.notifyDataSetChanged();
            // Skip scrolling an empty list, where size minus one would be -1.
            if (!noteList.isEmpty()) {
                mNoteRecycleView.smoothScrollToPosition(noteList.size() - 1);
            }
        }
    }


    /**
     * Binds rows straight from the enclosing fragment's noteList, so it never holds a stale copy.
     */
    private class NoteAdapter extends RecyclerView.Adapter<FragmentNoteIts.ViewHolder> {

        @NonNull
        @Override
        public FragmentNoteIts.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FragmentNoteIts.ViewHolder(LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_note_its_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FragmentNoteIts.ViewHolder holder, int position) {
            holder.bindItem(noteList.get(position));
        }

        @Override
        public int getItemCount() {
            return noteList.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView speakerNumberTv;
        private TextView durationTv;
        private TextView nameTv;
        private TextView contentTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            speakerNumberTv = itemView.findViewById(R.id.tv_ai_note_its_speaker_number);
            durationTv = itemView.findViewById(R.id.tv_ai_note_its_duration);
            nameTv = itemView.findViewById(R.id.tv_ai_note_its_name);
            contentTv = itemView.findViewById(R.id.tv_ai_note_its_content);
        }

        public void bindItem(NoteItem item) {
            speakerNumberTv.setText(item.speakerNumber);
            // Duration is end minus start timestamp, formatted by TimeUtil. For example, startTs
            // 1000 and endTs 4500 give 3500 ms.
            durationTv.setText(TimeUtil.millisConvertTime(item.endTs - item.startTs));
            nameTv.setText(item.speaker);
            contentTv.setText(item.text);
        }
    }
}
