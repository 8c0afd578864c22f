/*
 * Static helpers that act on views passed in. They add styled or clickable text, a clear button
 * for input fields, soft-keyboard control, list scrolling and strike-through. There is also a
 * pull-past-the-edge gesture for ScrollView. setClearable and makeScrollViewElastic install touch
 * listeners, and each install replaces whatever touch listener the view had before.
 */
package com.fg114.main.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fg114.main.R;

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
		// The span covers the whole appended text. EXCLUSIVE_EXCLUSIVE stops text inserted at
		// either edge from joining the link.
		spannable.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.append(spannable);
		// 使链接可以点击
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 显示文字text，其中从start到end（不含）的文字为颜色color
	 */
	public static void setSpan(TextView textView, String text, int start, int end, int color) {
		SpannableString spannable = new SpannableString(text);
		// start and end must lie within the text, with start no greater than end, or setSpan
		// throws.
		spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
	}

	/**
	 * 输入框有文字时在右边显示清除按钮，点击清除按钮清空输入框
	 */
	public static void setClearable(final EditText editText) {
		final Drawable clear = editText.getResources().getDrawable(R.drawable.edit_clear, null);
		// setCompoundDrawables draws with the drawable's own bounds. Without bounds set here the
		// icon would be 0 by 0 and not show.
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The icon follows the text length, so it appears only after the first change to
				// the text, not for text already present.
				editText.setCompoundDrawables(null, null, s.length() > 0 ? clear : null, null);
			}
		});
		// This replaces any touch listener that was already on the field.
		editText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 点在清除按钮上（输入框右边的按钮宽度内）时清空
				if (event.getAction() == MotionEvent.ACTION_UP && editText.getCompoundDrawables()[2] == clear
						&& event.getX() >= editText.getWidth() - editText.getPaddingRight() - clear.getIntrinsicWidth()) {
					// Clearing the text triggers afterTextChanged, which hides the icon. Returning
					// true consumes the lift so the field does not also treat it as a tap.
					editText.setText("");
					return true;
				}
				// Any other touch returns false, so the field still moves the cursor and takes
				// focus as usual.
				return false;
			}
		});
	}

	/**
	 * 显示软键盘，输入到editText
	 */
	public static void showSoftInput(Activity activity, EditText editText) {
		// Focus comes first so the keyboard attaches to this field.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field's window token is used, so the field must be attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 列表滚动到第position行，position小于0时什么也不做
	 */
	public static void setSelection(ListView listView, int position) {
		if (position >= 0) {
			listView.setSelection(position);
		}
	}

	/**
	 * 在输入框上显示错误提示
	 */
	public static void setError(EditText editText, String message) {
		editText.setError(message);
	}

	/**
	 * 文字加删除线（如原价）
	 */
	public static void setStrikethrough(TextView textView) {
		// OR adds the strike-through flag and keeps the other paint flags.
		textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * 让ScrollView可以拉过头：手指拉过内容的末尾（atEnd为false时为开头）时执行一次onPull，拉过后松开时执行onRelease。
	 * 两者都为null时不再能拉过头
	 */
	public static void makeScrollViewElastic(final ScrollView scrollView, final Runnable onPull,
			final Runnable onRelease, final boolean atEnd) {
		if (onPull == null && onRelease == null) {
			// Removes any touch listener, including one set elsewhere.
			scrollView.setOnTouchListener(null);
			return;
		}
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			// Gesture state belongs to this listener alone and is reset on each ACTION_DOWN.
			private float downY;
			private int downScrollY;
			private boolean pulled;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downY = event.getY();
					downScrollY = scrollView.getScrollY();
					pulled = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// 手指移动的距离中超过内容还能滚动的部分
					int range = scrollView.getChildCount() == 0 ? 0
							: Math.max(0, scrollView.getChildAt(0).getHeight() - scrollView.getHeight());
					// Gives how far the finger has gone beyond what scrolling can absorb. Take
					// content 1000 tall in a view 400 tall, so range is 600. For atEnd, with
					// scrollY 550 at down and the finger moving from 500 up to 380, the result is
					// 120 - (600 - 550) = 70 px past the end.
					float past = atEnd ? downY - event.getY() - (range - downScrollY) : event.getY() - downY - downScrollY;
					// The threshold is 30 dip. Once pulled is set, onPull runs at most once per
					// gesture.
					if (!pulled && past > UnitUtil.dip2px(30)) {
						pulled = true;
						if (onPull != null) {
							onPull.run();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// onRelease runs only for a gesture that crossed the threshold.
					if (pulled && onRelease != null) {
						onRelease.run();
					}
					pulled = false;
					break;
				default:
					break;
				}
				// Returning false leaves normal scrolling to the ScrollView.
				return false;
			}
		});
	}
}
