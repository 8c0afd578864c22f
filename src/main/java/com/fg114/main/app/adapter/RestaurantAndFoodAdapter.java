/*
 * Shows restaurants and dishes in one list, with a single status row at the end whose tag is -1.
 * setList replaces the list and addList appends a page; each removes or adds the status row
 * through addMessageRow before refreshing. getView picks the row shape by tag. The status row
 * shows only its text, and tag 1 is a restaurant with an optional rank, picture and average price.
 * Any other tag is a dish, shown with its restaurant name.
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
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.ResAndFoodData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 餐厅和菜的列表（搜索结果、浏览历史等）。列表最后可以有一行提示（tag为-1，文字在description中）：
 * 还有下一页时为"正在加载..."，没有任何数据时为没有找到的提示
 */
public class RestaurantAndFoodAdapter extends BaseAdapter {

	private final Context context;
	private List<ResAndFoodData> list = new ArrayList<ResAndFoodData>();
	/** 点击提示行时的处理（如再次加载），没有时为null */
	private View.OnClickListener onMsgRowClick;
	/** 列表中显示图片的View，画面在刷新列表前释放它们的图片 */
	public Set<MyImageView> viewList = new HashSet<MyImageView>();
	/** 是否显示餐厅的图片 */
	public boolean showPicture;
	/** 是否在餐厅名前显示名次（榜单） */
	private boolean showRank;

	public RestaurantAndFoodAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @param onMsgRowClick 点击提示行（加载中、没有找到）时的处理
	 */
	public RestaurantAndFoodAdapter(Context context, View.OnClickListener onMsgRowClick) {
		this.context = context;
		this.onMsgRowClick = onMsgRowClick;
	}

	/**
	 * @param showRank    是否在餐厅名前显示名次（榜单）
	 * @param showPicture 是否显示餐厅的图片
	 */
	public RestaurantAndFoodAdapter(Context context, boolean showRank, boolean showPicture) {
		this.context = context;
		this.showRank = showRank;
		this.showPicture = showPicture;
	}

	/**
	 * 设置列表（使用传入的list本身）
	 *
	 * @param isLast    是否为最后一页
	 * @param channelId 频道（"2"为菜，其他为餐厅），决定没有数据时的提示
	 */
	public void setList(List<ResAndFoodData> list, boolean isLast, String channelId) {
		// A null list becomes an empty one, so an empty last page still gets its not-found row.
		this.list = list != null ? list : new ArrayList<ResAndFoodData>();
		addMessageRow(isLast, channelId);
		notifyDataSetChanged();
	}

	/**
	 * 在列表后面追加一页
	 */
	public void addList(List<ResAndFoodData> page, boolean isLast, String channelId) {
		// The previous loading row is removed first, so once the page is appended the list ends
		// with at most one status row.
		if (!list.isEmpty() && list.get(list.size() - 1).getTag() == -1) {
			list.remove(list.size() - 1);
		}
		list.addAll(page);
		addMessageRow(isLast, channelId);
		notifyDataSetChanged();
	}

	/**
	 * When this is not the last page, a loading row is added even if rows exist. On the last page
	 * of an empty list, the not-found text is chosen by channel, and on a last page with rows
	 * nothing is added. For example, channel "2" on an empty last page shows the no-food text.
	 */
	private void addMessageRow(boolean isLast, String channelId) {
		String msg = null;
		if (!isLast) {
			msg = context.getString(R.string.text_info_loading);
		} else if (list.isEmpty()) {
			msg = context.getString("2".equals(channelId) ? R.string.text_info_no_food : R.string.text_info_no_res);
		}
		if (msg != null) {
			ResAndFoodData row = new ResAndFoodData();
			row.setTag(-1);
			row.setDescription(msg);
			list.add(row);
		}
	}

	public List<ResAndFoodData> getList() {
		return list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_res_and_food, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.list_item_res_and_food_tvName);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.list_item_res_and_food_tvInfo);
		MyImageView ivPic = (MyImageView) convertView.findViewById(R.id.list_item_res_and_food_ivPic);
		ResAndFoodData data = list.get(position);
		// When pictures are enabled, they show only for restaurant rows with a non-empty url. Each
		// shown view is kept in viewList, which is a set, so a recycled view is stored once.
		boolean picture = showPicture && data.getTag() == 1 && data.getPicUrl().length() > 0;
		ivPic.setVisibility(picture ? View.VISIBLE : View.GONE);
		if (picture) {
			viewList.add(ivPic);
			ivPic.setImageByUrl(data.getPicUrl(), true, position, ImageView.ScaleType.CENTER_CROP);
		}
		// When a handler exists, click handling is set again on every row, because a recycled view
		// may have been the status row before.
		if (onMsgRowClick != null) {
			convertView.setOnClickListener(data.getTag() == -1 ? onMsgRowClick : null);
			convertView.setClickable(data.getTag() == -1);
		}
		if (data.getTag() == -1) {
			tvName.setText(data.getDescription());
			tvInfo.setVisibility(View.GONE);
			return convertView;
		}
		StringBuilder info = new StringBuilder();
		if (data.getTag() == 1) {
			// The rank is the position plus one, so position 0 reads "1. " before the name.
			tvName.setText(showRank ? (position + 1) + ". " + data.getResName() : data.getResName());
			// 用户添加的餐厅还没有人均
			if (!"0".equals(data.getAvgPrice()) && data.getAvgPrice().length() > 0) {
				info.append(context.getString(R.string.text_res_avg_price, data.getAvgPrice())).append("  ");
			}
		} else {
			tvName.setText(data.getFoodName());
			info.append(data.getResName()).append("  ");
		}
		// Trimming removes the two spaces left when the description is empty, so a dish with an
		// empty description shows just its restaurant name.
		tvInfo.setText(info.append(data.getDescription()).toString().trim());
		tvInfo.setVisibility(View.VISIBLE);
		return convertView;
	}
}
