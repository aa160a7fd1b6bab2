/*
 * Stateless helpers shared across the app. JSON conversion goes through one shared Gson instance,
 * and dp conversion uses the system display density. Day counts are taken between yyyy-MM-dd
 * strings, MD5 is delegated to WHEncoding and pinyin initials come from pinyin4j. Numbers are
 * formatted with a fixed count of decimals.
 */
package com.jallaria.nnhotel.utils;

import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jallaria.nnhotel.http.WHEncoding;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通用工具：json转换、尺寸换算、日期、md5、拼音、数字格式化
 */
public class Tools {

	private static final String tag = "Tools";

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/**
	 * One Gson instance is reused for every conversion instead of being built per call.
	 */
	private static final Gson gson = new Gson();

	/**
	 * json字符串转为对象，字段名即json的key
	 * 
	 * @return 对象；json为空或格式不正确时返回null
	 */
	public static Object jsonToObject(String json, Type type) {
		// Null, empty and whitespace-only input return null before Gson is called; malformed JSON
		// is logged and also gives null, so callers cannot tell the two cases apart.
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			Log.i(tag, "jsonToObject failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * 对象转为json字符串
	 */
	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}

	/**
	 * dp转px
	 */
	public static int dpToPx(int dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 两个日期(yyyy-MM-dd)相差的天数，即date2-date1；日期无法解析时返回0
	 */
	public static int daysBetween(String date1, String date2) {
		if (date1 == null || date2 == null) {
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Parsing in UTC keeps every day exactly MILLIS_PER_DAY long, so daylight-saving shifts
		// cannot turn a whole-day difference into a fraction.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			long time1 = sdf.parse(date1).getTime();
			long time2 = sdf.parse(date2).getTime();
			// Integer division truncates toward zero: a later date2 gives a positive count, an
			// earlier one a negative count, and equal dates give 0.
			return (int) ((time2 - time1) / MILLIS_PER_DAY);
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * md5加密，返回32位小写十六进制字符串
	 */
	public static String EncoderByMd5(String str) {
		return WHEncoding.getMd5Encoding(str, WHEncoding.md5.to32);
	}

	/**
	 * 汉字转拼音首字母(小写)，非汉字字符原样保留，如"合肥"为"hf"
	 */
	public static String cn2FirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		if (chinese == null) {
			return sb.toString();
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : chinese.toCharArray()) {
			String[] pinyins = null;
			// Only chars above 128 are looked up; ASCII letters, digits and punctuation go
			// straight to the else branch and are kept.
			if (c > 128) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			// A char pinyin4j cannot convert yields null or an empty array and is kept unchanged;
			// for a character with several readings only the first reading is used.
			if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
				sb.append(pinyins[0].charAt(0));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 评分保留一位小数，如4.55为"4.6"
	 */
	public static String formatCommentRate(double rate) {
		return String.format(Locale.CHINA, "%.1f", rate);
	}

	/**
	 * 金额(数量)保留两位小数，如2.35为"2.35"
	 */
	public static String formatMoneyAmount(float amount) {
		return String.format(Locale.CHINA, "%.2f", amount);
	}
}
