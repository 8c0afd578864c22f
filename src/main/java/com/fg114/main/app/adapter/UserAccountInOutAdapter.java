/*
 * Lists a user's account balance records, one row per UserAccountInOutData, with the same paging
 * scheme as the other list adapters here: setList replaces the data, and addList removes the last
 * item and appends the next page. createMsgDataToList may append a sentinel item with uuid "-1"
 * whose description carries a loading, no-network or no-records text. getView shows that sentinel
 * in the message layout instead of the record fields. A last page that has records ends with no
 * sentinel.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.UserAccountInOutData;
import com.fg114.main.util.ActivityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserAccountInOutAdapter extends BaseAdapter {

	private List<UserAccountInOutData> mList = null;
	private LayoutInflater mInflater = null;
	private Context mContext;

	/**
	 * 构造
	 * 
	 * @param c
	 */
	public UserAccountInOutAdapter(Context c) {
		this.mContext = c;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// Includes the trailing message row, and is 0 until setList has been called.
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {

		return mList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Child views are looked up once per inflated row and kept in the holder stored as the
		// row's tag at the end of getView.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.list_item_user_account_in_out, null);

			holder.mCreateTime = (TextView) convertView
					.findViewById(R.id.user_account_time);
			holder.mDescription = (TextView) convertView
					.findViewById(R.id.user_account_detail);
			holder.mTypeName = (TextView) convertView
					.findViewById(R.id.user_account_in_or_out);
			holder.mRemainMoney = (TextView) convertView
					.findViewById(R.id.user_account_money);

			holder.infoLayout = (LinearLayout) convertView
					.findViewById(R.id.user_cash_tiplayout_account);
			holder.msgLayout = (LinearLayout) convertView
					.findViewById(R.id.favourable_cash_list_item_msgLayout_account);
			holder.msg = (TextView) convertView
					.findViewById(R.id.favourable_cash_list_item_tvMsg_account);
			holder.pbBar = (ProgressBar) convertView
					.findViewById(R.id.favourable_cash_list_item_pBar_account);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// createTime is taken as milliseconds since the epoch and shown as year/month/day only,
		// formatted in the device's default time zone.
		SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd");
		UserAccountInOutData data = mList.get(position);

		// The sentinel row reuses the description field as its message text, so the record fields
		// are hidden rather than filled.
		if (String.valueOf(-1).equals(
				mList.get(position).getUuid())) {
			// 消息项
			holder.infoLayout.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.VISIBLE);
			holder.msg.setText(data.getDescription());
			if (mContext.getString(R.string.text_info_loading).equals(
					data.getDescription())) {
				// The spinner shows only while the message is the loading text.
				holder.pbBar.setVisibility(View.VISIBLE);
			} else {
				holder.pbBar.setVisibility(View.GONE);
			}

		} else {
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.msgLayout.setVisibility(View.GONE);
			holder.mCreateTime.setText(simple.format(new Date(data
					.getCreateTime())));
			holder.mDescription.setText(data.getDescription());
			holder.mTypeName.setText(data.getTypeName());
			holder.mRemainMoney.setText(data.getRemainMoney());

		}

		convertView.setTag(holder);

		return convertView;
	}

	/**
	 * 设置列表数据
	 * 
	 * @param list
	 * @param isLast
	 *            最后一页
	 */
	public void setList(List<UserAccountInOutData> list, boolean isLast) {
		// A null page counts as empty; with isLast true it becomes a single no-network or
		// no-records row.
		if (list == null) {
			list = new ArrayList<UserAccountInOutData>();
		}
		this.mList = createMsgDataToList(list, isLast);

		notifyDataSetChanged();
	}

	/**
	 * 追加列表数据
	 * 
	 * @param list
	 * @param isLast
	 *            最后一页
	 */
	public void addList(List<UserAccountInOutData> list, boolean isLast) {
		// 删除消息项
		this.mList.remove(this.mList.size() - 1);

		// 追加
		this.mList.addAll(createMsgDataToList(list, isLast));

		// Makes the ListView query getCount and getView again, so the removed loading row
		// disappears and the new page shows.
		notifyDataSetChanged();
	}

	/**
	 * 在列表中生成消息项数据
	 * 
	 * @param list
	 * @param isLast
	 * @return 列表
	 */
	private List<UserAccountInOutData> createMsgDataToList(
			List<UserAccountInOutData> list, boolean isLast) {
		// 消息实体
		UserAccountInOutData msgData = new UserAccountInOutData();
		msgData.setUuid(String.valueOf(-1));
		// 消息内容
		String msg = "";
		// 根据情况显示相应消息
		if (list.size() == 0 && isLast) {
			// 更新消息为 没有数据
			boolean isNetAvailable = ActivityUtil
					.isNetWorkAvailable(mContext.getApplicationContext());
			// Offline gives the shared net-unavailable string; online gives this adapter's own
			// no-records text.
			if (!isNetAvailable) {
				msg = mContext.getString(R.string.text_info_net_unavailable);
			} else {
				msg = "暂无相关账户余额记录";
			}

		} else if (!isLast) {
			// 更新消息为 [载入中]
			msg = mContext.getString(R.string.text_info_loading);
		}
		msgData.setDescription(msg);
		// An empty msg (a last page with records) adds no row; otherwise the sentinel goes into
		// the caller's list object, which becomes mList.
		if (!"".equals(msg)) {
			// 添加消息项
			list.add(msgData);
		}

		return list;
	}

	private static class ViewHolder {

		TextView mCreateTime;
		TextView mDescription;
		TextView mTypeName;
		TextView mRemainMoney;

		LinearLayout infoLayout;
		LinearLayout msgLayout;
		TextView msg;
		ProgressBar pbBar;
	}
}
