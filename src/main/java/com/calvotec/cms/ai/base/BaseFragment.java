/*
 * Base fragment that inflates the layout given by getLayoutId, wraps the root in a ViewHolder for
 * lookups by id, and then calls initView. It offers toast and loading-dialog helpers that run on
 * the UI thread. mThis holds the hosting activity from onCreate, and each helper checks
 * getActivity() first, doing nothing when the fragment is detached. resumed follows onResume and
 * onPause so subclasses can tell whether the fragment is in the foreground.
 */
package com.calvotec.cms.ai.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bellalia.common.adapter.ViewHolder;
import com.calvotec.cms.ai.widget.CommentLoadingDialog;

public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mThis;
    /**
     * Starts as true, so code that runs before the first onResume sees the fragment as resumed.
     */
    protected boolean resumed = true;
    protected ViewHolder mHolder;
    protected ProgressDialog dProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThis = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // mHolder must be set before initView runs, because findViewById reads it.
        mHolder = ViewHolder.get(mThis, rootView);
        initView();
        // dProgress is created after initView. A showLoadingDialog call made from initView on the
        // UI thread runs at once, finds dProgress null and shows nothing.
        dProgress = new CommentLoadingDialog(inflater.getContext());
        return rootView;
    }

    @LayoutRes
    public abstract int getLayoutId();
    protected void initView() { }
    /**
     * Works only after onCreateView has set mHolder.
     */
    protected <T extends View> T findViewById(@IdRes int resId) {
        return mHolder.getView(resId);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    protected void showToast(final String msg) {
        if (getActivity() == null) return;
        mThis.runOnUiThread(() -> Toast.makeText(mThis, msg, Toast.LENGTH_LONG).show());
    }

    protected void showToast(final int msg) {
        if (getActivity() == null) return;
        mThis.runOnUiThread(() -> Toast.makeText(mThis, msg, Toast.LENGTH_LONG).show());
    }

    protected void showLoadingDialog() {
        if (getActivity() != null) {
            mThis.runOnUiThread(() -> {
                // The null and isShowing checks make repeated show and hide calls harmless.
                if (dProgress != null) {
                    if (!dProgress.isShowing()) {
                        dProgress.show();
                    }
                }
            });
        }
    }

    public void hideLoadingDialog() {
        if (getActivity() != null) {
            mThis.runOnUiThread(() -> {
                if (dProgress != null) {
                    if (dProgress.isShowing()) {
                        dProgress.dismiss();
                    }
                }
            });
        }
    }

    public void runOnUiThread(Runnable action) {
        if (getActivity() != null) {
            mThis.runOnUiThread(action);
        }
    }
}
