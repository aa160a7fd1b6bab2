/*
 * Month-calendar date picker. onCreate reads the purpose and the check-out flag. iniValue then
 * sets the selectable range, the current date and the first month shown; findView builds the grid,
 * addEvent wires the arrows and taps, and showMonth draws. DayAdapter derives every cell from
 * shownMonth, and every Calendar compared here is truncated to midnight by dayOf, so before, after
 * and equality compare whole days. A valid tap ends the activity through resultOK.
 */
package com.jallaria.nnhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.R;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.fragment.HomeSubscribeFragment;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.view.calendar2.DatepickerParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 选择入住/离店日期. A month calendar: check-in can be any day from today, check-out any day after
 * the check-in date (DatepickerParam.startDate), both up to the booking range. A tap on a
 * selectable day returns it as yyyy-MM-dd under EXTRA_DATE_CHECKIN (purpose 4) or
 * EXTRA_DATE_CHECKOUT (purpose 5).
 */
public class PickDate2Activity extends BaseActivity {

	/**
	 * Sunday comes first to match leadingBlanks, which counts from Calendar.SUNDAY.
	 */
	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * The same format parses limitStartDate and formats the returned date, in the default locale
	 * and time zone.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Only purpose decides which extra key the result goes under. isOutDate decides the range and
	 * labels.
	 */
	int purpose;
	/**
	 * true while choosing the check-out date.
	 */
	boolean isOutDate;
	/**
	 * First and last selectable day.
	 */
	Calendar minDate, maxDate;
	/**
	 * The date the field being edited holds now, or null.
	 */
	Calendar selectedDate;
	/**
	 * The check-in day, marked while choosing the check-out date; otherwise null.
	 */
	Calendar checkInDate;
	/**
	 * First day of the month on screen.
	 */
	Calendar shownMonth;

