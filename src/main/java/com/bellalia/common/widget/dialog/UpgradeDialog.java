/*
 * Builds an app-update dialog with a message, a cancel button, two upgrade buttons and a close
 * image, and forwards their clicks to listeners set by the caller. The layout id and the
 * always-show-close switch are static fields. A static block sets them, and initUpgradeDialog may
 * replace them. Each constructor stores its texts and then runs init, which reads those statics
 * and picks the button mode from whether a cancel text was given.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.utils.CommonUtils;

/**
 * app更新
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

	/**
	 * init reads this during construction, when it still holds true; setCloseAble later can only
	 * hide the close image, never show it.
	 */
	private boolean	closeAble	= true;

	public static int	layoutId;
	public static int	cancelStrId;

	public static int	updateStrId;
	public static int	upgradleStrId;
	public static boolean	showCloseAlway;

	/**
	 * The values are shared by all dialogs, but only dialogs constructed after this call see them,
	 * because init reads them in the constructor.
	 */
	public static final void initUpgradeDialog(int layout , int cancelStr ,
			int updateStr , int upgradeStr , boolean showCloseS) {
		layoutId = layout;
		cancelStrId = cancelStr;

		updateStrId = updateStr;
		upgradleStrId = upgradeStr;
		showCloseAlway = showCloseS;
	}

	static {
		layoutId = R.layout.common_upgrade_dialog;
		cancelStrId = R.string.cancel;

		updateStrId = R.string.update_str;
		upgradleStrId = R.string.upgrade_now_str;
		showCloseAlway = false;
	}

	private Context mContext;

	public UpgradeDialog(Context context , String cancelBtnStr ,
			String upgradeBtnStr , String upgradeMessage) {
		super(context);
		// The texts must be stored before init runs, because init chooses visibility and labels
		// from them.
		mContext = context;
		this.cancelBtnStr = cancelBtnStr;
		this.upgradeBtnStr = upgradeBtnStr;
		this.upgradeMessage = upgradeMessage;
		init();
	}

	private String cancelBtnStr, upgradeBtnStr, upgradeMessage;

	protected TextView upgradeInfoTxt;

	protected Button cancelBtn;

	protected Button upgradeBtn;

	protected Button updateBtn;

	protected ImageView closeImg;

	public UpgradeDialog(Context context, String upgradeBtnStr,  String upgradeMessage){
		// A null cancel text makes init show the close image and only the upgrade button.
		this(context, null, upgradeBtnStr, upgradeMessage);
	}
	public void setCloseAble(boolean closeAble) {
		this.closeAble = closeAble;
		if (!closeAble && closeImg != null) {
			closeImg.setVisibility(View.GONE);
		}
	}

	private void init() {
		getContext().setTheme(android.R.style.Theme_InputMethod);
		super.setContentView(layoutId);
		upgradeInfoTxt = (TextView) findViewById(R.id.upgrade_info_txt);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		upgradeBtn = (Button) findViewById(R.id.upgrade_btn);
		updateBtn = (Button) findViewById(R.id.update_btn);
		closeImg = (ImageView) findViewById(R.id.close_img);
		cancelBtn.setOnClickListener(this);
		upgradeBtn.setOnClickListener(this);
		updateBtn.setOnClickListener(this);
		closeImg.setOnClickListener(this);
		
		// An empty or null cancel text selects single-button mode; otherwise the cancel and update
		// buttons are shown and upgradeBtn keeps its layout visibility.
		if (TextUtils.isEmpty(cancelBtnStr)) {
			closeImg.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.GONE);
			updateBtn.setVisibility(View.GONE);
			upgradeBtn.setVisibility(View.VISIBLE);
		}else{
			closeImg.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.VISIBLE);
			updateBtn.setVisibility(View.VISIBLE);
			cancelBtn.setText(cancelBtnStr);
		}
		// The later checks can override the mode: showCloseAlway forces the close image on, then
		// closeAble forces it off, so closeAble wins.
		if (showCloseAlway) {
			closeImg.setVisibility(View.VISIBLE);
		}

		if (!closeAble) {
			closeImg.setVisibility(View.GONE);
		}

		upgradeBtn.setText(TextUtils.isEmpty(upgradeBtnStr) ? "" : upgradeBtnStr);
		updateBtn.setText(TextUtils.isEmpty(upgradeBtnStr) ? "" : upgradeBtnStr);
		setUpgradeInfo(upgradeMessage);

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wl.dimAmount = 0.4f; // 这句就是设置dialog 的亮度
		int width;
		// Portrait passes 277 through CommonUtils.dip2px; landscape takes 45% of the display
		// width, e.g. 1920 px gives 864 px.
		if (isScreenOriatationPortrait(mContext)) {
			width = CommonUtils.dip2px(mContext, 277);
		} else {
			width = (int) (window.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.45);
		}
		window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void setUpgradeInfo(String info) {
		upgradeInfoTxt.setText(TextUtils.isEmpty(info) ? "" : info);
	}
	
	public boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	private View.OnClickListener cancelListener, upgradeListener;

	public void setOnCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public void setOnUpgradeListener(View.OnClickListener listener) {
		upgradeListener = listener;
	}

	/**
	 * Both upgrade buttons go to the upgrade listener and the close image to the cancel listener;
	 * nothing here dismisses the dialog.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.cancel_btn && cancelListener != null) {
			cancelListener.onClick(v);
		} else if (v.getId() == R.id.upgrade_btn && upgradeListener != null) {
			upgradeListener.onClick(v);
		} else if (v.getId() == R.id.update_btn && upgradeListener != null) {
			upgradeListener.onClick(v);
		} else if (v.getId() == R.id.close_img && cancelListener != null) {
			cancelListener.onClick(v);
		}
	}

}
