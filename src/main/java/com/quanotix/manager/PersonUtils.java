/*
 * Static helpers turn raw user, loan and product values into display text, masked personal data,
 * drawable ids and HTML-style font markup. Strings come from resources through a Context or
 * Resources passed in, and relative image paths are completed with DataHandler.DOMAIN. Most
 * methods are static; getCollectIconId and getString need an instance.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.quanotix.engine.DataHandler;
import com.valrezo.xhw.R;

import java.util.Calendar;

public class PersonUtils {

	/**
	 * 根据当前时间判断 上午好,下午好,晚上好
	 */
	public static String getGreeting() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		Log.v("hhhhhhhhhhhhh", String.valueOf(hour));
		// Hours 6 to 11 give the morning greeting and 12 to 18 the afternoon one; 19 to 23 and 0
		// to 5 fall through to the evening one, so hour 5 gives evening.
		if (hour < 12 && hour > 5) {
			return "上午好";
		} else if (hour > 11 && hour < 19) {
			return "下午好";
		} else {
			return "晚上好";
		}
	}

	/**
	 * 获取用户名
	 */
	public static String getName(String username) {
		StringBuilder sb = new StringBuilder();
		// Keeps only the first character, so "abc" becomes "a***"; username must be non-empty or
		// charAt throws.
		sb.append(username.charAt(0)).append("***");
		return sb.toString();
	}

	/**
	 * 获取身份证号
	 */
	public static String getIdentity(String identity) {
		// Takes the eight characters at indexes 6 to 13 and puts six asterisks in their place, so
		// an 18-character number comes back 16 characters long; identity must have at least 14
		// characters.
		String temp = identity.substring(6, 14);
		return identity.replace(temp, "******");
	}

	/**
	 * 获取合作伙伴或投资风格图标
	 */
	public static int getRankIcon(String level) {
		// Any level not listed, such as "aab", keeps this default icon; level must be non-null
		// because equals is called on it.
		int rankIcon = R.drawable.invest_style_a;
		if (level.equals("a")) {
			rankIcon = R.drawable.invest_style_a;
		} else if (level.equals("aa")) {
			rankIcon = R.drawable.invest_style_aa;
		} else if (level.equals("aaa")) {
			rankIcon = R.drawable.invest_style_aaa;
		} else if (level.equals("b")) {
			rankIcon = R.drawable.invest_style_b;
		} else if (level.equals("bb")) {
			rankIcon = R.drawable.invest_style_bb;
		} else if (level.equals("bbb")) {
			rankIcon = R.drawable.invest_style_bbb;
		} else if (level.equals("c")) {
			rankIcon = R.drawable.invest_style_c;
		} else if (level.equals("hr")) {
			rankIcon = R.drawable.invest_style_hr;
		}
		return rankIcon;
	}

	/**
	 * 拼接图片Path
	 */
	public static String getImgPath(String imgPath) {
		if (imgPath == null) {
			imgPath = "";
		} else {
			// The case-insensitive "http" check also passes "https" paths; any other path gets
			// DataHandler.DOMAIN prefixed as it is, with no slash added.
			if (!imgPath.toLowerCase().startsWith("http")) {
				imgPath = DataHandler.DOMAIN + imgPath;
			}
		}
		return imgPath;
	}

	/**
	 * 获取专区icon
	 */
	public static int getIsVipIcon(boolean flag) {
		return flag ? R.drawable.icon_kaitong : R.drawable.icon_nokaitong;
	}

	/**
	 * 获取收藏icon
	 */
	public static int getIsCollectIcon(boolean isCollect) {
		return isCollect ? R.drawable.icon_xing
				: R.drawable.icon_wodeshoucangjia;
	}

	/**
	 * 获取周期单位 0:月标 1:天标 其他:年标
	 */
	public static String getTimeUnit(int timeUnit, Context context) {
		String unit;
		if (timeUnit == 0) {
			unit = context.getString(R.string.the_month);
		} else if (timeUnit == 1) {
			unit = context.getString(R.string.day);
		} else {
			unit = context.getString(R.string.year);
		}
		return unit;
	}

	/**
	 * 获取百分比
	 */
	public static int getSchedule(String schedule) {
		int progress = 0;
		double temp = StringManager.parseDouble(schedule);
		// A fraction between 0 and 1, such as "0.4", is raised to 1 so that any started progress
		// shows; all other values go to StringManager.parseInt.
		if (temp > 0 && temp < 1) {
			progress = 1;
		} else {
			progress = StringManager.parseInt(schedule);
		}
		return progress;
	}

	/**
	 * 有文字的布局
	 */
	public static String getRecord(String text1, int result1, String text2,
			int result2, String text3) {
		// Alternates fixed #333333 label segments with #18b15f number segments; the ints are
		// written as decimal text.
		return new StringBuilder().append("<font color=\"#333333\">")
				.append(text1).append("</font><font color=\"#18b15f\">")
				.append(result1).append("</font><font color=\"#333333\">")
				.append(text2).append("</font><font color=\"#18b15f\">")
				.append(result2).append("</font><font color=\"#333333\">")
				.append(text3).append("</font></font>").toString();
	}

	/**
	 * 格式化成功借款人信息
	 */
	public static String getSuccessInfo(String text1, String result1,
			String text2, String result2, String text3, String num1,
			String text4) {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color=\"#333333\">").append(text1)
				.append("</font><font color=\"#666666\">").append(result1)
				.append("</font><font color=\"#333333\">").append(text2)
				.append("</font><font color=\"#FF0000\">").append(result2)
				.append("</font><font color=\"#333333\">").append(text3)
				.append("<font color=\"#666666\">").append(num1)
				.append("</font><font color=\"#333333\">").append(text4)
				.append("</font>");
		return sb.toString();
	}

	/**
	 * 有文字的布局
	 */
	public static String gethtmlText(String color1, String text1,
			String color2, String text2) {
		StringBuilder sb = new StringBuilder();
		// The colors go into the attribute without quotes, so color1 "#ff0000" gives <font
		// color=#ff0000>.
		sb.append("<span>").append("<font color=").append(color1).append(">")
				.append(text1).append("</font>").append("<font color=")
				.append(color2).append(">").append(text2).append("</font>")
				.append("</span>");
		return sb.toString();
	}

	/**
	 * 借款状态；1、2、3：借款中，4：待还款，5：已结清，其他：流标
	 * */
	public static String getborrowStatus(Resources res, int status) {
		String borrowState;
		switch (status) {
		case 1:
		case 2:
		case 3:
			borrowState = res.getString(R.string.borrow_state_borrowing);
			break;
		case 4:
			borrowState = res.getString(R.string.borrow_state_payment);
			break;
		case 5:
			borrowState = res.getString(R.string.borrow_state_finished);
			break;
		default:
			borrowState = res.getString(R.string.borrow_state_flowbid);
		}
		return borrowState;
	}

	/**
	 * 债权状态； 1:拍卖中 2:待拍卖 3:已成功 4:已确认
	 * */
	public static String getCreditorStatus(Resources res, int status) {
		String creditorState = null;
		// There is no default branch, so any status other than 1 to 4 returns null; status 2 uses
		// the borrow_state_wait text.
		switch (status) {
		case 1:
			creditorState = res.getString(R.string.creditor_state_auctioning);
			break;
		case 2:
			creditorState = res.getString(R.string.borrow_state_wait);
			break;
		case 3:
			creditorState = res.getString(R.string.creditor_state_succeed);
			break;
		case 4:
			creditorState = res.getString(R.string.creditor_state_confirmed);
			break;
		}
		return creditorState;
	}

	/**
	 * 获取收藏icon
	 */
	public int getCollectIconId(int isCollection) {
		// Only 1 gives the collected icon; 0, 2 or any other value gives the not-collected one.
		return isCollection == 1 ? R.drawable.icon_xing
				: R.drawable.icon_wodeshoucangjia;
	}
	
	/**
	 * 获取字符串
	 */
	public String getString(Resources res, int resId) {
		return res.getString(resId);
	}

}
