/*
 * Shows the transcript entries of one session and highlights the entry matching the current
 * playback time. newInstance stores the session id, title and start time as arguments;
 * onViewCreated sets up the list, fills the header and fetches entries when none are loaded. The
 * fetch posts the session id, sorts the result by audio start time and swaps it in on the UI
 * thread. Playback callbacks move playPosition through scrollToPlayPostion, and the adapter styles
 * the row at that position differently.
 */
package com.calvotec.cms.ai.note.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.OnPlayListener;
import com.calvotec.cms.ai.translate.bean.TranslateDetailResp;
import com.calvotec.cms.ai.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FragmentHistoryNoteIts extends AbsNoteFragment implements OnPlayListener {
    private String sessionId;
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole after a successful fetch rather than mutated; the adapter reads this
     * field directly.
     */
    private List<TranslateDetailResp> detailList = new ArrayList<>();
    private DetailAdapter detailAdapter;
    private long playDuration;
    /**
     * Starts at 0, so the first row is drawn highlighted before any playback event arrives.
     */
    private int playPosition =0;

    public static FragmentHistoryNoteIts newInstance(String sessionId, String title, long startTime) {
        FragmentHistoryNoteIts fragmentHistoryNoteIts = new FragmentHistoryNoteIts();
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putString("title", title);
        args.putLong("createTime", startTime);
        fragmentHistoryNoteIts.setArguments(args);
        return fragmentHistoryNoteIts;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sessionId = arguments.getString("sessionId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_note_its;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = mHolder.getView(R.id.ai_note_history_ist_recycle);
        detailAdapter = new DetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, including the last, gets a 29 dp bottom gap.
                outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, getResources().getDisplayMetrics());
            }
        });
        recyclerView.setAdapter(detailAdapter);
        // Skipping the fetch when entries exist avoids a second request if the view is recreated
        // while the fragment keeps its data.
        if (detailList.isEmpty()) {
            fetchHistoryDetailInfo();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            mHolder.setText(R.id.ai_note_history_ist_title, arguments.getString("title"));
            // A missing createTime falls back to 0, which is formatted as the epoch date.
            long createTime = arguments.getLong("createTime", 0);
            mHolder.setText(R.id.ai_note_history_ist_time, TimeUtil.F_DATE_TIME_2.format(new Date(createTime)));

        }
    }


    /**
     * Linear scan returning the first entry whose start is at or before the time and whose end is
     * at or after it; with [0,3000] and [3000,6000], a time of 3000 gives index 0, and a time in a
     * gap gives -1.
     */
    private int findPositionByPlayDuration(long videoCurrentSecond) {
        for (int i = 0; i < detailList.size(); i++) {
            TranslateDetailResp translateDetailResp = detailList.get(i);

            if (translateDetailResp.getAudioEndTs() >= videoCurrentSecond && translateDetailResp.getAudioStartTs() <= videoCurrentSecond
                    && videoCurrentSecond <= translateDetailResp.getAudioEndTs()) {
                return i;
            }
        }

        return -1;
    }

    private void fetchHistoryDetailInfo() {
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/app/translateMsgList"), new SimpleListener() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);


                // Sorting by start time puts the list in audio order, which keeps the first-match
                // lookup consistent with what is shown.
                List<TranslateDetailResp> list = JSONArray.parseArray(data, TranslateDetailResp.class);
                Collections.sort(list, (o1, o2) -> {
                    if (o1.getAudioStartTs() < o2.getAudioStartTs()) {
                        return -1;
                    } else if (o1.getAudioStartTs() > o2.getAudioStartTs()) {
                        return 1;
                    }
                    return 0;
                });
                // Adapter changes must happen on the UI thread; an empty response leaves the
                // current list untouched.
                runOnUiThread(() -> {
                    try {

                        if (!list.isEmpty()) {
                            detailList = list;

                            detailAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }

                });
            }

            @Override
            public void onError(int errCode, String message) {
                super.onError(errCode, message);
            }
        });
        // The request body carries only the session id read in onCreate.
        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        request.setJsonObject(params).call();

    }

    public void scrollToPlayPostion(long videoCurrentSecond) {
        // The time is shifted back by 2500 and clamped at zero before lookup, so 4000 searches at
        // 1500 and 1000 searches at 0.
        videoCurrentSecond = videoCurrentSecond - 2500;
        if (videoCurrentSecond < 0) {
            videoCurrentSecond = 0;
        }
        int nextPosition = findPositionByPlayDuration(videoCurrentSecond);

        // Nothing changes when no entry covers the time or it is already highlighted; otherwise
        // both old and new rows are rebound so only one stays styled.
        if (nextPosition != -1 && nextPosition != playPosition) {
            int old = playPosition;
            playPosition = nextPosition;
            detailAdapter.notifyItemChanged(old);
            detailAdapter.notifyItemChanged(playPosition);
            recyclerView.smoothScrollToPosition(playPosition);


        }
    }

    @Override
    public void onPlayTimeChanged(long current) {
        scrollToPlayPostion(current);

    }

    @Override
    public void onPlayStateChanged(int state, long totalDuration) {
        // State 1 stores the total and highlights the entry covering time 0; state 3 resets
        // position and duration without rebinding rows.
        switch (state) {
            case 1:
                playDuration = totalDuration;

                scrollToPlayPostion(0);

                break;
            case 3:
                playPosition = 0;
                playDuration = 0;
                break;
        }
    }

    private class DetailAdapter extends RecyclerView.Adapter<DetailHolder> {


        @NonNull
        @Override
        public DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DetailHolder(LayoutInflater.from(mThis).inflate(R.layout.layout_ai_note_history_its_item, parent, false));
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
        private TextView sourcText;
        private TextView destText;
        private TextView speakerNumberTv;
        private TextView durationTv;
        private TextView nameTv;

        public DetailHolder(@NonNull View itemView) {
            super(itemView);
            sourcText = itemView.findViewById(R.id.tv_ai_note_history_detail_source);
            destText = itemView.findViewById(R.id.tv_ai_note_history_detail_dest);
            speakerNumberTv = itemView.findViewById(R.id.tv_ai_note_history_detail_speaker_number);
            durationTv = itemView.findViewById(R.id.tv_ai_note_history_detail_duration);
            nameTv = itemView.findViewById(R.id.tv_ai_note_history_detail_name);
        }

        public void bindView(TranslateDetailResp translateDetailResp, int position) {
            sourcText.setText(translateDetailResp.getSrcText());
            destText.setText(translateDetailResp.getResultText());
            speakerNumberTv.setText(translateDetailResp.speakerNumber);
            durationTv.setText(TimeUtil.millisConvertTime(Math.abs(translateDetailResp.getAudioEndTs() - translateDetailResp.getAudioStartTs())));
            // Every row gets the same speaker label, formatted with 1.
            nameTv.setText(requireContext().getString(R.string.speaker, 1));
            // Both branches set color and size, so a recycled row never keeps the highlighted
            // style from a previous binding.
            if (position == playPosition) {
                sourcText.setTextColor(getResources().getColor(R.color.purple_A381FF));
                sourcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                destText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                sourcText.setTextColor(getResources().getColor(R.color.white));
                sourcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                destText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }

    }
}
