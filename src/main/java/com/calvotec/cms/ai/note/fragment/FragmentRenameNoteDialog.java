/*
 * Dialog for renaming a note. showDialog packs the session id and current title into the arguments
 * and shows the dialog. onCreate reads them back, onStart sizes the window, and onViewCreated
 * prefills and selects the title. Save passes non-empty text and the session id to the registered
 * listener, then dismisses. Empty text shows a toast and keeps the dialog open. The listener lives
 * only on the instance and is set through setRenameListener after showDialog returns.
 */
package com.calvotec.cms.ai.note.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.calvotec.cms.ai.lib.R;

public class FragmentRenameNoteDialog extends DialogFragment {

    private String sessionId;
    private String title;
    private EditText editText;
    /**
     * Not kept in the arguments, so a dialog recreated by the system has none and save only
     * dismisses.
     */
    private OnRenameListener onRenameListener;


    public static FragmentRenameNoteDialog showDialog(FragmentManager manager, String sessionId, String title){
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        args.putString("title", title);
        FragmentRenameNoteDialog dialog = new FragmentRenameNoteDialog();
        dialog.setArguments(args);
        // show commits a fragment transaction that runs later, so a listener set on the returned
        // dialog is in place before the view exists.
        dialog.show(manager,"rename_note");
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the DimDialog theme; onStart then sets the window size explicitly.
        setStyle(STYLE_NO_FRAME, R.style.DimDialog);

        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getString("sessionId");
            title = args.getString("title");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Sized in onStart, when the dialog window exists. The fixed 220 by 300 dp are converted
        // to pixels for the screen density; at density 2.0, 300 dp becomes 600 px.
        Window window = getDialog().getWindow();
        ViewGroup.LayoutParams params = window.getAttributes();
        Resources res = window.getContext().getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, metrics);
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, metrics);
        // Resize mode lets the window shrink when the keyboard opens over the edit field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setAttributes((WindowManager.LayoutParams) params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rename_note, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = view.findViewById(R.id.rename_edit);
        editText.setText(title);
        // Selecting the prefilled title means the first keystroke replaces it.
        editText.selectAll();
        view.findViewById(R.id.rename_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.rename_save).setOnClickListener(v -> {
            String value = editText.getText().toString();
            // Only an empty string is rejected; text of spaces alone still passes to the listener.
            if (value.isEmpty()) {
                ToastUtils.showLong(R.string.ai_note_name_empty);
            } else {
                if (onRenameListener != null) onRenameListener.onRename(sessionId, value);
                dismiss();
            }
        });
    }

    public void setRenameListener(OnRenameListener onRenameListener){
        this.onRenameListener = onRenameListener;
    }

    public interface OnRenameListener {
        void onRename(String sessionId, String newName);
    }
}
