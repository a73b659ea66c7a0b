/*
 * Base for dialog fragments that fill the whole window with a translucent dark backdrop and place
 * a subclass-supplied content view inside it, at the bottom by default. onCreate picks a frameless
 * style. onCreateView builds a FrameLayout root and calls loadView, which gets the content from
 * executeCreateView and lays it out using the getDialogSize, contentGravity, marginHorizental and
 * marginTop hooks. onStart then stretches the window to match its parent. Tapping the backdrop
 * dismisses the dialog, while taps on the content are absorbed.
 */
package com.calvotec.cms.ai.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calvotec.cms.ai.lib.R;

public abstract class AbsBottomDialogFragment extends DialogFragment {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DimDialogWhite);
  }

  /**
   * Declared final so subclasses cannot change the full-screen sizing. SOFT_INPUT_ADJUST_RESIZE
   * makes the window shrink when the keyboard opens, which keeps bottom-anchored content above it.
   */
  @Override
  public final void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();

    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;

    window.setAttributes(params);
  }

  private FrameLayout mRootView;

  /**
   * Declared final, so subclasses supply their content only through executeCreateView.
   */
  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mRootView = new FrameLayout(requireContext());
    mRootView.setClipToPadding(true);
    mRootView.setFitsSystemWindows(true);
    // Semi-transparent black: an alpha of 0x80 is 128 of 255, about half opacity.
    mRootView.setBackgroundColor(Color.parseColor("#80000000"));
    mRootView.setOnClickListener(view -> dismiss());
    loadView(inflater, container,savedInstanceState);
    return mRootView;
  }

  protected int contentGravity() {
    return Gravity.BOTTOM;
  }

  protected int marginHorizental() {
    return 0;
  }
  protected int marginTop() {
    return 0;
  }

  private void loadView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The returned view is added to mRootView below, so it must not already have a parent. A null
    // return leaves only the dismissing backdrop.
    View view = executeCreateView(inflater, mRootView, null);
    if (view != null) {
      // swallow clicks on the content so they don't reach the dismissing root
      view.setOnClickListener(v -> {});
      // Defaults to full width with height wrapped to the content; these values are replaced only
      // when getDialogSize returns a Size.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

      Size size = getDialogSize();

      if(size!=null){
        // Each dimension is either a LayoutParams constant passed through unchanged or a dp value
        // converted to pixels. For example, a width of 300 on a screen with density 2.0 becomes
        // 600 px, while MATCH_PARENT (-1) stays -1.
        int W = size.getWidth();
        if(W==ViewGroup.LayoutParams.WRAP_CONTENT||W==ViewGroup.LayoutParams.MATCH_PARENT)
          params.width = size.getWidth();
        else
          params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, W, getDialog().getContext().getResources().getDisplayMetrics());

        int H = size.getHeight();
        if(H==ViewGroup.LayoutParams.WRAP_CONTENT||H==ViewGroup.LayoutParams.MATCH_PARENT)
          params.height = size.getHeight();
        else
          params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, H, getDialog().getContext().getResources().getDisplayMetrics());
      }

      int gravity = contentGravity();
      params.gravity = gravity;

      // Margins are used as raw pixels, with no dp conversion, and the horizontal margin is
      // applied to both sides.
      params.leftMargin = marginHorizental();
      params.rightMargin = params.leftMargin;
      params.topMargin = marginTop();
      mRootView.addView(view, params);
    }
  }

  /**
   * A null return keeps the MATCH_PARENT width and WRAP_CONTENT height set in loadView.
   */
  protected Size getDialogSize() {
    return null;
  }

  protected abstract View executeCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

}
