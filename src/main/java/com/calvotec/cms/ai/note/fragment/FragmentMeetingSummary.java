/*
 * Shows the meeting summary for one session. The session id put in the arguments by newInstance is
 * read back in onCreate. On view creation the fragment either shows a summary it already holds or
 * shows the loading view and requests one. The request callbacks run their view work on the UI
 * thread. Success stores the parsed response and fills the content text; an error hides loading
 * and shows the empty view. historyInfo lives as long as the fragment instance, so a recreated
 * view reuses a loaded summary instead of fetching again.
 */
package com.calvotec.cms.ai.note.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.lib.R;

import java.util.HashMap;

public class FragmentMeetingSummary extends AbsNoteFragment{

    /**
     * Read from the arguments in onCreate and sent as the only request parameter; stays null if no
     * arguments were set.
     */
    private String sessionId;

    /**
     * Null until a response parses; onViewCreated uses it to choose between fetching and showing.
     */
    private SummaryHistoryInfo historyInfo;

    /**
     * The id goes into the arguments bundle rather than a field, so it is restored when the system
     * recreates the fragment.
     */
    public static FragmentMeetingSummary newInstance(String sessionId){
        FragmentMeetingSummary summary = new FragmentMeetingSummary();
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        summary.setArguments(args);
        return summary;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString("sessionId");
        }
    }

    @Override
    public int getLayoutId(){
        return R.layout.fragment_ai_note_meeting_summary;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No loaded summary yet: show loading, hide the empty view from any earlier failure, and
        // request it.
        if (historyInfo == null) {
            mHolder.setVisibility(R.id.ai_note_meeting_summary_loading, View.VISIBLE);
            mHolder.setVisibility(R.id.ai_note_meeting_summary_empty, View.GONE);
            fetchMeetingSummary();
        } else {
            mHolder.setVisibility(R.id.ai_note_meeting_summary_loading, View.GONE);
            mHolder.setText(R.id.ai_note_meeting_summary_content, historyInfo.summary);
        }
    }

    /**
     * The listener is passed to the constructor, so it is attached before call() starts the
     * request.
     */
    private void fetchMeetingSummary(){
        CommonRequest commonRequest = new CommonRequest(CmsUrl.getUrl("filegpt/app/getTranslateSession"), new SimpleListener() {
            @Override
            public void onSuccess(String info) {
                super.onSuccess(info);
                // A null parse result changes nothing, so the loading view stays visible and
                // historyInfo stays null.
                SummaryHistoryInfo response = JSONObject.parseObject(info, SummaryHistoryInfo.class);
                if (response != null) {
                    // The field is written inside the UI-thread block, the same thread on which
                    // onViewCreated reads it.
                    runOnUiThread(() ->{
                        historyInfo = response;
                        mHolder.setVisibility(R.id.ai_note_meeting_summary_loading, View.GONE);
                        mHolder.setText(R.id.ai_note_meeting_summary_content, response.summary);
                    });
                }
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                runOnUiThread(() ->{
                    mHolder.setVisibility(R.id.ai_note_meeting_summary_loading, View.GONE);
                    mHolder.setVisibility(R.id.ai_note_meeting_summary_empty, View.VISIBLE);
                });
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        commonRequest.setJsonObject(params).call();
    }

    /**
     * Public fields that fastjson fills by matching names in the response; only summary is read in
     * this fragment.
     */
    public static class SummaryHistoryInfo {

        public String _id;
        public String name;
        public int sessionType;
        public String audioUrl;
        public String summary;
        public long createTime;
        public long updateTime;
        public int finState;
        public String userId;
    }

}
