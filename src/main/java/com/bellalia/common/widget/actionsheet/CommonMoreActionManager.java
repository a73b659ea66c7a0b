/*
 * Builds and shows a bottom-anchored dialog that holds a grid of action items, one per string key
 * in the platform list, and reports the tapped item's position to a callback. The constructor
 * copies the key list. showShareDialog creates the dialog and calls configDialog, which inflates
 * the layout, fills the grid through MoreActionAdapter and shows the window; showShareDialog then
 * wires the cancel button on the returned view. The column count and the title view are mutable
 * state, so setColumns affects only dialogs shown afterwards, and setTitleShowState works only
 * once a dialog has been built.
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
import android.widget.TextView;

import com.bellalia.common.R;

import java.util.ArrayList;
import java.util.List;

public class CommonMoreActionManager{

	public static final String ACTION_SHARE_WECHAT ="share_wechat";
	public static final String ACTION_SHARE_WECHAT_CIRCLE = "share_wechat_circle";
	public static final String ACTION_SHARE_WECHAT_FRIEND = "action_share_wechat_friend";
	public static final String ACTION_SHARE_QQ = "action_share_qq";
	public static final String ACTION_SHARE_NEW_QQ = "action_share_new_qq";
	public static final String ACTION_SHARE_COPY_LINK_WJY = "action_share_copy_link_wjy";
	public static final String ACTION_SHARE_SINA_WJY = "action_share_sina_wjy";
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
	 * Public and mutable, unlike the static constant in MoreActionManager; it is read only when
	 * configDialog runs.
	 */
	public int COLUMNS =4;

	private TextView titleTextView;
	private Activity mActivity;
	private CallBack callBack;
	List<String> platforms = new ArrayList<>();
	/**
	 * Copies the given list, so later changes to the caller's list do not reach the grid; passing
	 * null throws from the ArrayList copy constructor.
	 */
	public CommonMoreActionManager(Activity context,List<String> platforms,CallBack callBack){
		this.platforms = new ArrayList<>(platforms);
		this.mActivity = context;
		this.callBack = callBack;
	}
	
	public void setPlatforms(List<String> platforms) {
		// Clears the old list in place: the manager's own copy, not the caller's list.
		this.platforms.clear();
		this.platforms = new ArrayList<>(platforms);
	}

	/**
	 * Each call creates a new Dialog and inflates a fresh layout; the cancel listener is attached
	 * after configDialog has already shown the dialog.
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
	 * 列数
	 */
	public void setColumns(int columns) {
		// The value is only stored; it takes effect the next time showShareDialog builds a grid.
		COLUMNS = columns;
	}
	
	/**
	 * 设置头文件的显示状态和文字
	 */
	public void setTitleShowState(boolean state,String title){
		// titleTextView is null until the first showShareDialog call, so calling this earlier does
		// nothing; afterwards it changes the title of the most recently built dialog.
		if(this.titleTextView!=null){
			this.titleTextView.setVisibility(state?View.VISIBLE:View.GONE);
			this.titleTextView.setText(title);
		}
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
		gridView.setNumColumns(COLUMNS);
		this.titleTextView = (TextView) rootView.findViewById(R.id.popu_title);
		gridView.setNumColumns(COLUMNS);
		// When there are fewer keys than columns, the column count drops to the key count. For
		// example, COLUMNS 4 with 3 keys gives 3 columns, 6 keys keep 4 columns over two rows, and
		// an empty list sets 0 columns.
		if(platforms.size()<COLUMNS){
			gridView.setNumColumns(platforms.size());
		}
		// The adapter receives this manager's current list object, not a copy.
		gridView.setAdapter(new MoreActionAdapter(mActivity, platforms));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is the index in the platform list, and the callback runs before the
				// dialog is cancelled.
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
		// The window spans the full width, and y is set to the full display height to push it
		// toward the bottom edge; the final placement also depends on the gravity that comes from
		// the dialog style.
		lp.y = wm.getDefaultDisplay().getHeight();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		// A touch outside the window cancels the dialog without calling the callback.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Returning the root lets showShareDialog find tv_cancel after the dialog is already on
		// screen.
		return rootView;
	}
	
	
	/**
	 * Implementations receive only the tapped position; the caller maps it back to an action key
	 * through the order of the list it supplied.
	 */
	public static interface CallBack{
		
		/**
		 * item点击事件
		 * @param position 位置
		 */
		public void onItemClick(int position);
	}
}
