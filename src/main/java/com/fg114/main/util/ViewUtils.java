package com.fg114.main.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * 视图相关的工具类
 */
public class ViewUtils {

	/**
	 * 在TextView现有文字的后面追加一段可点击的文字（如电话号码、网址）
	 *
	 * @param textView 追加到的TextView
	 * @param text     追加的文字，为空时什么也不做
	 * @param span     点击时的处理
	 */
	public static void appendSpanToTextView(TextView textView, String text, ClickableSpan span) {
		if (textView == null || CheckUtil.isEmpty(text)) {
			return;
		}
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append(spannable);
		// 使链接可以点击
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
