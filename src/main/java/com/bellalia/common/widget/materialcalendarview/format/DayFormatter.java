package com.bellalia.common.widget.materialcalendarview.format;

import com.bellalia.common.widget.materialcalendarview.CalendarDay;

/**
 * Responsible for formatting the labels on the day views.
 */
public interface DayFormatter {

  /**
   * Used as a default for when a custom formatter hasn't been set.
   */
  DayFormatter DEFAULT = new DateFormatDayFormatter();

  /**
   * @param day day to format
   * @return formatted label
   */
  String format(CalendarDay day);
}
