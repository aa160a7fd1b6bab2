/*
 * Holds date-picker settings: a selected day, a 30-day range by default and a title. pushDate
 * ignores its argument.
 */
package com.jallaria.nnhotel.view.calendar2;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Config
 */
public class DatepickerParam implements Serializable, NNInterface.DateParams {
	/**
	 * These static fields are shared by every instance and are not serialized with one.
	 */
	public static Calendar startDate=null;
	public static String limitStartDate="2010-02-02";
	public static String limitOutDate="2010-02-02";

	public Calendar selectedDay=null;
	public int dateRange=30;
	public String title="出发日期";  //日历的title


	public int getDateRange() {
		return dateRange;
	}

	public void setDateRange(int dateRange) {
		this.dateRange = dateRange;
	}

	@Override
	public void pushDate(String date) {

	}
}
