/*
 * Bottom-anchored share sheet for one session. showDialog stores the id, name and showDingding
 * flag in the arguments, and onCreate reads them back. onStart stretches the window to full width
 * at the bottom, and onViewCreated wires the two actions. Copy puts the share base URL followed by
 * the session id on the clipboard, shows a toast, and records a behavior event. The other action
 * starts CmsDingdingAppActivity with a picker address chosen by CmsUrl.currentEnv, then closes.
 * That second action is hidden unless showDingding was true.
 */
package com.calvotec.cms.ai.note.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.bridge.dingding.CmsDingdingAppActivity;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.utils.BehaviorUtils;

public class FragmentShareDialog extends DialogFragment {

    private String sessionId;
    private String name;

    //  是否显示钉钉推送
    private boolean showDingding;

    public static FragmentShareDialog showDialog(FragmentManager manager, String sessionId, String name){
        // The shorter overload passes false, so the CmsDingdingAppActivity action is hidden.
        return showDialog(manager, sessionId, name, false);
    }

    public static FragmentShareDialog showDialog(FragmentManager manager, String sessionId, String name, boolean showDingding){
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putString("name", name);
        args.putBoolean("showDingding", showDingding);
        FragmentShareDialog dialog = new FragmentShareDialog();
        dialog.setArguments(args);
        dialog.show(manager,"FragmentShareDialog");
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DimDialog);
        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString("sessionId");
            name = args.getString("name");
            // getBoolean gives false when the key is missing.
            showDingding = args.getBoolean("showDingding");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        ViewGroup.LayoutParams params = window.getAttributes();
        // Only the width is changed; the height stays as the window has it, and bottom gravity
        // pins the sheet to the screen's lower edge.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes((WindowManager.LayoutParams) params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai_note_share_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ai_note_share_copy).setOnClickListener(v -> {
            // The id is appended with no separator, so the base URL has to end with whatever the
            // link needs before the id.
            ClipboardUtils.copyText(CmsUrl.getShareBaseUrl() + sessionId);
            view.findViewById(R.id.ai_note_share_copy_success).setVisibility(View.VISIBLE);
            // The dialog closes right after the success marker is set, so the toast is what
            // confirms the copy.
            dismiss();
            ToastUtils.showShort(R.string.copy_success);
            // Records the copy through BehaviorUtils with fixed category and action labels.
            BehaviorUtils.addBehavior("分享", "复制链接");
        });
        View ddView = view.findViewById(R.id.ai_note_share_to_dingding);
        ddView.setOnClickListener(v -> {
            // Only the TEST environment uses the test picker address; every other value of
            // currentEnv takes the other one.
            if (CmsUrl.currentEnv == CmsUrl.Env.TEST) {
                CmsDingdingAppActivity.start(getContext(), sessionId, name, "https://test.cms-app.example/user-picker/web/dist/#/user-picker/");
            }else {
                CmsDingdingAppActivity.start(getContext(), sessionId, name, "https://cms-app.example/user-picker/web/dist/#/user-picker");
            }
            dismiss();
        });
        // Visibility comes from the argument flag, read in onCreate before the view exists.
        ddView.setVisibility(showDingding ? View.VISIBLE : View.GONE);
    }
}
