/*
 * Builds one CheckBox per card name in a vertical list and keeps at most one of them checked,
 * clearing the others whenever a box is checked. Each click reports the box index and its new
 * state. setNameList replaces every box, so it must run before setCanChecked, which affects only
 * the boxes that exist.
 */
package com.fg114.main.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 礼品卡的选择：每张卡一个选择框，最多选中一张。选中或取消时通知OnItemSelected（卡的位置和是否选中）
 */
public class PresentCardCheckBox extends LinearLayout {

	/**
	 * 选中或取消一张卡时的通知
	 */
	public interface OnItemSelected {
		void onSelected(int curId, boolean isChecked);
	}

	private OnItemSelected listener;

	public PresentCardCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnItemSelectedListener(OnItemSelected listener) {
		this.listener = listener;
	}

	/**
	 * 卡的名称，一张一个选择框（都不选中）
	 */
	public void setNameList(List<String> names) {
		removeAllViews();
		for (int i = 0; i < names.size(); i++) {
			final int index = i;
			CheckBox box = new CheckBox(getContext());
			box.setText(names.get(i));
			box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean checked = ((CheckBox) v).isChecked();
					// The loop runs only when the click checked the box; unchecking leaves the
					// other boxes as they are, so afterwards no box is checked.
					for (int j = 0; checked && j < getChildCount(); j++) {
						((CheckBox) getChildAt(j)).setChecked(j == index);
					}
					if (listener != null) {
						listener.onSelected(index, checked);
					}
				}
			});
			addView(box);
		}
	}

	/**
	 * 能否选择卡
	 */
	public void setCanChecked(boolean canChecked) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(canChecked);
		}
	}
}
