/*
 * Shows a list of past translation sessions fetched from the server, and opens a detail screen for
 * the one the user taps. onCreate wires the back button and the RecyclerView, then calls
 * fetchHistoryList. On success that request parses the body on the UI thread, drops sessions whose
 * first message has no source text, and appends the rest to historyList, which HistoryAdapter
 * reads by position. HistoryHolder shows each session's creation time and first source text. A tap
 * on a row passes the session id, the displayed time as the title, and the audio URL to
 * TranslateHistoryDetailActivity.
 */
package com.calvotec.cms.ai.translate;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.translate.bean.TranslateHistoryResp;
import com.calvotec.cms.ai.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 翻译历史记录
 */
public class TranslateHistoryActivity extends TranslucentActivity implements View.OnClickListener {

    /**
     * Backing list for HistoryAdapter; it is only appended to, on the UI thread, after entries
     * without first-message text have been filtered out.
     */
    private ArrayList<TranslateHistoryResp> historyList = new ArrayList<>();
    private HistoryAdapter historyAdapter = new HistoryAdapter();

    @Override
    protected int contentViewRes() {
        return R.layout.activity_translate_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.parseColor("#122227"));

        mHolder.setOnClickListener(R.id.history_back, this);

        RecyclerView recyclerView = (RecyclerView) mHolder.getView(R.id.history_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);
        // Adds 10dp above every row, including the first, converted to pixels with the screen
        // density; for example, at density 3.0 this is 30px.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10,
                        getResources().getDisplayMetrics()
                );
            }
        });

        fetchHistoryList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.history_back) {
            finish();
        }
    }

    private void fetchHistoryList() {
        showLoadingDialog();

        // Both callbacks switch to the UI thread with runOnUiThread before they touch the list,
        // the adapter or the loading dialog.
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("filegpt/app/translateSessionList"),
                new SimpleListener() {
                    @Override
                    public void onSuccess(String body) {
                        super.onSuccess(body);
                        runOnUiThread(() -> {
                            try {
                                // The body is read as a JSON array of sessions; this local list
                                // shadows the field until it is merged. Any parse or filter
                                // exception is swallowed, which leaves the screen with its current
                                // rows.
                                List<TranslateHistoryResp> historyList = JSONArray.parseArray(body, TranslateHistoryResp.class);
                                Iterator<TranslateHistoryResp> it = historyList.iterator();
                                while (it.hasNext()) {
                                    TranslateHistoryResp resp = it.next();
                                    TranslateHistoryResp.FirstMsg firstMsg = resp.getFirstMsg();
                                    // Removing these entries here lets bindView call
                                    // getFirstMsg().getSrcText() without a null check.
                                    if (firstMsg == null || TextUtils.isEmpty(firstMsg.getSrcText())) {
                                        it.remove();
                                    }
                                }

                                if (!historyList.isEmpty()) {
                                    TranslateHistoryActivity.this.historyList.addAll(historyList);
                                    TranslateHistoryActivity.this.historyAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                            }
                            // Placed after the try block so the dialog closes whether or not
                            // parsing succeeded.
                            closeLoadingDialog();
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On a request error only the dialog is closed, and the list keeps
                        // whatever it already had.
                        runOnUiThread(() -> {
                            closeLoadingDialog();
                        });
                    }
                }
        );
        request.call();
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mThis).inflate(R.layout.layout_translate_history_item, parent, false);
            HistoryHolder holder = new HistoryHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            holder.bindView(historyList.get(position));
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

    }

    private class HistoryHolder extends RecyclerView.ViewHolder {

        private TextView timeText = itemView.findViewById(R.id.history_item_time);
        private TextView contentText = itemView.findViewById(R.id.history_item_synopsis);

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindView(TranslateHistoryResp resp) {
            SimpleDateFormat dateFormat = TimeUtil.F_DATE_TIME_2;
            // createTime is passed to new Date(long), so it is taken as epoch milliseconds.
            timeText.setText(dateFormat.format(new Date(resp.getCreateTime())));
            contentText.setText(resp.getFirstMsg().getSrcText());

            itemView.setOnClickListener(v -> {
                // The formatted time shown in the row becomes the detail screen's title. The audio
                // URL may be empty, and the detail screen hides its player in that case.
                TranslateHistoryDetailActivity.start(mThis, resp.get_id(), timeText.getText().toString(), resp.audioUrl);
            });
        }
    }


}
