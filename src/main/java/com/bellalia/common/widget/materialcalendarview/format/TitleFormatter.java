package com.bellalia.common.widget.materialcalendarview.format;

import com.bellalia.common.widget.materialcalendarview.CalendarDay;

/**
 * Responsible for formatting the title at the top of the calendar
 */
public interface TitleFormatter {

  /**
   * @param day Any day in the calendar for the month and year
   * @return The emitted label will be set in the center of the title bar
   */
  CharSequence format(CalendarDay day);
}
