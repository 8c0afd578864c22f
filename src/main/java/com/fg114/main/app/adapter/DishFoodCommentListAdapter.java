/*
 * Shows dish comments page by page, keeping at most one status row at the end of the list. setList
 * replaces the backing list and addList appends a page to it. Both add or remove the status row
 * through addMessageRow and then refresh the view. getView recognises the status row by its uuid
 * "-1" and hides the user line and the rating icon for it.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.DishCommentData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品评论的列表：评价（好评、一般、差评的图标）、评论人、时间和内容。
 * 列表最后可以有一行提示（uuid为"-1"，文字在detail中）：还有下一页时为"正在加载..."，没有评论时为没有找到的提示
 */
public class DishFoodCommentListAdapter extends BaseAdapter {

	/**
	 * Icons are indexed by rating tag minus one, so tag 1 uses the first icon and tag 3 the last.
	 */
	private static final int[] TAG_RES_ID = { R.drawable.food_comment_like, R.drawable.food_comment_general,
			R.drawable.food_comment_dislike };

	private final Context context;
	private List<DishCommentData> list = new ArrayList<DishCommentData>();

	public DishFoodCommentListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dish_comment, parent, false);
		}
		DishCommentData data = list.get(position);
		ImageView ivTag = (ImageView) convertView.findViewById(R.id.list_item_dish_comment_ivTag);
		TextView tvUser = (TextView) convertView.findViewById(R.id.list_item_dish_comment_tvUser);
		TextView tvDetail = (TextView) convertView.findViewById(R.id.list_item_dish_comment_tvDetail);
		// The status row carries only its text, so its name, date and icon are hidden.
		boolean msgRow = "-1".equals(data.getUuid());
		tvUser.setVisibility(msgRow ? View.GONE : View.VISIBLE);
		tvUser.setText(data.getUserName() + "  "
				+ ConvertUtil.convertLongToDateString(data.getCreateTime(), "yyyy-MM-dd"));
		tvDetail.setText(data.getDetail());
		// Only tags 1 to 3 have an icon in the array, so any other tag shows none; for example,
		// tag 2 picks index 1.
		if (!msgRow && data.getLikeTypeTag() >= 1 && data.getLikeTypeTag() <= 3) {
			ivTag.setVisibility(View.VISIBLE);
			ivTag.setBackgroundResource(TAG_RES_ID[data.getLikeTypeTag() - 1]);
		} else {
			ivTag.setVisibility(View.GONE);
		}
		return convertView;
	}

	public List<DishCommentData> getList() {
		return list;
	}

	/**
	 * 设置列表，isLast为是否最后一页
	 */
	public void setList(List<DishCommentData> list, boolean isLast) {
		// A null list becomes an empty one, so addMessageRow can still add the not-found row.
		this.list = list != null ? list : new ArrayList<DishCommentData>();
		addMessageRow(isLast);
		notifyDataSetChanged();
	}

	/**
	 * 在列表后面追加一页
	 */
	public void addList(List<DishCommentData> page, boolean isLast) {
		// The old loading row is dropped before the new page is added, so the list ends with at
		// most one status row.
		if (!list.isEmpty() && "-1".equals(list.get(list.size() - 1).getUuid())) {
			list.remove(list.size() - 1);
		}
		list.addAll(page);
		addMessageRow(isLast);
		notifyDataSetChanged();
	}

	/**
	 * A loading row is added whenever more pages remain, and a not-found row only on the last page
	 * of an empty list; a last page that has comments gets no row. The empty message depends on
	 * the network: the no-comment text when the network is available, the network-unavailable text
	 * otherwise.
	 */
	private void addMessageRow(boolean isLast) {
		String msg = null;
		if (!isLast) {
			msg = context.getString(R.string.text_info_loading);
		} else if (list.isEmpty()) {
			msg = context.getString(ActivityUtil.isNetWorkAvailable(context.getApplicationContext())
					? R.string.text_info_no_dish_comment : R.string.text_info_net_unavailable);
		}
		if (msg != null) {
			DishCommentData row = new DishCommentData();
			row.setUuid("-1");
			row.setDetail(msg);
			list.add(row);
		}
	}
}
