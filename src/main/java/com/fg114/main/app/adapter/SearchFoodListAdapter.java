/*
 * Feeds food search results into a ListView, one row per ResFoodData, plus at most one trailing
 * message row. setList replaces the data and addList appends a further page. Both pass the page
 * through createMsgDataToList, which may append a sentinel item whose uuid is "-1" and whose name
 * holds a loading, no-network or not-found text. getView tells the two kinds of row apart by that
 * uuid and switches between the food layout and the message layout of the same inflated row.
 * addList drops the current last item before appending, so it is meant to follow a page loaded
 * with isLast false, whose last item is the loading row.
 */
package com.fg114.main.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.ResFoodData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchFoodListAdapter extends BaseAdapter {
	private static final String TAG = "FoodListAdapter";
	private static final boolean DEBUG = false;
	private Context context;
	private Uri takePhotoUri;
	private List<ResFoodData> list = null;
	public Set<MyImageView> viewList = new HashSet<MyImageView>();
	private String selectedId = null;

	public SearchFoodListAdapter(Context c) {
		this.context = c;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public Uri gettakePhotoUri() {
		return takePhotoUri;
	}

	public int getCount() {
		// Counts the message row too, so a page of 10 items that is not the last gives 11; with no
		// list set yet the count is 0.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {

		return list.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater
					.inflate(R.layout.list_item_search_food, null);

			holder.titleLayout = (TableLayout) convertView
					.findViewById(R.id.food_list_item_title);
			holder.foodLayout = (LinearLayout) convertView
					.findViewById(R.id.food_list_item_foodLayout);
			holder.msgLayout = (LinearLayout) convertView
					.findViewById(R.id.food_list_item_msgLayout);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.food_list_item_tvName);
			holder.tvMsg = (TextView) convertView
					.findViewById(R.id.food_list_item_tvMsg);
			holder.pbBar = (ProgressBar) convertView
					.findViewById(R.id.food_list_item_pBar);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ResFoodData data = list.get(position);

		// The uuid "-1" marks the message row built by createMsgDataToList; both layouts'
		// visibility is set in each branch because a recycled row may last have shown the other
		// kind.
		if (String.valueOf(-1).equals(data.getUuid())) {
			// 消息项
			holder.foodLayout.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.VISIBLE);
			holder.tvMsg.setText(data.getName());
			// The spinner appears only while the message is the loading text, not for the
			// no-network or not-found texts.
			if (context.getString(R.string.text_info_loading)
					.equals(data.getName())) {
				holder.pbBar.setVisibility(View.VISIBLE);
			} else {
				holder.pbBar.setVisibility(View.GONE);
			}

		} else {
			holder.foodLayout.setVisibility(View.VISIBLE);
			holder.msgLayout.setVisibility(View.GONE);
			holder.tvName.setText(data.getName());

		}

		// Setting the tag on every call is what lets the reuse branch above find the holder of a
		// freshly inflated row.
		convertView.setTag(holder);

		return convertView;

	}

	public List<ResFoodData> getList() {
		return list;
	}

	/**
	 * 设置列表数据
	 * 
	 * @param list
	 * @param isLast
	 *            最后一页
	 */
	public void setList(List<ResFoodData> list, boolean isLast) {
		// A null page is treated as empty, so with isLast true the user sees a not-found or
		// no-network row instead of a blank list.
		if (list == null) {
			list = new ArrayList<ResFoodData>();
		}
		this.list = createMsgDataToList(list, isLast);

		notifyDataSetChanged();
	}

	/**
	 * 追加列表数据
	 * 
	 * @param list
	 * @param isLast
	 *            最后一页
	 */
	public void addList(List<ResFoodData> list, boolean isLast) {
		// 删除消息项
		this.list.remove(this.list.size() - 1);

		// 追加
		this.list.addAll(createMsgDataToList(list, isLast));

		notifyDataSetChanged();
	}

	/**
	 * 在列表中生成消息项数据
	 * 
	 * @param list
	 * @param isLast
	 * @return 列表
	 */
	private List<ResFoodData> createMsgDataToList(List<ResFoodData> list,
			boolean isLast) {
		// 消息实体
		ResFoodData msgData = new ResFoodData();
		msgData.setUuid(String.valueOf(-1));
		// 消息内容
		String msg = "";
		// 根据情况显示相应消息
		if (list.size() == 0 && isLast) {
			// 更新消息为 没有数据
			boolean isNetAvailable = ActivityUtil
					.isNetWorkAvailable(context.getApplicationContext());

			// The empty-and-last case picks its text by network state: offline gives the
			// net-unavailable string, online the food-not-found string.
			if (!isNetAvailable) {
				msg = context.getString(R.string.text_info_net_unavailable);
			} else {
				msg = context.getString(R.string.text_info_food_not_found);
			}

		} else if (!isLast) {
			// 更新消息为 [载入中]
			msg = context.getString(R.string.text_info_loading);
		}
		msgData.setName(msg);
		// A last page that has data leaves msg empty and gets no message row; for example, 5 items
		// with isLast true stay 5 items.
		if (!"".equals(msg)) {
			// 添加消息项
			list.add(msgData);
		}

		// The message row is appended to the list passed in, and that same list object is returned
		// and kept as the adapter's data.
		return list;
	}

	/**
	 * 获取选中项的id
	 * 
	 * @return 选中项的id
	 */
	public String getSelectedId() {
		return selectedId;
	}

	/**
	 * 设置选中项的id
	 * 
	 * @param selectedId
	 */
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;

		notifyDataSetChanged();
	}

	/**
	 * ViewHolder
	 */
	private static class ViewHolder {

		TableLayout titleLayout;
		LinearLayout foodLayout;
		LinearLayout msgLayout;
		TextView tvName;
		TextView tvMsg;
		ProgressBar pbBar;

	}

	private class callPicView implements View.OnClickListener {
		private View parentView;
		private String url;

		public callPicView(View parentView, String url) {
			this.parentView = parentView;
			this.url = url;
		}

		public void onClick(View v) {
			DialogUtil.createImageViewPanel((Activity) context,
					this.parentView, this.url);
		}

	}

	private LayoutInflater mInflater = null;

}
