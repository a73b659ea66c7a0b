/*
 * A bottom-anchored dialog with year, month, day, hour and minute wheels that picks a moment no
 * earlier than the time the dialog was built. That build time is the lower bound. A wheel's list
 * starts at the bound only while every coarser wheel sits at its minimum, and otherwise starts at
 * zero or one, so each change listener has to turn a wheel index back into a value. Every change
 * updates the mYear to mMinute fields, rebuilds finer wheels where their range shifted, and
 * recomputes mCalendar and the title through onDateTimeChanged. Confirm hands mCalendar's millis
 * to the registered listener.
 */
package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class PickerTimeDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * Holds the last moment built by onDateTimeChanged; confirm reports exactly this value.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	
	private Context mContext;

	/**
	 * Ten year labels starting at the build year. The other label arrays are replaced with shorter
	 * ones whenever their wheel's range starts above zero.
	 */
	private String[] mYearValues = new String[10];
	
	private String[] mMonthValues = new String[12];
	
	private String[] mDayValues = new String[30];
	
	private String[] mHourValues = new String[24];
	
	private String[] mMinValues = new String[60];

	/**时间*/
	private long mMinTime;
	/**
	 * Calendar fields of mMinTime, captured once in initData. They are the lower bound for every
	 * wheel while the coarser wheels are at their minimum.
	 */
	private int mMinYear;
	private int mMinMonth;
	private int mMinDay;
	private int mMinHour;
	private int mMinMinute;
	
	/**
	 * An offset from mMinYear that doubles as the year wheel index, 0 to 9. By contrast mMonth
	 * (0-based), mDay, mHour and mMinute hold real field values, not wheel indices.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	
	private TextView mTitleText;
	
	private WheelView mYearSpinner;
	private WheelView mMonthSpinner;
	private WheelView mDaySpinner;
	private WheelView mHourSpinner;
	private WheelView mMinuteSpinner;
	
	private OnDateTimeSetListener mOnDateTimeSetListener;

	public PickerTimeDialog(Context context) {
		this(context, R.style.dialog_style);
	}

	public PickerTimeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// The layout must be set before initView looks up the wheels, and the wheels must exist
		// before initData fills them.
		setContentView(R.layout.dialog_picker_time);
		
		/*开始初始化时间*/
		initView();
		initData();
		// Listeners are attached only after initData has set the starting selection.
		setListener();
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			//设置大小
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		mYearSpinner = (WheelView) findViewById(R.id.yearWheel);
		mMonthSpinner = (WheelView) findViewById(R.id.monthWheel);
		mDaySpinner = (WheelView) findViewById(R.id.dayWheel);
		mHourSpinner = (WheelView) findViewById(R.id.hourWheel);
		mMinuteSpinner = (WheelView) findViewById(R.id.minuteWheel);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		mTitleText = (TextView) findViewById(R.id.title_text);
	}
	
	private void initData() {
		
		// Taken once, so the lower bound stays fixed at the build time for as long as the dialog
		// lives.
		mMinTime = System.currentTimeMillis();
		
		mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(mMinTime);
		mMinYear = mCalendar.get(Calendar.YEAR);
		mMinMonth = mCalendar.get(Calendar.MONTH);
		mMinDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		mMinHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		mMinMinute = mCalendar.get(Calendar.MINUTE);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mMinTime);
		// The default selection is one hour and one minute after now. For example, 14:30 opens
		// showing 15:31, and Dec 31 23:30 rolls to Jan 1 00:31, which puts mYear at 1.
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		calendar.add(Calendar.MINUTE, 1);
		if (calendar.get(Calendar.YEAR) == mMinYear) {
			mYear = 0;
		} else {
			mYear = 1;
		}
		
		Calendar yearCalendar = Calendar.getInstance();
		yearCalendar.setTimeInMillis(mMinTime);
		for (int i = 0; i < mYearValues.length; i++) {
			if (i != 0) yearCalendar.add(Calendar.YEAR, 1);
			mYearValues[i] = (String) DateFormat.format("yyyy", yearCalendar);
		}
		mYearSpinner.setViewAdapter(new TextAdapter(mContext, mYearValues, mYear));
		mYearSpinner.setCurrentItem(mYear);
		
		// The Item variants take a wheel index and the Num variants take a field value, which they
		// look up. At the minimum, index 0 is the value itself.
		mMonth = calendar.get(Calendar.MONTH);
		if (mMonth == mMinMonth) {
			updateControlMonthItem(0);
		} else {
			updateControlMonthNum(mMonth);
		}
		
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		if (mDay == mMinDay) {
			updateControlDaysItem(0);
		} else {
			updateControlDaysNum(mDay);
		}
		
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		if (mHour == 0) {
			updateControlHoursItem(0);
		} else {
			updateControlHoursNum(mHour);
		}
		
		mMinute = calendar.get(Calendar.MINUTE);
		// Here the index equals the minute value, which holds whenever the hour differs from
		// mMinHour so that the minute list starts at 0.
		updateControlMinutesItem(mMinute);
		
		onDateTimeChanged();
	}
	
	/**
	 * Times before the build moment are ignored. The wheels are refilled from coarse to fine
	 * because each finer list's starting value depends on the coarser fields set just before it.
	 */
	public void setTime(long time) {
		if (time < mMinTime) return;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		mYear = calendar.get(Calendar.YEAR) - mMinYear;
		mYearSpinner.setCurrentItem(mYear);
		
		mMonth = calendar.get(Calendar.MONTH);
		updateControlMonthNum(mMonth);
		
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		updateControlDaysNum(mDay);
		
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		updateControlHoursNum(mHour);
		
		mMinute = calendar.get(Calendar.MINUTE);
		updateControlMinutesNum(mMinute);
		
		onDateTimeChanged();
	}
	
	private void updateControlMonthItem(int monthItem) {
		int minMonth = mYear == 0 ? mMinMonth : 0;
		mMonthValues = new String[12 - minMonth];
		for (int i = 0; i < mMonthValues.length; i++) {
			mMonthValues[i] = makeMonthStr(minMonth);
			minMonth++;
		}
		mMonthSpinner.setViewAdapter(new TextAdapter(mContext, mMonthValues, monthItem));
		mMonthSpinner.setCurrentItem(monthItem);
	}
	
	/**
	 * Finds the index whose month equals monthNum. For example, with mYear 0 and mMinMonth 8 the
	 * list is Sep..Dec, and monthNum 10 gives index 2. A month that is not in the list leaves
	 * index 0.
	 */
	private void updateControlMonthNum(int monthNum) {
		int minMonth = mYear == 0 ? mMinMonth : 0;
		mMonthValues = new String[12 - minMonth];
		int month = 0;
		for (int i = 0; i < mMonthValues.length; i++) {
			mMonthValues[i] = makeMonthStr(minMonth);
			if (minMonth == monthNum) {
				month = i;
			}
			minMonth++;
		}
		mMonthSpinner.setViewAdapter(new TextAdapter(mContext, mMonthValues, month));
		mMonthSpinner.setCurrentItem(month);
	}
	
	private String makeMonthStr(int month) {
		String date = "";
		// Any Chinese-language locale gets a numeric label such as "3月". Other locales get the
		// default locale's short month name.
		if (Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage())) {
			date = (month + 1) + "月";
		} else {
			date = new DateFormatSymbols().getShortMonths()[month];
		}
		return date;
	}
	
	private void updateControlDaysItem(int dayItem) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, mMinYear + mYear);
		calendar.set(Calendar.MONTH, mMonth);
		// Day is set to 1 before the roll so a current day such as 31 can't spill into the next
		// month. Rolling day 1 back by one wraps to the month's last day, for example 29 for a
		// leap February.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		int maxDays = calendar.get(Calendar.DAY_OF_MONTH);
		// In the build year and month, days start at the build day. For example, day 20 of a
		// 30-day month gives 11 entries, 20 to 30.
		int minDay = (mYear == 0 && mMonth == mMinMonth) ? mMinDay : 1;
		mDayValues = new String[maxDays - minDay + 1];
		for (int i = 0; i < mDayValues.length; i++) {
			mDayValues[i] = makeDayStr(minDay);
			minDay++;
		}
		mDaySpinner.setViewAdapter(new TextAdapter(mContext, mDayValues, dayItem));
		mDaySpinner.setCurrentItem(dayItem);
	}
	
	private void updateControlDaysNum(int daysNum) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, mMinYear + mYear);
		calendar.set(Calendar.MONTH, mMonth);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		int maxDays = calendar.get(Calendar.DAY_OF_MONTH);
		int minDay = (mYear == 0 && mMonth == mMinMonth) ? mMinDay : 1;
		mDayValues = new String[maxDays - minDay + 1];
		int day = 0;
		for (int i = 0; i < mDayValues.length; i++) {
			mDayValues[i] = makeDayStr(minDay);
			// Same lookup as the month case. daysNum 22 in a list starting at 20 gives index 2.
			if (minDay == daysNum) {
				day = i;
			}
			minDay++;
		}
		mDaySpinner.setViewAdapter(new TextAdapter(mContext, mDayValues, day));
		mDaySpinner.setCurrentItem(day);
	}
	
	/**
	 * Used to clamp mDay when the month or year changes. For example, day 31 moved to April
	 * becomes 30.
	 */
	private int getMonthMaxDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, mMinYear + mYear);
		calendar.set(Calendar.MONTH, mMonth);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	private String makeDayStr(int day) {
		String date = "";
		if (Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage())) {
			date = day+"日";
		} else {
			date = (day) + makeDayEnSuffix(day);
		}
		return date;
	}
	
	private String makeDayEnSuffix(int day) {
	    // 11, 12 and 13 take "th" even though they end in 1 to 3. Otherwise 21 gives "st", 22
	    // "nd", 23 "rd" and 24 "th".
	    if (day >= 11 && day <= 13) {
	        return "th";
	    }
	    switch (day % 10) {
	        case 1:
	            return "st";
	        case 2:
	            return "nd";
	        case 3:
	            return "rd";
	        default:
	            return "th";
	    }
	}
	
	private void updateControlHoursItem(int hourItem) {
		// Hours start at mMinHour only on the build day. For example, mMinHour 14 gives 10
		// entries, 14 to 23.
		int minHours = (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay) ? mMinHour : 0;
		mHourValues = new String[24 - minHours];
		for (int i = 0; i < mHourValues.length; i++) {
			mHourValues[i] = makeHourStr(minHours);
			minHours++;
		}
		mHourSpinner.setViewAdapter(new TextAdapter(mContext, mHourValues, hourItem));
		mHourSpinner.setCurrentItem(hourItem);
	}
	
	private void updateControlHoursNum(int hoursNum) {
		int minHours = (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay) ? mMinHour : 0;
		mHourValues = new String[24 - minHours];
		int hours = 0;
		for (int i = 0; i < mHourValues.length; i++) {
			mHourValues[i] = makeHourStr(minHours);
			if (minHours == hoursNum) {
				hours = i;
			}
			minHours++;
		}
		mHourSpinner.setViewAdapter(new TextAdapter(mContext, mHourValues, hours));
		mHourSpinner.setCurrentItem(hours);
	}
	
	private String makeHourStr(int hours) {
		String date = "";
		if (Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage())) {
			date = hours+"时";
		} else {
			// The trailing colon lets the hour and minute wheels read together as a time, such as
			// "9:" beside "5".
			date = hours+":";
		}
		return date;
	}
	
	private void updateControlMinutesItem(int minutesItem) {
		// Minutes start at mMinMinute only in the build hour of the build day.
		int minMinutes = (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay && mHour == mMinHour) ? mMinMinute : 0;
		mMinValues = new String[60 - minMinutes];
		for (int i = 0; i < mMinValues.length; i++) {
			mMinValues[i] = makeMinStr(minMinutes);
			minMinutes++;
		}
		mMinuteSpinner.setViewAdapter(new TextAdapter(mContext, mMinValues, minutesItem));
		mMinuteSpinner.setCurrentItem(minutesItem);
	}
	
	private String makeMinStr(int mins) {
		String date = "";
		if (Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage())) {
			date = mins+"分";
		} else {
			date = String.valueOf(mins);
		}
		return date;
	}
	
	private void updateControlMinutesNum(int minutesNum) {
		int minMinutes = (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay && mHour == mMinHour) ? mMinMinute : 0;
		mMinValues = new String[60 - minMinutes];
		int minutes = 0;
		for (int i = 0; i < mMinValues.length; i++) {
			mMinValues[i] = makeMinStr(minMinutes);
			if (minMinutes == minutesNum) {
				minutes = i;
			}
			minMinutes++;
		}
		mMinuteSpinner.setViewAdapter(new TextAdapter(mContext, mMinValues, minutes));
		mMinuteSpinner.setCurrentItem(minutes);
	}
	
	private void setListener() {
		mYearSpinner.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The year wheel never has an offset, so its index is stored as is. The adapter is
				// rebuilt so the highlighted row follows the selection.
				mYear = newValue;
				mYearSpinner.setViewAdapter(new TextAdapter(mContext, mYearValues, newValue));
				// Returning to the build year forces every finer field back to the minimum,
				// because the earlier values could lie before the bound.
				if (mYear == 0) {
					/*月*/
					mMonth = mMinMonth;
					updateControlMonthItem(0);
					/*日*/
					mDay = mMinDay;
					updateControlDaysItem(0);
					/*时*/
					mHour = mMinHour;
					updateControlHoursItem(0);
					/*分*/
					mMinute = mMinMinute;
					updateControlMinutesItem(0);
				} else if (oldValue == 0) {
					updateControlMonthItem(mMonth);
					mDay = Math.min(mDay, getMonthMaxDays());
					updateControlDaysItem(mDay - 1);
					updateControlHoursItem(mHour);
					updateControlMinutesItem(mMinute);
				} else {
					// Between two later years only the day count can differ, as with Feb 29 moving
					// to a non-leap year, where it becomes 28.
					mDay = Math.min(mDay, getMonthMaxDays());
					updateControlDaysNum(mDay);
				}
				onDateTimeChanged();
			}
		});
		
		mMonthSpinner.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (mYear == 0) {
					// In the build year the wheel index is shifted by mMinMonth. For example,
					// index 2 with mMinMonth 8 gives November.
					mMonth = newValue + mMinMonth;
					// Moving back to the first month of the build year snaps day, hour and minute
					// to the bound.
					if (newValue == 0) {
						/*日*/
						mDay = mMinDay;
						updateControlDaysItem(0);
						/*时*/
						mHour = mMinHour;
						updateControlHoursItem(0);
						/*分*/
						mMinute = mMinMinute;
						updateControlMinutesItem(0);
					} else if (oldValue == 0) {
						mDay = Math.min(mDay, getMonthMaxDays());
						updateControlDaysItem(mDay - 1);
						updateControlHoursItem(mHour);
						updateControlMinutesItem(mMinute);
					}
				} else {
					mMonth = newValue;
				}
				// Whenever the month is not the bound month, the day list starts at 1 and is
				// refilled by value with mDay clamped. For example, Jan 31 moved to February
				// becomes 28 or 29.
				if (mYear != 0 || newValue != 0) {
					mDay = Math.min(mDay, getMonthMaxDays());
					updateControlDaysNum(mDay);
				}
				mMonthSpinner.setViewAdapter(new TextAdapter(mContext, mMonthValues, newValue));
				onDateTimeChanged();
			}
		});
		
		mDaySpinner.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (mYear == 0 && mMonth == mMinMonth) {
					// The index is shifted by mMinDay only in the build year and month. Elsewhere
					// the list starts at day 1, hence newValue + 1.
					mDay = newValue + mMinDay;
					if (newValue == 0) {
						/*时*/
						mHour = mMinHour;
						updateControlHoursItem(0);
						/*分*/
						mMinute = mMinMinute;
						updateControlMinutesItem(0);
					} else if (oldValue == 0) {
						updateControlHoursItem(mHour);
						updateControlMinutesItem(mMinute);
					}
				} else {
					mDay = newValue + 1;
				}
				mDaySpinner.setViewAdapter(new TextAdapter(mContext, mDayValues, newValue));
				onDateTimeChanged();
			}
		});
		
		mHourSpinner.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// On the build day the hour index is offset by mMinHour. Choosing that first hour
				// again resets the minute list to start at mMinMinute.
				if (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay) {
					mHour = newValue + mMinHour;
					if (newValue == 0) {
						/*分*/
						mMinute = mMinMinute;
						updateControlMinutesItem(0);
					} else if (oldValue == 0) {
						updateControlMinutesItem(mMinute);
					}
				} else {
					mHour = newValue;
				}
				mHourSpinner.setViewAdapter(new TextAdapter(mContext, mHourValues, newValue));
				onDateTimeChanged();
			}
		});
		
		mMinuteSpinner.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Minutes are offset only in the build hour. The minute wheel has no finer wheel
				// to refresh.
				if (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay && mHour == mMinHour) {
					mMinute = newValue + mMinMinute;
				} else {
					mMinute = newValue;
				}
				mMinuteSpinner.setViewAdapter(new TextAdapter(mContext, mMinValues, newValue));
				onDateTimeChanged();
			}
		});
	}
	
	private void onDateTimeChanged() {
		// Starts from the build moment and adds mYear years, then overwrites the finer fields.
		// Seconds and milliseconds are zeroed so the result is a whole minute.
		mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(mMinTime);
		mCalendar.add(Calendar.YEAR, mYear);
		mCalendar.set(Calendar.MONTH, mMonth);
		mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
		mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
		mCalendar.set(Calendar.MINUTE, mMinute);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);
		updateTitle(mCalendar.getTimeInMillis());
	}
	
	private void updateTitle(long time) {
		// The title shows the weekday, date, year and time in the device's own format.
		mTitleText.setText(DateUtils.formatDateTime(getContext(), time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			dismiss();
		} else if (id == R.id.tv_confirm) {
			// The dialog is dismissed first. The listener then receives the last moment computed
			// by onDateTimeChanged, not a value read from the wheels again.
			dismiss();
			if (mOnDateTimeSetListener != null) {
				mOnDateTimeSetListener.OnDateTimeSet(this, mCalendar.getTimeInMillis());
			}
		}
	}
	
	/**
	 * currentValue is the selected index. The listeners build a new adapter on each change, which
	 * moves the dark highlight.
	 */
	private class TextAdapter extends TextWheelAdapter {
		int currentItem;
		int currentValue;

		public TextAdapter(Context context, String[] list, int currentValue) {
			super(context, list);
			this.currentValue = currentValue;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Compares the index recorded in getItem with the selected index. The selected row
			// uses text_black and all other rows use text_hint_color.
			if (currentItem == currentValue) {
				view.setTextColor(mContext.getResources().getColor(R.color.text_black));
			} else {
				view.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			view.setPadding(10, 10, 10, 10);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records which index is being built so configureTextView can tell whether that row is
			// the selected one.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
		
		public void setCurrentValue(int currentValue) {
			this.currentValue = currentValue;
		}
	}
	
	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.mOnDateTimeSetListener = listener;
	}
	
	public interface OnDateTimeSetListener {
		
		/**
		 * time is epoch milliseconds with seconds and milliseconds set to zero.
		 */
		void OnDateTimeSet(Dialog dialog, long time);
		
	}
}
