/*
 * Static app helpers built on Utility. They cover request signing by hashing twice, a capped
 * most-recent-first list of lessons saved as JSON in SharedPreferences, and dialogs that gate
 * actions on login and review status. They also produce relative time labels. The time helpers
 * find today's and yesterday's midnight by formatting a date with zero time fields and parsing it
 * back through parseDate.
 */
package com.welrozo.hss.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.LoginActivity;
import com.welrozo.hss.activity.VerifyInfoActivity;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.view.OnOkClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HssUtil extends Utility {

	/**
	 * Cap on saved lessons. addToMyLesson cuts the list to this size after inserting at the front,
	 * so the oldest entries fall off.
	 */
	private static final int MAX_LESSON_CACHE_SIZE = 10;

	/**
	 * Shared parser for parseDate. Its pattern matches the midnight strings built in the
	 * smart-time methods, so those strings parse back.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static final String SECRET = "YOUR_SECRET_HERE"; // 秘钥

	/**
	 * md5 must return at least 30 characters, or substring throws. The same content always gives
	 * the same sign.
	 */
	public static String getSign(String content) {
		// 对content 进行MD5加密取中间25个字符，并转小写
		String middle = md5(content).substring(5, 30).toLowerCase();
		// 加上前缀后再进行MD5加密并转小写
		return md5("HSS-API_" + middle).toLowerCase();
	}

	/**
	 * Moves item to the front: the first equal element is removed so it is not duplicated, then
	 * the list is trimmed. For example, adding a new lesson to a full list of 10 gives 11, and the
	 * last one is dropped.
	 */
	public static void addToMyLesson(Context context, ArticleItem item) {
		List<ArticleItem> list = new ArrayList<ArticleItem>();
		List<ArticleItem> cacheList = getMyLessons(context);
		if (cacheList != null) {
			list.addAll(cacheList);
		}
		list.remove(item);
		list.add(0, item);

		if (list.size() > MAX_LESSON_CACHE_SIZE) {
			list = list.subList(0, MAX_LESSON_CACHE_SIZE);
		}
		SharedPreferences sp = context.getSharedPreferences(SP,
				Context.MODE_PRIVATE);
		// The key must match the one read in getMyLessons. apply saves in the background.
		sp.edit().putString("sp_my_lesson_list", new Gson().toJson(list))
				.apply();
	}

	public static List<ArticleItem> getMyLessons(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP,
				Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(sp.getString("sp_my_lesson_list", ""))) {
			return getListFromJSON(sp.getString("sp_my_lesson_list", ""),
					ArticleItem[].class);
		}
		// Callers get null, not an empty list, when nothing has been saved yet.
		return null;
	}

	public static void showMessageDialog(final Context context, int msgResId,
			int btnResId, final OnOkClickListener okListener) {
		// Uses the default title string and delegates to the String overload.
		showMessageDialog(context, context.getResources().getString(
				R.string.text_title_default), context.getResources().getString(
				msgResId), btnResId, okListener);
	}

	public static void showMessageDialog(final Context context, String title,
			String msg, int btnResId, final OnOkClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The cancel button has no listener, so it only closes the dialog. The positive button
		// runs okListener when one is given, then dismisses.
		builder.setMessage(msg)
				.setTitle(title)
				.setCancelable(true)
				.setNegativeButton(R.string.text_cancel, null)
				.setPositiveButton(btnResId,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (okListener != null) {
									okListener.onClick();
								}
								dialog.dismiss();
							}
						});
		builder.show();
	}

	public static void showMessageDialog(final Context context, int msgResId) {
		// Passes a null listener, so the confirm button only closes the dialog.
		showMessageDialog(context, msgResId, R.string.text_sure, null);
	}

	/***
	 * 是否检查登录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isCheckedLogin(final Context context) {
		// Returns false at once, while the dialog is still showing. The login screen opens only if
		// the user presses the button.
		if (!Utility.isLogin(context)) {
			HssUtil.showMessageDialog(context, R.string.text_message_not_login,
					R.string.text_btn_ok_login, new OnOkClickListener() {
						@Override
						public void onClick() {
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						}
					});
			return false;
		}
		return true;
	}

	/***
	 * 是否检查认证
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isChecked(final Context context) {
		// Only status 1 returns true. Every listed status except 1 shows a dialog and returns
		// false.
		final int status = Utility.getCheckStatus(context);
		int msgResId = 0;
		int btnResId = 0;
		switch (status) {
		case 1: // 1:已过审核
			msgResId = 0;
			btnResId = 0;
			return true;
		case 2: // 2:审核不通过
			msgResId = R.string.text_message_not_check_pass;
			btnResId = R.string.text_btn_rewrite_perfect;
			break;
		case 0: // 0:未审核
			msgResId = R.string.text_message_not_check;
			btnResId = 0;
			break;
		case -1: // -1:信息不完善
			msgResId = R.string.text_message_not_perfect;
			btnResId = R.string.text_btn_ok_perfect;
			break;
		case -2: // -2:未登录
			msgResId = R.string.text_message_not_login;
			btnResId = R.string.text_btn_ok_login;
			break;
		}

		// Status 0 gets a plain dialog with the default confirm button and no action. Statuses 2,
		// -1 and -2 get a button that opens LoginActivity for -2 and VerifyInfoActivity for the
		// rest.
		if (status == 0) {
			HssUtil.showMessageDialog(context, msgResId);
		} else {
			HssUtil.showMessageDialog(context, msgResId, btnResId,
					new OnOkClickListener() {
						@Override
						public void onClick() {
							Intent intent = new Intent();
							if (status == -2) {
								intent.setClass(context, LoginActivity.class);
							} else {
								intent.setClass(context,
										VerifyInfoActivity.class);
							}
							context.startActivity(intent);
						}
					});
		}
		return false;
	}

	/***
	 * 获取智能时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getSmartTime(Date date) {
		return getSmartTime(date, "MM/dd/yyyy HH:mm");
	}

	/***
	 * 获取智能时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getSmartTime(Date date, String format) {
		if (date == null) {
			return null;
		}
		// 一小时内算多少分钟前,超过1个钟算多少小时前,超过半天按其他算，一天前算昨天和今天，超过一周算多少天前
		long minute = (System.currentTimeMillis() - date.getTime()) / 1000 / 60;

		// A future date gives a negative count and lands in 刚刚. For example, 3 minutes ago gives
		// 刚刚, and 30 minutes gives 30分钟前.
		if (minute <= 59) {
			if (minute < 5) {
				return "刚刚";
			}
			return minute + "分钟前";
		}

		long hour = (System.currentTimeMillis() - date.getTime()) / 1000 / 60 / 60;

		// Hours are truncated, so this covers anything under 13 hours: 5.5 hours shows 5小时前. The
		// 今天 label therefore appears only for times at least 13 hours old.
		if (hour <= 12) {
			return hour + "小时前";
		}

		// Today's midnight comes from formatting now with zeroed time fields and parsing that
		// string back.
		Date now = new Date();
		String todayDate = HssUtil.formatDateTime(now,
				"yyyy-MM-dd 00:00:00");
		// 如果大于[今天00:00]就算今天
		Date today = parseDate(todayDate);

		if (date.getTime() > today.getTime()) {
			return HssUtil.formatDateTime(date, "今天 HH:mm");
		}

		// 如果大于[昨天00:00]就算昨天
		Date yesterday = parseDate(HssUtil.formatDateTime(
				new Date(now.getTime() - 86400000), "yyyy-MM-dd 00:00:00"));

		// Yesterday's midnight is found by subtracting 24 hours from now and truncating to
		// midnight. Dates after it but before today's midnight are shown as 昨天.
		if (date.getTime() > yesterday.getTime()) {
			return HssUtil.formatDateTime(date, "昨天 HH:mm");
		}

		// 一周内算多少天前
		// Whole days, truncated. For example, 2.9 days shows "2天前". From 7 days on, the caller's
		// format is used.
		long day = (System.currentTimeMillis() - date.getTime()) / 1000 / 60 / 60
				/ 24;
		if (day < 7) {
			return day + "天前";
		}

		// 显示日期
		return HssUtil.formatDateTime(date, format);
	}

	/***
	 * 获取聊天智能时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getSmartChatTime(Date date) {
		return getSmartChatTime(date, "MM/dd/yyyy HH:mm");
	}
	
	/***
	 * 获取聊天智能时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getSmartChatTime(Date date, String format) {
		if (date == null) {
			return null;
		}
		// 一小时内算多少分钟前,其余按今天、昨天、一周内多少天前算
		long minute = (System.currentTimeMillis() - date.getTime()) / 1000 / 60;

		// Unlike getSmartTime, 刚刚 covers only the first minute and there is no hours step. A
		// message from 2 hours ago today shows 今天 HH:mm.
		if (minute <= 59) {
			if (minute < 1) {
				return "刚刚";
			}
			return minute + "分钟前";
		}

		Date now = new Date();
		String todayDate = HssUtil.formatDateTime(now,
				"yyyy-MM-dd 00:00:00");
		// 如果大于[今天00:00]就算今天
		Date today = parseDate(todayDate);

		if (date.getTime() > today.getTime()) {
			return HssUtil.formatDateTime(date, "今天 HH:mm");
		}

		// 如果大于[昨天00:00]就算昨天
		Date yesterday = parseDate(HssUtil.formatDateTime(
				new Date(now.getTime() - 86400000), "yyyy-MM-dd 00:00:00"));

		if (date.getTime() > yesterday.getTime()) {
			return HssUtil.formatDateTime(date, "昨天 HH:mm");
		}

		// 一周内算多少天前
		long day = (System.currentTimeMillis() - date.getTime()) / 1000 / 60 / 60
				/ 24;
		// Whole days are truncated, so 6.9 days shows 6天前. From 7 days on, the caller's format is
		// used.
		if (day < 7) {
			return day + "天前";
		}

		return HssUtil.formatDateTime(date, format);
	}	

	/***
	 * 格式化日期字符串
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String formatDateTime(Date date, String format) {
		if (date == null) {
			return null;
		}
		// A new formatter is built on each call, so any pattern can be passed. An invalid pattern
		// throws IllegalArgumentException.
		return new SimpleDateFormat(format).format(date);
	}

	/***
	 * 解析日期字符串
	 * 
	 * @param dateStr
	 * @return
	 */
	public static Date parseDate(String dateStr) {
		// Returns null for null input or for text not matching yyyy-MM-dd HH:mm:ss. In the second
		// case the parse error is only printed.
		if (dateStr == null) {
			return null;
		}
		Date date = null;
		try {
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

}
