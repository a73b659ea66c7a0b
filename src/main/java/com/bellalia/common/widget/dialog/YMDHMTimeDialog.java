/*
 * Shows a wheel picker for year, month, day, hour and minute that cannot go before a minimum time,
 * keeps a title showing the chosen time, and passes that time in milliseconds to a listener on
 * confirm. show calls initData, which derives the minimum fields, clamps the default date and
 * fills every wheel, so setMinDate and setDefShowDate must be called before show. A wheel's list
 * starts at the minimum value only while every larger field equals the minimum date's field. The
 * change listeners rebuild the lower wheels when that condition starts or stops holding, then call
 * onDateTimeChanged to recompose mCalendar and the title.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;
import com.bellalia.dccommon.R;

import java.util.Calendar;

/**
 * 日期选择框(有：年、月、日、时、分)
 * if you want to  display the date  you should setMinDate(date1) and setDefShowDate(date),if defShowDate<minDate,it will display minDate<br/>
 * if you want to  display the date and time you should setMinDate(date1) and setDefShowDate(date2),if defShowDate2<minDate,it will display minDate
 */
public class YMDHMTimeDialog extends Dialog implements View.OnClickListener {
    private OnDateTimeSetListener mOnDateTimeSetListener;
    /**
     * Zero means unset; initData then replaces it with the current time and stores it, so a later
     * show reuses that value.
     */
    private long mMinDate;//选择起始时间
    private long mDefShowDate;//默认显示时间
    /**
     * These five fields are filled by initData from mMinDate; the month is zero-based, as Calendar
     * returns it.
     */
    private int mMinYear;//当前年
    private int mMinMonth;//当前月
    private int mMinDay;//当前日
    private int mMinHour;//当前小时数
    private int mMinMinute;//当前分钟

    private Context mContext;
    private WheelView mYearSpinner;
    private WheelView mMonthSpinner;
    private WheelView mDaySpinner;
    private WheelView mHourSpinner;
    private WheelView mMinuteSpinner;
    private TextView mTitleText;

    /**
     * mYear is a wheel index counted from mMinYear, while mMonth (zero-based), mDay, mHour and
     * mMinute hold actual calendar values, not wheel positions.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * Holds the time last composed by onDateTimeChanged; the confirm click reports this value.
     */
    private Calendar mCalendar = Calendar.getInstance();
    //默认生成十年的数据吧
    private String[] mYearValues = new String[10];
    /**
     * The update methods replace these arrays with lists sized to the allowed range; mYearValues
     * keeps its fixed 10 slots, which initData fills from mMinYear.
     */
    private String[] mMonthValues = new String[12];//12个月都要考虑
    private String[] mDayValues = new String[30];//要考虑每月多少天
    private String[] mHourValues = new String[24];
    private String[] mMinValues = new String[60];

