/*
 * Bottom sheet for picking a drug dose from three wheels: frequency, amount and unit. Each wheel's
 * change listener stores the chosen string in a field and rebuilds its adapter with the new index,
 * so only the selected row is drawn dark. Confirm packs the three fields into a DrugResult,
 * serializes it to JSON in the clicked view's tag, then calls the confirm listener and dismisses.
 * Cancel calls its listener if present and dismisses. The wheels exist only after onCreate, so
 * setCurrentNum and setCurrentUnit must be called after the dialog is shown.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.utils.BigDecimalUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DrugDosageDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private String[] timesData = { "1次" };
	/**
	 * Sized for the 61 amounts onCreate builds: 31 whole entries and 30 half steps.
	 */
	private String[] numData = new String[61];
	private String[] unitData = { "包", "粒", "克", "盒", "袋", "片", "剂", "瓶", "毫升" };
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	private WheelView wheel_times;
	private WheelView wheel_num;
	private WheelView wheel_unit;
	private TextView tv_confirm;
	private TextView tv_cancel;
	/**
	 * Current selections read by onClick; each starts at the first entry of its array.
	 */
	private String times;
	private String num;
	private String unit;

	public DrugDosageDialog(Context context) {
		super(context, R.style.bottom_dialog);
		mContext = context;
	}

	public DrugDosageDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_dosage_common);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		// The sheet is full width, content height and pinned to the bottom, with the background
		// dimmed by half.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);

		List<String> list = new ArrayList<String>();
		// Index 0 adds 适量 instead of 0, and each index below 30 is followed by the sum
		// BigDecimalUtil.add gives for index and 0.5. The list therefore alternates whole and half
		// entries up to 30, for 31 + 30 = 61 entries.
		for (int index = 0; index < 31; index++) {
			if (index == 0) {
				list.add("适量");
			} else {
				list.add(String.valueOf(index));
			}
			if (index != 30) {
				String valueHalf = BigDecimalUtil.add(String.valueOf(index), "0.5");
				list.add(valueHalf);
			}
		}
		// The list fits the existing 61-slot array exactly, so numData keeps its length.
		list.toArray(numData);

		times = timesData[0];
		wheel_times = (WheelView) findViewById(R.id.wheel_times);
		wheel_times.setViewAdapter(new TextAdapter(mContext, timesData, 0));
		wheel_times.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				times = timesData[newValue];
				// A fresh adapter carries the new selected index so the highlight moves with the
				// wheel.
				wheel_times.setViewAdapter(new TextAdapter(mContext, timesData, newValue));
			}
		});

		num = numData[0];
		wheel_num = (WheelView) findViewById(R.id.wheel_num);
		wheel_num.setViewAdapter(new TextAdapter(mContext, numData, 0));
		wheel_num.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				num = numData[newValue];
				wheel_num.setViewAdapter(new TextAdapter(mContext, numData, newValue));
			}
		});
		// Moves the wheel to the second entry, the half step after 适量, after the listener is
		// attached.
		wheel_num.setCurrentItem(1);
		unit = unitData[0];
		wheel_unit = (WheelView) findViewById(R.id.wheel_unit);
		wheel_unit.setViewAdapter(new TextAdapter(mContext, unitData, 0));
		wheel_unit.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				unit = unitData[newValue];
				wheel_unit.setViewAdapter(new TextAdapter(mContext, unitData, newValue));
			}
		});
	}

	/**
	 * Selects the entry equal to numf; when nothing matches, nothing changes. wheel_num is null
	 * until onCreate has run.
	 */
	public void setCurrentNum(String numf) {
		for (int i = 0; i < numData.length; i++) {
			if (numData[i].equals(numf)) {
				this.num = numf;
				wheel_num.setCurrentItem(i);
			}
		}
	}

	/**
	 * Same lookup over whatever unit array the field currently holds.
	 */
	public void setCurrentUnit(String unitf) {
		for (int i = 0; i < unitData.length; i++) {
			if (unitData[i].equals(unitf)) {
				this.unit = unitf;
				wheel_unit.setCurrentItem(i);
			}
		}
	}

	/**
	 * Any touch that no view in the dialog handled closes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_confirm) {//确定
			// Without a confirm listener, the confirm button does nothing and the dialog stays
			// open.
			if (confirmListener != null) {
				try {
					DrugResult dResult = new DrugResult();
					// For 适量 the quantity is sent as "0" and a toast asks for details in the
					// remarks. Otherwise the title reads like "1次  2 粒", with two spaces after the
					// frequency and one before the unit.
					if ("适量".equals(num)) {
						dResult.setTitle("适量");
						dResult.setQuantity("0");
						ToastUtil.showToast(mContext, "请在备注中描述清楚适量的具体服用情况，正确引导患者。");
					} else {
						dResult.setQuantity(num);
						dResult.setTitle(times + "  " + num + " " + unit);
					}
					dResult.setUnit(unit);
					Logger.e("DrugDosageDialog", JsonMananger.beanToJson(dResult));
					// The JSON travels in the tag, so the listener reads the result through
					// view.getTag().
					view.setTag(JsonMananger.beanToJson(dResult));
					confirmListener.onClick(view);
					dismiss();
				} catch (Exception e) {
					// If building or delivering the result throws, the trace is printed and the
					// dialog stays open.
					e.printStackTrace();
				}
			}
		} else if (id == R.id.tv_cancel) {//取消
			if (cancelListener != null) {
				cancelListener.onClick(view);
			}
			dismiss();
		}
	}

	public View.OnClickListener getConfirmListener() {
		return confirmListener;
	}

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * To change what the unit wheel shows, call this before onCreate builds the adapter; the
	 * change listener reads whatever array the field holds when it fires.
	 */
	public void setUnitData(String[] unitDataf) {
		unitData = unitDataf;
	}

	private class TextAdapter extends TextWheelAdapter {
		/**
		 * Selected index this adapter was built with; it never changes during the adapter's
		 * lifetime.
		 */
		int currentValue;
		/**
		 * Index of the row being built, set by getItem before it delegates to the base class.
		 */
		int currentItem;

		public TextAdapter(Context context, String[] items, int current) {
			super(context, items);
			currentValue = current;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// The selected row is drawn black and all other rows use the hint color.
			if (currentItem == currentValue) {
				view.setTextColor(DrugDosageDialog.this.mContext.getResources().getColor(R.color.text_black));
			} else {
				view.setTextColor(DrugDosageDialog.this.mContext.getResources().getColor(R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}

	}
}
