/*
 * Shows a bottom-anchored dialog with a grid of action items built from a list of string keys, and
 * passes the tapped item's position to a callback. The constructor copies the key list.
 * showShareDialog builds a new dialog through configDialog, which fills the grid with
 * MoreActionAdapter and shows the window, then wires the cancel button on the returned view.
 * Unlike CommonMoreActionManager, the column limit here is a fixed constant, and there is no title
 * control.
 */
package com.bellalia.common.widget.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.bellalia.dccommon.R;

import java.util.ArrayList;
import java.util.List;

public class MoreActionManager{

	public static final String ICON_SHARE_QA_YQQ ="icon_share_qa_yqq";
	public static final String SHARE_TO_PATIENT_GROUP = "share_to_patient_group";
	public static final String ACTION_SHARE_WECHAT ="share_wechat";
	public static final String ACTION_SHARE_WECHAT_CIRCLE = "share_wechat_circle";
	public static final String ACTION_SHARE_WECHAT_FRIEND = "action_share_wechat_friend";
	public static final String ACTION_SHARE_QQ = "action_share_qq";
	public static final String ACTION_SHARE_QR_CODE = "action_share_qr_code";
	public static final String ACTION_RESTORE = "action_restore_cancel";
	public static final String ACTION_RESTORE_CANCEL = "action_restore";
	public static final String ACTION_EDIT = "action_edit";
	public static final String ACTION_JVBAO = "action_jvbao";
	public static final String ACTION_DELETE = "action_delete";
	public static final String ACTION_FOWARD = "action_foward";
	public static final String ACTION_TOP_SET = "action_top_cancel";
	public static final String ACTION_TOP_CANCEL = "action_top_set";
	public static final String ACTION_ADD_BLACK_LIST = "action_add_circle_black_list";
	public static final String ACTION_REMOVE_BLACK_LIST = "action_remove_circle_black_list";
	public static final String ACTION_INVITE_REVIEW = "action_invite_review";
	public static final String ACTION_FORWARD_FRIEND = "action_forward_friend";
	public static final String ACTION_FORWARD_HALL = "action_forward_hall";
	public static final String ACTION_FORWARD_ASSISTANT = "action_forward_assistant";
	public static final String ACTION_FORWARD_ASSISTANT_DISABLE = "action_forward_assistant_disable";
	public static final String ACTION_RECOMMEN_HOME = "action_recommen_home";
	public static final String ACTION_CANCEL_RECOMMEN_HOME = "action_cancel_recommen_home";
	
	/**
	 * Used only to lower the grid's column count: when there are fewer keys than this,
	 * configDialog sets the count to the key count; otherwise the count set in the inflated layout
	 * stays.
	 */
	public static final int  COLUMNS =4;
	private Activity mActivity;
	private CallBack callBack;
	
	List<String> platforms = new ArrayList<>();
	/**
	 * Copies the given list, so later edits to the caller's list do not reach the grid; a null
	 * list throws in the ArrayList copy constructor.
	 */
	public MoreActionManager(Activity context,List<String> platforms,CallBack callBack){
		this.platforms = new ArrayList<>(platforms);
		this.mActivity = context;
		this.callBack = callBack;
	}
	
	/**
	 * The manager keeps its own copy of the list, so emptying the previous one leaves the caller's
	 * lists as they are.
	 */
	public void setPlatforms(List<String> platforms) {
		this.platforms.clear();
		this.platforms = new ArrayList<>(platforms);
	}

	/**
	 * Each call creates a new Dialog and layout; the cancel listener is attached after
	 * configDialog has already shown the window.
	 */
	public void showShareDialog() {
		final Dialog dialog = new Dialog(mActivity,
				R.style.share_ad_dialog_WindowStyle);
		View view = configDialog(dialog);

		view.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
					}
				});
	}

	/**
	 * 显示弹出框
	 */
	private View configDialog(final Dialog dialog) {

		LayoutInflater inflater = mActivity.getLayoutInflater();
		View rootView = inflater.inflate(R.layout.layout_more_share_dialog,
				null);


		GridView gridView = (GridView) rootView
				.findViewById(R.id.gridview_platform);
		// For example, 2 keys give 2 columns, 4 or more keys leave the layout's setting untouched,
		// and an empty list sets 0 columns.
		if(platforms.size()<COLUMNS){
			gridView.setNumColumns(platforms.size());
		}
		// The adapter shares this manager's current list object rather than a copy.
		gridView.setAdapter(new MoreActionAdapter(mActivity, platforms));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position equals the key's index in the platform list, and the callback fires
				// before the dialog is cancelled.
				if(callBack!=null)
					callBack.onItemClick(position);
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});

		dialog.setContentView(rootView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.share_ad_dialog_animstyle);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;

		final WindowManager wm = mActivity.getWindowManager();
		// Full-width window whose y offset is the display height, pushing it toward the bottom
		// edge; the final placement also depends on the gravity from the dialog style.
		lp.y = wm.getDefaultDisplay().getHeight();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		// A touch outside the window cancels the dialog without invoking the callback.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The returned root is where showShareDialog looks up tv_cancel once the dialog is
		// visible.
		return rootView;
	}
	
	
	/**
	 * Callers get only the tapped position and map it to an action key through the list order they
	 * passed in.
	 */
	public static interface CallBack{
		
		/**
		 * item点击事件
		 * @param position 位置
		 */
		public void onItemClick(int position);
	}
	
}