    public YMDHMTimeDialog(Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
        setContentView(R.layout.dialog_time_ymdhm);
        initView();
        setListener();

        Window window = getWindow();
        if (window != null) {
            // Anchors the dialog at the bottom of the screen and stretches it to full width.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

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

    /**
     * 更新月份信息
     *
     * @param position
     */
    private void updateControlMonth(int position) {
        // The list is cut only in the minimum year; with mMinMonth 4 it holds 8 entries labelled
        // 5月 to 12月, since labels add 1 to the zero-based month.
        int minMonth = 0;
        if (mYear == 0) {
            minMonth = mMinMonth;
        }
        mMonthValues = new String[12 - minMonth];
        for (int i = 0; i < mMonthValues.length; i++) {
            mMonthValues[i] = (minMonth + i + 1) + "月";
        }
        // position is both the wheel selection and the highlighted adapter index, so it must be an
        // index into the new list, not a month value.
        mMonthSpinner.setViewAdapter(new TextAdapter(mContext, mMonthValues, position));
        mMonthSpinner.setCurrentItem(position);
    }

    /**
     * 更新日信息
     */
    private void updateControlDays(int position) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before rolling so a short target month cannot spill into the next
        // one. Rolling day 1 back by one then wraps to the month's last day without changing the
        // month.
        calendar.set(Calendar.YEAR, mMinYear + mYear);//设置year
        calendar.set(Calendar.MONTH, mMonth);//设置月数 月数是从0开始的
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int curMaxDay = calendar.get(Calendar.DAY_OF_MONTH);

        int minValue = 1;
        // In the minimum year and month the list starts at mMinDay; mMinDay 20 in a 31-day month
        // gives 12 entries, 20日 to 31日.
        if (mYear == 0 && mMonth == mMinMonth) {//--如果是同月
            minValue = mMinDay;
        }

        mDayValues = new String[(curMaxDay - minValue + 1)];
        for (int i = 0; i < mDayValues.length; i++) {
            mDayValues[i] = (minValue + i) + "日";
        }

        mDaySpinner.setViewAdapter(new TextAdapter(mContext, mDayValues, position));
        mDaySpinner.setCurrentItem(position);
    }

    /**
     * 更新小时信息
     *
     * @param position
     */
    private void updateControlHours(int position) {
        int minHour = 0;
        // Hours are cut only when year, month and day all equal the minimum; mMinHour 15 leaves 9
        // entries, 15时 to 23时.
        if (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay) {
            minHour = mMinHour;
        }
        mHourValues = new String[24 - minHour];
        for (int i = 0; i < mHourValues.length; i++) {
            mHourValues[i] = (minHour + i) + "时";
        }
        mHourSpinner.setViewAdapter(new TextAdapter(mContext, mHourValues, position));
        mHourSpinner.setCurrentItem(position);
    }

    /**
     * 更新分信息
     *
     * @param position
     */
    private void updateControlMinutes(int position) {
        int minMinute = 0;
        // Minutes are cut only on the minimum hour of the minimum day; mMinMinute 45 leaves 15
        // entries, 45分 to 59分.
        if (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay && mHour == mMinHour) {
            minMinute = mMinMinute;
        }
        mMinValues = new String[60 - minMinute];
        for (int i = 0; i < mMinValues.length; i++) {
            mMinValues[i] = (minMinute + i) + "分";
        }
        mMinuteSpinner.setViewAdapter(new TextAdapter(mContext, mMinValues, position));
        mMinuteSpinner.setCurrentItem(position);
    }

    private void setListener() {
        mYearSpinner.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mYear = newValue;
                // Rebuilding the adapter with newValue moves the highlighted item to the new
                // selection.
                mYearSpinner.setViewAdapter(new TextAdapter(mContext, mYearValues, newValue));

                // Returning to the minimum year pulls every lower field back to its minimum and
                // cuts each list, since the kept values could lie before the minimum date.
                if (mYear == 0) {//--当前年
                    mMonth = mMinMonth;
                    updateControlMonth(0);

                    mDay = mMinDay;
                    updateControlDays(0);

                    mHour = mMinHour;
                    updateControlHours(0);

                    mMinute = mMinMinute;
                    updateControlMinutes(0);
                } else if (oldValue == 0) {//--下一年
                    updateControlMonth(mMonth);
                    updateControlDays(mDay - 1);
                    updateControlHours(mHour);
                    updateControlMinutes(mMinute);
                }
                onDateTimeChanged();
            }
        });
        mMonthSpinner.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mYear == 0) {
                    // In the minimum year the wheel index is an offset, e.g. mMinMonth 4 and index
                    // 2 give mMonth 6.
                    mMonth = mMinMonth + newValue;
                    if (newValue == 0) {
                        mDay = mMinDay;
                        updateControlDays(0);

                        mHour = mMinHour;
                        updateControlHours(0);

                        mMinute = mMinMinute;
                        updateControlMinutes(0);
                    } else if (oldValue == 0) {//--下一个月
                        updateControlDays(mDay - 1);
                        updateControlHours(mHour);
                        updateControlMinutes(mMinute);
                    }
                } else {//--不同年
                    mMonth = newValue;
                    Calendar monthCalendar = Calendar.getInstance();
                    // In a later year the day is clamped to the new month's length before the day
                    // list is rebuilt, e.g. day 31 becomes 28 or 29 when moving to February.
                    monthCalendar.set(mMinYear + mYear, mMonth, 1);
                    mDay = Math.min(mDay, monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    updateControlDays(mDay - 1);
                }
                mMonthSpinner.setViewAdapter(new TextAdapter(mContext, mMonthValues, newValue));
                onDateTimeChanged();
            }
        });
        mDaySpinner.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                if (mYear == 0 && mMonth == mMinMonth) {//--同月
                    // Same offset rule as the month wheel: index 0 returns hour and minute to
                    // their minimums, and moving off index 0 restores their full lists.
                    mDay = mMinDay + newValue;
                    if (newValue == 0) {
                        mHour = mMinHour;
                        updateControlHours(0);

                        mMinute = mMinMinute;
                        updateControlMinutes(0);
                    } else if (oldValue == 0) {//--下一天
                        updateControlHours(mHour);
                        updateControlMinutes(mMinute);
                    }
                } else {//--不同月
                    // Outside the minimum month the list starts at 1, so index 3 means day 4.
                    mDay = 1 + newValue;
                }
                mDaySpinner.setViewAdapter(new TextAdapter(mContext, mDayValues, newValue));
                onDateTimeChanged();
            }

        });
        mHourSpinner.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay) {//--同月同天
                    // On the minimum day index 0 is mMinHour; on other days the index is the hour
                    // itself.
                    mHour = mMinHour + newValue;
                    if (newValue == 0) {
                        mMinute = mMinMinute;
                        updateControlMinutes(0);
                    } else if (oldValue == 0) {//--下一小时
                        updateControlMinutes(mMinute);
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
                if (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay && mHour == mMinHour) {//--同月同天
                    // On the minimum hour the index is offset, e.g. mMinMinute 45 and index 3 give
                    // minute 48.
                    mMinute = mMinMinute + newValue;
                } else {
                    mMinute = newValue;
                }
                mMinuteSpinner.setViewAdapter(new TextAdapter(mContext, mMinValues, newValue));
                onDateTimeChanged();
            }
        });
    }

    private void onDateTimeChanged() {
        // Starts from mMinDate, adds mYear years, then overwrites month, day, hour and minute with
        // the selected values and zeroes the seconds.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(mMinDate);
        mCalendar.add(Calendar.YEAR, mYear);
        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
        mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
        mCalendar.set(Calendar.MINUTE, mMinute);
        mCalendar.set(Calendar.SECOND, 0);
        updateTitle(mCalendar.getTimeInMillis());
    }

    private void updateTitle(long date) {
        // The title shows the weekday, date, year and time, formatted for the device locale.
        CharSequence string = DateUtils.formatDateTime(getContext(), date, DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_SHOW_WEEKDAY |
                DateUtils.FORMAT_SHOW_YEAR |
                DateUtils.FORMAT_SHOW_DATE);
        mTitleText.setText(string);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // The dialog closes before the listener runs; the listener gets this dialog and the
            // time held in mCalendar.
            dismiss();
            if (mOnDateTimeSetListener != null) {
                mOnDateTimeSetListener.OnDateTimeSet(this, mCalendar.getTimeInMillis());
            }
        }
    }

    /**
     * 显示弹出框
     */
    public void show() {
        // initData runs on every show, so all wheels are rebuilt from the stored minimum and
        // default dates each time.
        initData();
        super.show();
    }

    public void setMinDate(long minDate) {
        this.mMinDate = minDate;
    }

    public void setDefShowDate(long defShowDate) {
        this.mDefShowDate = defShowDate;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (mMinDate == 0)
            mMinDate = System.currentTimeMillis();
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(mMinDate);
        mMinYear = mCalendar.get(Calendar.YEAR);
        mMinMonth = mCalendar.get(Calendar.MONTH);
        mMinDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mMinHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        mMinMinute = mCalendar.get(Calendar.MINUTE);


        Calendar calendar = Calendar.getInstance();
        // An unset default becomes one hour (3,600,000 ms) after the minimum, and an earlier
        // default is clamped to the minimum, so the default is never before the minimum; the
        // result is stored for later shows.
        if (mDefShowDate == 0) {//--没设置默认显示日期
            mDefShowDate = mMinDate + 60 * 60 * 1000;//小时后的当前时间
        } else if (mDefShowDate < mMinDate) {//--默认显示日期比最小日期还早，则显示最小日期
            mDefShowDate = mMinDate;
        }
        calendar.setTimeInMillis(mDefShowDate);

        //--年--
        mYear = calendar.get(Calendar.YEAR) - mMinYear;
        // The ten year labels start at mMinYear, so a default one year after the minimum selects
        // index 1.
        for (int i = 0; i < mYearValues.length; i++) {
            mYearValues[i] = (mMinYear + i) + "年";
        }
        mYearSpinner.setViewAdapter(new TextAdapter(mContext, mYearValues, mYear));
        mYearSpinner.setCurrentItem(mYear);

        //--月--
        mMonth = calendar.get(Calendar.MONTH);
        // The index is the real offset into each wheel's list, so the default date is selected
        // exactly.
        int monthIndex = (mYear == 0) ? mMonth - mMinMonth : mMonth;
        updateControlMonth(monthIndex);

        //--日--
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The indexes must be computed in this order because each update method reads the fields
        // assigned above it. With minimum day 20 and default day 25 in the minimum month the index
        // is 5; in any other month it is 24.
        int dayIndex = (mYear == 0 && mMonth == mMinMonth) ? mDay - mMinDay : mDay - 1;
        updateControlDays(dayIndex);

        //--时--
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int hourIndex = (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay) ? mHour - mMinHour : mHour;
        updateControlHours(hourIndex);

        //--分--
        mMinute = calendar.get(Calendar.MINUTE);
        int minuteIndex = (mYear == 0 && mMonth == mMinMonth && mDay == mMinDay && mHour == mMinHour)
                ? mMinute - mMinMinute : mMinute;
        updateControlMinutes(minuteIndex);
        // Composing mCalendar here means confirming without moving any wheel still reports the
        // default date.
        onDateTimeChanged();
    }

    /**
     * 日期时间选中后的回调
     */
    public interface OnDateTimeSetListener {
        void OnDateTimeSet(Dialog dialog, long date);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
        mOnDateTimeSetListener = callBack;
    }

    /**
     * 选择时间的适配器
     */
    private class TextAdapter extends TextWheelAdapter {
        /**
         * getItem stores each requested index in currentItem, and configureTextView compares it
         * with currentValue to color the selected item black and the rest in the hint color.
         */
        int currentItem;
        int currentValue;

        public TextAdapter(Context context, String[] list, int currentValue) {
            super(context, list);
            this.currentValue = currentValue;
            setTextSize(18);
        }

        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(mContext.getResources().getColor(R.color.text_black));
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
            }
            view.setTypeface(Typeface.SANS_SERIF);
            // Each item is drawn in a sans-serif face with 10 px padding on every side.
            view.setPadding(10, 10, 10, 10);
        }

        public View getItem(int index, View convertView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, convertView, parent);
        }

        public void setCurrentValue(int currentValue) {
            this.currentValue = currentValue;
        }
    }
}
