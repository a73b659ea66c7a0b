/*
 * Opens a chat screen and keeps its "new session" button in step with the chat fragment. The
 * static start methods put title, welcome text, topic, target and an optional serializable
 * CmsDiscover into intent extras, and onCreate reads them back before it builds the ChatFragment
 * from them. The button is dimmed while the fragment has no chat id. Its alpha is refreshed once
 * at creation, again on every fragment chat event, and again after a new session is requested.
 * Only back and new session get handled clicks.
 */
package com.calvotec.cms.ai.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.entity.CmsDiscover;
import com.calvotec.cms.ai.lib.R;

public class ChatActivity extends TranslucentActivity implements View.OnClickListener {

    private String titleStr;
    private String welcomeMsg;
    private String topicStr;
    private String targetStr;
    private ChatFragment chatFragment;

    private CmsDiscover mDiscover;

    /**
     * Passes a null CmsDiscover, so the fragment is built without one.
     */
    public static void start(Context context, String title, String welcomeMsg, String topic, String target) {
        ChatActivity.start(context, title, welcomeMsg, topic, target, null);
    }

    public static void start(Context context, String title, String welcomeMsg, String topic, String target, CmsDiscover discover) {
        Intent intent = new Intent(context, ChatActivity.class);
        // These extra keys must match the ones parseIntent reads, or the fields come back null.
        intent.putExtra("welcome", welcomeMsg);
        intent.putExtra("title", title);
        intent.putExtra("topic", topic);
        intent.putExtra("target", target);
        intent.putExtra("discover", discover);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fragment is created, because createFragment takes the parsed fields.
        parseIntent();
        initView();

        // After recreation the restored fragment is reused; a new one is built and added only when
        // the container holds none.
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_fragment_contanier);
        if (chatFragment == null) {
            chatFragment = ChatFragment.createFragment(titleStr, welcomeMsg, topicStr, targetStr, mDiscover);
            getSupportFragmentManager().beginTransaction().add(R.id.chat_fragment_contanier, chatFragment).commit();
        }
        // Safe only after the block above, which guarantees chatFragment is non-null.
        refreshNewBtn();
        // The listener is set again on every creation, so a restored fragment also reports to this
        // new activity.
        chatFragment.setOnChatEventListener(chat -> {
            refreshNewBtn();
        });
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_community_chat;
    }

    /**
     * mHolder comes from the base class, and each id must exist in activity_community_chat.
     */
    public void initView() {
        mHolder.setOnClickListener(R.id.chat_back, this);
        mHolder.setOnClickListener(R.id.tab_chat, this);
        mHolder.setOnClickListener(R.id.tab_discover, this);
        mHolder.setOnClickListener(R.id.chat_new_session, this);
    }

    private void parseIntent() {
        welcomeMsg = getIntent().getStringExtra("welcome");
        titleStr = getIntent().getStringExtra("title");
        topicStr = getIntent().getStringExtra("topic");
        targetStr = getIntent().getStringExtra("target");
        mDiscover = (CmsDiscover)getIntent().getSerializableExtra("discover");
    }

    private void refreshNewBtn() {
        float alpha;
        // A null chat id gives alpha 0.3 and any id gives 1.0. Only the look changes, because the
        // button stays clickable.
        if (chatFragment.getChatId() == null) {
            alpha = 0.3f;
        }else{
            alpha = 1.0f;
        }

        mHolder.getView(R.id.chat_new_session).setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        // Library R ids are not constants, so no switch here
        int id = v.getId();
        if (id == R.id.chat_back) {
            finish();
        } else if (id == R.id.chat_new_session) {
            chatFragment.changeChat();
            // Runs after changeChat so the alpha reflects the chat id left by the switch.
            refreshNewBtn();
        }
    }
}
