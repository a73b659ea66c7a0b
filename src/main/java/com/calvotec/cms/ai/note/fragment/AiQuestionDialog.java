/*
 * Bottom dialog where the user asks questions about a session and watches AI answers stream in. A
 * send, whether typed, sent from the keyboard or tapped on a suggested question in the header row,
 * goes through sendMessage. The first send creates a chat with createQuesionSession and then
 * reposts itself. Each send appends a question row and an empty answer row, and sseChat streams
 * text chunks into that answer through the handler. aiAnswering is shared state: it is set when a
 * stream starts, blocks new sends, and is cleared on success or on an error from the latest
 * stream. questionList always starts with a placeholder item that the adapter shows as the header.
 */
package com.calvotec.cms.ai.note.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.DcLog;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.SimpleSseListener;
import com.calvotec.cms.ai.base.AbsBottomDialogFragment;
import com.calvotec.cms.ai.entity.CmsChat;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.entity.Vdb;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class AiQuestionDialog extends AbsBottomDialogFragment {

    private String sessionId;
    private String name;

    private EditText questionInput;
    /**
     * Index 0 holds the header placeholder; question and answer rows follow it in pairs.
     */
    private ArrayList<CmsMsg> questionList = new ArrayList<>();
    private QuestionAdapter questionAdapter;
    private RecyclerView recyclerView;
    private boolean aiAnswering;
    private ImageView sendImg;
    private Handler handler = new Handler();
    /**
     * Token of the newest question's stream, compared in onError to ignore older streams.
     */
    private String aiSession;

    private CmsChat mChatInfo;
    private static final String TAG = "AiQuestionDialog";

    public static void showDialog(FragmentManager manager, String id, String name) {

        // The id and name go into the arguments bundle so they survive fragment re-creation;
        // onCreate reads them back.
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", id);
        bundle.putString("name", name);
        AiQuestionDialog dialog = new AiQuestionDialog();
        dialog.setArguments(bundle);
        dialog.show(manager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sessionId = arguments.getString("sessionId");
            name = arguments.getString("name");
        }
    }

    @Override
    protected int marginTop() {

        // Converts 160 dp to pixels for the screen density, e.g. 480 px at density 3.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
    }

    @Override
    public View executeCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_fragment_ai_question, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This placeholder becomes the header row, because getItemViewType returns 0 only for
        // position 0; the header holder never reads its fields.
        questionList.add(new CmsMsg());
        questionAdapter = new QuestionAdapter();
        recyclerView = view.findViewById(R.id.ai_question_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(questionAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds dp_32 of space below every row, including the header.
                outRect.bottom = requireContext().getResources().getDimensionPixelOffset(R.dimen.dp_32);
            }
        });

        questionInput = view.findViewById(R.id.ai_question_input);


        questionInput.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        questionInput.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        view.findViewById(R.id.ai_question_close).setOnClickListener(v -> dismiss());
        sendImg = view.findViewById(R.id.ai_qestion_send);
        sendImg.setOnClickListener(v -> {
            String question = questionInput.getText().toString();
            // Blank input shows a toast and sends nothing.
            if (TextUtils.isEmpty(question)) {
                ToastUtils.showLong(R.string.please_input_question);
                return;
            }
            sendMessage(question);
        });
        questionInput.setOnEditorActionListener((v, actionId, event) -> {

            // Only the IME send action triggers a send; returning false in every case leaves the
            // event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String question = questionInput.getText().toString();
                if (TextUtils.isEmpty(question)) {
                    ToastUtils.showLong(R.string.please_input_question);
                    return false;
                }
                sendMessage(question);
            }
            return false;
        });
    }

    private void sendMessage(String question) {

        // While an answer is streaming, every new question is dropped without feedback, including
        // taps on suggested questions.
        if (aiAnswering) {

            return;
        }

        // The first send creates the chat. Once the server replies and mChatInfo is set,
        // sendMessage is posted again to the handler with the same question and then takes the
        // normal path.
        if (mChatInfo == null) {

            createQuesionSession(sessionId, new SimpleListener() {
                @Override
                public void onSuccess(String response) {

                    handler.post(() -> {
                        sendMessage(question);
                    });
                }
            });
            return;
        }

        CmsMsg questionMsg = new CmsMsg();
        questionMsg.data.question = question;
        // A new token for each question, so a stream that a newer question replaced can recognise
        // itself in onError.
        aiSession = UUID.randomUUID().toString();
        CmsMsg answerMsg = new CmsMsg();
        // type 1 marks an answer row; QuestionBodyHolder uses it to choose the text and the
        // avatar.
        answerMsg.type = 1;

        questionList.add(questionMsg);
        // Each insert notifies at the current last index, e.g. with the header plus one earlier
        // pair (size 3), the question lands at 3 and the answer at 4.
        questionAdapter.notifyItemInserted(questionList.size() - 1);
        questionInput.setText(null);
        // ai answer
        questionList.add(answerMsg);
        questionAdapter.notifyItemInserted(questionList.size() - 1);
        // sseChat sets aiAnswering before changeSendButtonState runs, so the send button is
        // disabled at once.
        sseChat(questionMsg, answerMsg, aiSession);
        changeSendButtonState();
        scrollToLastPosition();
    }

    public void sseChat(CmsMsg questionMsg, CmsMsg answerMsg, String session) {

        HashMap<String, Object> param = new HashMap<>();
        param.put("chatId", mChatInfo._id);
        // ai is always "5"; imgList is added only when the question carries one.
        param.put("ai", "5");
        param.put("question", questionMsg.data.question);
        if (questionMsg.data.imgList != null) {
            param.put("imgList", questionMsg.data.imgList);
        }
        // Only for chatType 0 with a Vdb: its llmParam values k, prompt_template and temperature
        // are forwarded when present.
        if (mChatInfo.chatType == 0 && mChatInfo.getVdb() != null) {
            Vdb.LlmParam llmParam = mChatInfo.getVdb().llmParam;
            if (llmParam != null) {
                param.put("k", llmParam.k);
                param.put("prompt_template", llmParam.prompt_template);
                param.put("temperature", llmParam.temperature);
            }
        }

        String url = CmsUrl.getUrl("filegpt/langChain/sseQa");
        CommonRequest request = new CommonRequest(url);
        request.setJsonObject(param);
        aiAnswering = true;
        request.sse(new SimpleSseListener() {

                        @Override
                        public void onMessage(String content) {
                            // Chunks are posted to the handler so that the list and adapter change
                            // on the thread that created the dialog.
                            handler.post(() -> {
                                // A chunk is appended only while its answer row is still in the
                                // list; otherwise it is dropped.
                                if (questionList.contains(answerMsg)) {

                                    answerMsg.data.answer += content;
                                    // Every chunk rebinds all rows, then scrolls to the newest.
                                    questionAdapter.notifyDataSetChanged();
                                    scrollToLastPosition();
                                }
                            });

                        }

                        @Override
                        public void onInfo(String content) {

                            // Runs without posting and only records server ids: a questionMsg
                            // object supplies the question's _id, and a payload with an answer key
                            // supplies the answer's msgId.
                            JSONObject jsonObject = JSON.parseObject(content);
                            if (jsonObject.containsKey("questionMsg")) {
                                jsonObject = jsonObject.getJSONObject("questionMsg");
                                questionMsg._id = jsonObject.getString("_id");
                            } else if (jsonObject.containsKey("answer")) {
                                answerMsg._id = jsonObject.getString("msgId");
                            }
                        }

                        @Override
                        public void onSuccess() {
                            handler.post(() -> {
                                // On completion, sending is enabled again and the button state is
                                // refreshed on the handler's thread.
                                aiAnswering = false;
                                changeSendButtonState();
                            });
                        }

                        @Override
                        public void onError(int code, String content) {
                            // Only the error of the latest question is shown; a stream that a newer
                            // question replaced is ignored.
                            if (session.equals(aiSession)) {

                                handler.post(() -> {
                                    // Error text is attached only when code <= 0; other codes just
                                    // refresh the row. Either way, sending is enabled again.
                                    if (code <= 0) {
                                        answerMsg.error = content;
                                    }
                                    questionAdapter.notifyItemChanged(questionList.indexOf(answerMsg));
                                    scrollToLastPosition();
                                    aiAnswering = false;
                                    changeSendButtonState();
                                });
                            }
                        }
                    }

        );
    }

    private void scrollToLastPosition() {
        // Scrolls to the last index, which is the newest answer row once a pair has been added.
        recyclerView.scrollToPosition(questionList.size() - 1);
    }

    private void changeSendButtonState() {
        // The button is disabled exactly while aiAnswering is true.
        sendImg.setEnabled(!(aiAnswering));
    }

    private void createQuesionSession(String thirdId, SimpleListener listener) {

        // Creates a chat of type 7 tied to the session id as thirdId and named with the dialog's
        // name; the response is parsed into mChatInfo before the caller's listener runs.
        String url = CmsUrl.getUrl("filegpt/langChain/startChat3");
        CommonRequest request = new CommonRequest(url, new SimpleListener() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                DcLog.d(TAG, "createQuesionSession:" + content);
                mChatInfo = JSON.parseObject(content, CmsChat.class);
                listener.onSuccess(content);
            }

            @Override
            public void onError(int code, String content) {
                // Errors go only to super; the caller's listener is not called, so the pending
                // question is not resent.
                super.onError(code, content);
            }
        });
        HashMap<String, Object> param = new HashMap<>();
        param.put("thirdId", thirdId);
        param.put("chatType", 7);
        param.put("name", name);
        request.setJsonObject(param).call();
    }

    private class QuestionAdapter extends RecyclerView.Adapter<QuestionHolder> {


        @NonNull
        @Override
        public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // View type 0 gets the header layout; all other types get the message body layout.
            if (viewType == 0) {
                return new QuestionHeadHolder(LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_qestion_head, parent, false));
            }
            return new QuestionBodyHolder(LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_qestion_content_ai, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {

            holder.bindView(questionList.get(position));
        }

        @Override
        public int getItemCount() {
            return questionList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only row 0 is the header; every later row uses the body type.
            return position == 0 ? 0 : 1;
        }
    }

    private abstract class QuestionHolder extends RecyclerView.ViewHolder {


        public QuestionHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindView(CmsMsg cmsMsg);
    }

    private class QuestionHeadHolder extends QuestionHolder {

        public QuestionHeadHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(CmsMsg cmsMsg) {


            TextView questionTv = itemView.findViewById(R.id.ai_question_qa_1);
            // Each suggested question sends its own label text through sendMessage, which applies
            // the same aiAnswering and chat-creation checks.
            questionTv.setOnClickListener(v -> sendMessage(questionTv.getText().toString()));

            TextView questionTv2 = itemView.findViewById(R.id.ai_question_qa_2);
            questionTv2.setOnClickListener(v -> sendMessage(questionTv2.getText().toString()));
        }
    }

    private class QuestionBodyHolder extends QuestionHolder {

        public QuestionBodyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(CmsMsg cmsMsg) {

            ViewHolder viewHolder = ViewHolder.get(requireContext(), itemView);
            // Answer rows show data.answer and question rows show data.question. An answer's error
            // is shown alone when the answer is empty, or after a newline otherwise, e.g. answer
            // "Hi" with error "fail" displays "Hi\nfail".
            String content = cmsMsg.type == 1 ? cmsMsg.data.answer : cmsMsg.data.question;
            if (cmsMsg.type == 1 && !TextUtils.isEmpty(cmsMsg.error)) {
                content = TextUtils.isEmpty(content) ? cmsMsg.error : content + "\n" + cmsMsg.error;
            }
            viewHolder.setText(R.id.ai_question_content, content);
            // Answer rows get the AI avatar and question rows get the user avatar.
            int resId = cmsMsg.type == 1 ? R.mipmap.head_ai : R.mipmap.head_you;
            viewHolder.setImageResource(R.id.ai_question_head, resId);
        }
    }
}
