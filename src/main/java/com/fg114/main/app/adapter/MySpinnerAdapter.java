/*
 * Pairs each display string with the BaseData at the same index in a second list. The two lists
 * must match in length and order. Drop-down rows are indented by rank. getItem trims that
 * indentation back off. getMenuPathStringForGAFromRootToPosition builds an underscore-joined path
 * of names by scanning the BaseData list for an entry's ancestors.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.fg114.main.app.data.BaseData;
import com.fg114.main.util.CheckUtil;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<String> {
	private Context mContext;
	private List<BaseData> list;
	private String TAB = "\t";
	public MySpinnerAdapter(Context context, int textViewResourceId,
			List<String> objects, List<BaseData> list) {
		super(context, textViewResourceId, objects);
		mContext = context;
		this.list = list;

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		// The layout given as textViewResourceId must have a CheckedTextView as its root, or this
		// cast throws ClassCastException.
		CheckedTextView myView = (CheckedTextView) super.getDropDownView(
				position, convertView, parent);
		// Rank 1 gets one tab, or two when it has a parent id. Rank 2 always gets two tabs, and
		// other ranks get none. The text is trimmed first, so padding never stacks on a reused
		// view.
		if (list.get(position).getRank() == 1) {
			String text = myView.getText().toString().trim();

			if (CheckUtil.isEmpty(list.get(position).getParentId())) {
				myView.setText(TAB + text);
			} else {
				myView.setText(TAB+TAB+text);
			}
			
		} else if (list.get(position).getRank() == 2) {
			String text = myView.getText().toString().trim();
			myView.setText(TAB+TAB + text);
			
		}
		// Only an entry with an empty id and rank -1 is marked clickable; every other row is set
		// not clickable. A null id throws NullPointerException.
		if (list.get(position).getId().equals("") && list.get(position).getRank() == -1) {
			myView.setClickable(true);
		}else{
			myView.setClickable(false);
		}

		return myView;
	}

	/**
	 * Trims so that callers and the selected view see the name without the tab padding added in
	 * the drop-down.
	 */
	@Override
	public String getItem(int position) {
		return super.getItem(position).trim();
	}

	/**
	 * Returns null only when no BaseData list was given. An out-of-range position still throws.
	 */
	public BaseData getBaseDataItem(int position) {
		if (list == null) {
			return null;
		}
		return list.get(position);
	}

	/**
	 * For example, take the entries [top "餐厅" rank 0, "x" rank 1, "y" rank 2 whose parentId equals
	 * x's id]. Position 2 gives "餐厅_x_y" and position 0 gives "餐厅_全部菜系". With any top name outside
	 * the four listed, position 2 gives "x_y". An out-of-range position or any other rank gives
	 * "".
	 */
	public String getMenuPathStringForGAFromRootToPosition(int position) {
		if (list == null || position > list.size() - 1) {
			return "";
		}
		BaseData bd = list.get(position);
		if (bd.getRank() == 0) {
			if ("餐厅".equals(bd.getName()) || "餐馆".equals(bd.getName())||"菜品".equals(bd.getName())||"美食".equals(bd.getName())) {
				return bd.getName() + "_全部菜系";
			}
			return bd.getName();
		} else if (bd.getRank() == 1) {
			String curTopName = "";
			// Takes the nearest rank-0 entry above this position.
			for (int index = 0; index < position; index++) {
				BaseData tempBd = list.get(index);
				if (tempBd.getRank() == 0) {
					curTopName = tempBd.getName();
				}
			}

			if ("餐厅".equals(curTopName) || "餐馆".equals(curTopName)||"菜品".equals(curTopName)||"美食".equals(curTopName)) {
				return curTopName + "_" + bd.getName();
			}
			return bd.getName();
		} else if (bd.getRank() == 2) {

			String curTopName = "";
			for (int index = 0; index < position; index++) {
				BaseData tempBd = list.get(index);
				if (tempBd.getRank() == 0) {
					curTopName = tempBd.getName();
				}
			}

			String curMidName = "";
			// 找父亲
			for (int index = 0; index < list.size(); index++) {
				BaseData tempBd = list.get(index);
				// With a parent id, the parent is the rank-1 entry whose id equals it. Without
				// one, it is the first rank-1 entry whose id is a prefix of this id, so "0102"
				// matches "01". If no parent is found, the result starts with "_".
				if (bd.getParentId() != null
						&& !"".equals(bd.getParentId())) {
					if (bd.getParentId().equals(tempBd.getId())
							&& tempBd.getRank() == 1) {
						curMidName = tempBd.getName();
						break;
					}
				} else {
					if (tempBd.getId() != null
							&& !"".equals(tempBd.getId())
							&& bd.getId() != null
							&& bd.getId().startsWith(tempBd.getId())
							&& tempBd.getRank() == 1) {
						curMidName = tempBd.getName();
						break;
					}
				}
			}

			if ("餐厅".equals(curTopName) || "餐馆".equals(curTopName)||"菜品".equals(curTopName)||"美食".equals(curTopName)) {
				return curTopName + "_" + curMidName + "_" + bd.getName();
			}
			return curMidName + "_" + bd.getName();

		}

		return "";
	}
}