	GridView gvCalendar;
	TextView tvYear, tvMonth;
	View btnPreMonth, btnNextMonth;
	DayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithDefaultTitle(R.layout.activity_test_calendar, true, R.string.title_choose_date);
		Intent getIntent = getIntent();
		purpose = getIntent.getIntExtra(Constants.EXTRA_PURPOSE, HomeSubscribeFragment.TYPE_CHECK_IN_DATE);
		// Sent when the check-out picker follows a check-in pick on its own.
		if ("hide".equals(getIntent.getStringExtra(Constants.EXTRA_HIDE_BACK_BUTTON))) {
			hideLeftBt();
		}
		// The stored "isOutData" flag wins when present. Only when it is absent does purpose
		// decide, so the range and the result key can follow different choices.
		isOutDate = SharedPreferrdUtils.getBoolean("isOutData", purpose == HomeSubscribeFragment.TYPE_CHECK_OUT_DATE);
		// Order matters: iniValue sets shownMonth and the bounds, findView creates the adapter,
		// and only then can showMonth draw.
		iniValue();
		findView();
		addEvent();
		showMonth();
	}

	private void iniValue() {
		// Both bounds derive from this midnight value, so every comparison is by whole day.
		Calendar today = dayOf(Calendar.getInstance());
		// The booking range comes from the server config; without it DatepickerParam's default.
		int range = new DatepickerParam().getDateRange();
		if (app.systemConfig != null && app.systemConfig.getMaxOrderDate() > 0) {
			range = app.systemConfig.getMaxOrderDate();
		}
		minDate = today;
		maxDate = (Calendar) today.clone();
		// range 30 gives maxDate = today + 29, which is 30 selectable days.
		maxDate.add(Calendar.DAY_OF_MONTH, range - 1);
		if (isOutDate) {
			// Check-out is at least the day after check-in, and never today.
			if (DatepickerParam.startDate != null) {
				checkInDate = dayOf(DatepickerParam.startDate);
			}
			// Starts from the later of check-in and today, then adds one day. With check-in two
			// days ahead, check-out opens three days ahead. With check-in missing, today or past,
			// it opens tomorrow.
			Calendar firstOut = (Calendar) (checkInDate != null && checkInDate.after(today) ? checkInDate : today).clone();
			firstOut.add(Calendar.DAY_OF_MONTH, 1);
			minDate = firstOut;
			// Shifting the end by one day lets check-out fall on the day after the last check-in
			// day.
			maxDate.add(Calendar.DAY_OF_MONTH, 1);
		}
		try {
			Calendar c = Calendar.getInstance();
			// An unparseable limitStartDate gives no current date, so nothing is drawn as
			// selected.
			c.setTime(sdf.parse(DatepickerParam.limitStartDate));
			selectedDate = dayOf(c);
		} catch (ParseException e) {
			selectedDate = null;
		}
		// Opens on the month of the current date when it can still be chosen.
		Calendar first = selectedDate != null && isSelectable(selectedDate) ? selectedDate : minDate;
		shownMonth = (Calendar) first.clone();
		// Day 1 is required: leadingBlanks reads the weekday of shownMonth itself, and getDay sets
		// day-of-month on a clone of it.
		shownMonth.set(Calendar.DAY_OF_MONTH, 1);
	}

	private void findView() {
		gvCalendar = (GridView) findViewById(R.id.get_calendar);
		tvYear = (TextView) findViewById(R.id.tv_cal_year);
		tvMonth = (TextView) findViewById(R.id.tv_cal_month);
		btnPreMonth = findViewById(R.id.pre_month);
		btnNextMonth = findViewById(R.id.next_month);
		adapter = new DayAdapter();
		gvCalendar.setAdapter(adapter);
	}

	private void addEvent() {
		View.OnClickListener monthListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both arrows share one listener, and any id other than pre_month moves forward.
				// Calendar.add carries across year ends.
				shownMonth.add(Calendar.MONTH, v.getId() == R.id.pre_month ? -1 : 1);
				showMonth();
			}
		};
		btnPreMonth.setOnClickListener(monthListener);
		btnNextMonth.setOnClickListener(monthListener);
		gvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Calendar day = adapter.getDay(position);
				// Header and blank cells map to null and are ignored.
				if (day == null) {
					return;
				}
				// Days outside the range stay tappable but only show a toast.
				if (!isSelectable(day)) {
					MyToast.showToast(baseContext, R.string.no_select_date);
					return;
				}
				Intent okIntent = new Intent();
				okIntent.putExtra(purpose == HomeSubscribeFragment.TYPE_CHECK_OUT_DATE ? Constants.EXTRA_DATE_CHECKOUT
						: Constants.EXTRA_DATE_CHECKIN, sdf.format(day.getTime()));
				resultOK(okIntent);
			}
		});
	}

	/**
	 * Shows shownMonth; the arrows hide at the first and last month that hold a selectable day.
	 */
	private void showMonth() {
		tvYear.setText(shownMonth.get(Calendar.YEAR) + "年");
		tvMonth.setText((shownMonth.get(Calendar.MONTH) + 1) + "月");
		// Arrows are made INVISIBLE rather than GONE, so the header layout does not shift.
		btnPreMonth.setVisibility(monthIndex(shownMonth) > monthIndex(minDate) ? View.VISIBLE : View.INVISIBLE);
		btnNextMonth.setVisibility(monthIndex(shownMonth) < monthIndex(maxDate) ? View.VISIBLE : View.INVISIBLE);
		adapter.notifyDataSetChanged();
	}

	private boolean isSelectable(Calendar day) {
		// Both ends are inclusive. Because all values are at midnight, a day equal to minDate or
		// maxDate is selectable.
		return !day.before(minDate) && !day.after(maxDate);
	}

	private static boolean isSameDay(Calendar day, Calendar other) {
		// An exact millisecond match, so it works only because both values were truncated to
		// midnight. A null other is never the same day.
		return other != null && day.getTimeInMillis() == other.getTimeInMillis();
	}

	private static int monthIndex(Calendar c) {
		// Consecutive months differ by 1 even across a year: December of year Y is 12Y+11 and the
		// next January is 12Y+12.
		return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
	}

	/**
	 * Same day at 00:00:00.000.
	 */
	private static Calendar dayOf(Calendar c) {
		// Works on a clone, so the caller's Calendar keeps its time of day.
		Calendar day = (Calendar) c.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	/**
	 * Cells: a row of weekday names, blanks up to the month's first weekday, then the days.
	 */
	class DayAdapter extends BaseAdapter {

		private int leadingBlanks() {
			// DAY_OF_WEEK of the 1st minus SUNDAY (1), giving 0 to 6. A month starting on
			// Wednesday (4) gets 3 blanks.
			return shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		}

		/**
		 * The day shown at this position, or null for a weekday name or a blank.
		 */
		Calendar getDay(int position) {
			// With 7 headers and 3 blanks, position 10 gives 10-7-3+1 = 1, the 1st, and position 9
			// gives 0, a blank.
			int dayOfMonth = position - WEEK_DAYS.length - leadingBlanks() + 1;
			if (dayOfMonth < 1) {
				return null;
			}
			Calendar day = (Calendar) shownMonth.clone();
			day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			return day;
		}

		@Override
		public int getCount() {
			// With 7 headers, 3 blanks and 31 days, the grid has 41 cells.
			return WEEK_DAYS.length + leadingBlanks() + shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public Object getItem(int position) {
			return getDay(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers and blanks are disabled, so the grid gives them no press feedback.
			return getDay(position) != null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(baseContext);
				tv.setGravity(Gravity.CENTER);
				int padding = getResources().getDimensionPixelSize(R.dimen.margin_datepick);
				tv.setPadding(0, padding, 0, padding);
			}
			// A recycled cell may carry the selected background, so it is cleared before every
			// bind.
			tv.setBackgroundDrawable(null);
			if (position < WEEK_DAYS.length) {
				// Headers take one line. Day cells take two: the number, and a label or an empty
				// line so rows stay even.
				tv.setLines(1);
				tv.setText(WEEK_DAYS[position]);
				tv.setTextColor(getResources().getColor(R.color.calendar_color_month_title));
				return tv;
			}
			tv.setLines(2);
			Calendar day = getDay(position);
			if (day == null) {
				tv.setText("");
				return tv;
			}
			String text = "" + day.get(Calendar.DAY_OF_MONTH);
			// The current date is highlighted only while it can still be chosen, and is labelled
			// check-in or check-out by isOutDate.
			if (isSameDay(day, selectedDate) && isSelectable(day)) {
				tv.setText(text + "\n" + getString(isOutDate ? R.string.date_checkout2 : R.string.date_checkin2));
				tv.setTextColor(getResources().getColor(R.color.calendar_color_white));
				tv.setBackgroundResource(R.drawable.bg_calendar_seleced);
			} else if (isSameDay(day, checkInDate)) {
				tv.setText(text + "\n" + getString(R.string.date_checkin2));
				tv.setTextColor(getResources().getColor(R.color.calendar_color_green));
			} else {
				tv.setText(text + "\n");
				tv.setTextColor(getResources().getColor(isSelectable(day) ? R.color.calendar_color_black
						: R.color.calendar_color_gray));
			}
			return tv;
		}
	}
}
