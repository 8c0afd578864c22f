/*
 * A horizontal minus, number, plus control whose buttons step the value by one through setValue.
 * setValue clamps the value into [minValue, maxValue] and notifies the listener only when the
 * stored value changes. Changing either bound also goes through setValue, so the current value is
 * clamped again and may fire the listener. The value starts at 0, with bounds 0 and
 * Integer.MAX_VALUE.
 */
package com.fg114.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择：减号、数量、加号，数量在最小值和最大值之间。数量改变时通知OnDigitChangeListener
 */
public class DigitalSelector extends LinearLayout {

	/**
	 * 数量改变时的通知
	 */
	public interface OnDigitChangeListener {
		void onChange(DigitalSelector numberSelection, int value, int oldValue);
	}

	private final Button btnMinus;
	private final Button btnPlus;
	private final TextView tvValue;
	private int value;
	private int minValue;
	private int maxValue = Integer.MAX_VALUE;
	private OnDigitChangeListener listener;

	public DigitalSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		btnMinus = new Button(context);
		btnMinus.setText("-");
		tvValue = new TextView(context);
		tvValue.setGravity(Gravity.CENTER);
		tvValue.setMinEms(2);
		btnPlus = new Button(context);
		btnPlus.setText("+");
		addView(btnMinus);
		addView(tvValue);
		addView(btnPlus);
		btnMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setValue(value - 1);
			}
		});
		btnPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setValue(value + 1);
			}
		});
		tvValue.setText(String.valueOf(value));
	}

	public int getValue() {
		return value;
	}

	/**
	 * 设置数量（限制在最小值和最大值之间），改变时通知listener
	 */
	public void setValue(int newValue) {
		int oldValue = value;
		// Example: with min 1 and max 5, newValue 7 gives 5 and newValue 0 gives 1. If min exceeds
		// max, min wins because it is applied last.
		value = Math.max(minValue, Math.min(maxValue, newValue));
		tvValue.setText(String.valueOf(value));
		// The text is refreshed even without a change, but the listener is skipped when clamping
		// leaves the value the same, as when plus is pressed at the maximum.
		if (value != oldValue && listener != null) {
			listener.onChange(this, value, oldValue);
		}
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		setValue(value);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		setValue(value);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		btnMinus.setEnabled(enabled);
		btnPlus.setEnabled(enabled);
	}

	public void setOnDigitChangeListener(OnDigitChangeListener listener) {
		this.listener = listener;
	}
}
