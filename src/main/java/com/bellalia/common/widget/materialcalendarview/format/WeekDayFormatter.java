package com.bellalia.common.widget.materialcalendarview.format;

import com.bellalia.common.widget.materialcalendarview.CalendarUtils;

/**
 * Responsible for formatting the week day names shown on top of calendars
 */
public interface WeekDayFormatter {

  /**
   * Used as a default for when a custom formatter hasn't been set.
   */
  WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter(CalendarUtils.getInstance());

  /**
   * Supports Android formatting for week day names.
   *
   * @param dayOfWeek a day of the week from {@link java.util.Calendar}
   * @return weekday heading
   */
  CharSequence format(int dayOfWeek);
}
