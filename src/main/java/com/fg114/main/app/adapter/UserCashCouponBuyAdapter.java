/*
 * Lists a user's cash coupon purchase orders, one row per UserCashCouponData. A trailing sentinel
 * item (uuid "-1", with its text in detail) stands for loading, no-network and no-records
 * messages, and is built by createMsgDataToList for both setList and addList. For real orders
 * getView fills order number, restaurant, face value, unit price, quantity, amount paid, order and
 * payment times and state. It then picks the row's action: pay when isCanPayTag is set, otherwise
 * view when isCanViewTag is set, otherwise none. Pay opens the payment screen for the order number
 * and view opens the detail screen with the whole record, each through ActivityUtil.jump with 888
 * and a bundle.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.CashBuyPaymentOfExistingOrderActivity;
import com.fg114.main.app.activity.usercenter.UserCashDetailActivity;
import com.fg114.main.service.dto.UserCashCouponData;
import com.fg114.main.util.ActivityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserCashCouponBuyAdapter extends BaseAdapter {

	private List<UserCashCouponData> mList = null;
	private LayoutInflater mInflater = null;
	private Context mContext;

	/**
	 * 构造
	 * 
	 * @param c
	 */
	public UserCashCouponBuyAdapter(Context c) {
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row brings its holder as its tag, so the many findViewById lookups happen
		// only on first inflation.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.list_item_user_cash_coupon_buy, null);

			holder.mOderNum = (TextView) convertView
					.findViewById(R.id.user_crash_order_num_buy);
			holder.mResName = (TextView) convertView
					.findViewById(R.id.user_crash_resname_buy);
			holder.mFaceValue = (TextView) convertView
					.findViewById(R.id.user_crash_facevalue_buy);
			holder.mprice = (TextView) convertView
					.findViewById(R.id.user_crash_one_price_buy);
			holder.mNum = (TextView) convertView
					.findViewById(R.id.user_crash_num_buy);
			holder.mordertime = (TextView) convertView
					.findViewById(R.id.user_crash_ordertime);
			holder.mStatue = (TextView) convertView
					.findViewById(R.id.user_crash_state_buy);
			holder.mpaiedtime = (TextView) convertView
					.findViewById(R.id.user_crash_paytime);
			holder.mpaied = (TextView) convertView
					.findViewById(R.id.user_crash_paied_buy);
			holder.mCheckLayout = (LinearLayout) convertView
					.findViewById(R.id.user_crash_look_buy);
			holder.mLookBuyText = (TextView) convertView
					.findViewById(R.id.user_crash_look_buy_text);

			holder.infoLayout = (LinearLayout) convertView
					.findViewById(R.id.user_cash_tiplayout_buy);
			holder.msgLayout = (LinearLayout) convertView
					.findViewById(R.id.favourable_cash_list_item_msgLayout_buy);
			holder.msg = (TextView) convertView
					.findViewById(R.id.favourable_cash_list_item_tvMsg_buy);
			holder.pbBar = (ProgressBar) convertView
					.findViewById(R.id.favourable_cash_list_item_pBar_buy);
			holder.mCanState = (LinearLayout) convertView
					.findViewById(R.id.user_crash_state);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Order and payment times are milliseconds since the epoch, shown to the minute in the
		// device's default time zone.
		SimpleDateFormat simple = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		final UserCashCouponData data = mList.get(position);

		// For the sentinel only the message layout is shown, with its text taken from detail.
		if (String.valueOf(-1).equals(
				mList.get(position).getUuid())) {
			// 消息项
			holder.infoLayout.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.VISIBLE);
			holder.msg.setText(data.getDetail());
			if (mContext.getString(R.string.text_info_loading).equals(
					data.getDetail())) {
				holder.pbBar.setVisibility(View.VISIBLE);
			} else {
				holder.pbBar.setVisibility(View.GONE);
			}

		} else {
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.msgLayout.setVisibility(View.GONE);
			holder.mOderNum.setText(data.getOrderNum());
			holder.mResName.setText(data.getRestName().trim());
			holder.mFaceValue.setText(data.getCouponValue());

			holder.mprice.setText(data.getUnitPrice());
			holder.mNum.setText(data.getBuyNum() + "");
			holder.mpaied.setText(data.getActualPay());
			holder.mordertime.setText(simple.format(new Date(data
					.getCouponCreateTime())));
			// A pay time of 0 is shown as a row of dashes instead of a date.
			if (data.getPayTime() != 0) {
				holder.mpaiedtime.setText(simple.format(new Date(data
						.getPayTime())));
			} else {
				holder.mpaiedtime.setText("------");
			}

			holder.mStatue.setText(data.getStateName());

			// Pay is checked before view, so a record with both flags gets the pay action; the
			// listener is set again on each bind because a recycled row would otherwise keep the
			// previous order's listener.
			if (data.isCanPayTag()) { // 去付款
				// The state background gets level 0 for rows with an action and level 1 for rows
				// without one.
				holder.mCanState.getBackground().setLevel(0);
				holder.mLookBuyText.setText("付款");
				holder.mCheckLayout.setVisibility(View.VISIBLE);
				holder.mCheckLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The order is identified by its number under "keyId"; 888 goes into the
						// bundle as fromPage and is also passed to ActivityUtil.jump.
						bundle.putInt("fromPage", 888);
						bundle.putString("keyId", data.getOrderNum());
						ActivityUtil.jump(mContext,
								CashBuyPaymentOfExistingOrderActivity.class,
								888, bundle);
					}
				});
			} else if (data.isCanViewTag()) { // 去查看
				holder.mCanState.getBackground().setLevel(0);

				holder.mLookBuyText.setText("查看");
				holder.mCheckLayout.setVisibility(View.VISIBLE);
				holder.mCheckLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("fromPage", 888);
						// The detail screen gets the whole record as a Serializable under
						// "content" rather than just its order number.
						bundle.putSerializable("content", data);
						ActivityUtil.jump(mContext,
								UserCashDetailActivity.class, 888, bundle);
					}
				});
			} else { // 无动作
				// Hiding the button means any listener left on the recycled row can no longer be
				// clicked.
				holder.mCheckLayout.setVisibility(View.GONE);
				holder.mCanState.getBackground().setLevel(1);
			}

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
	public void setList(List<UserCashCouponData> list, boolean isLast) {
		// A null page counts as empty; with isLast true it becomes a single no-network or
		// no-records row.
		if (list == null) {
			list = new ArrayList<UserCashCouponData>();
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
	public void addList(List<UserCashCouponData> list, boolean isLast) {
		// 删除消息项
		this.mList.remove(this.mList.size() - 1);

		// 追加（已有记录时，空的最后一页不加"暂无"消息项）
		if (this.mList.isEmpty() || !list.isEmpty() || !isLast) {
			// Example: 20 orders plus the loading row, then addList(empty, true): the loading row
			// is removed, the test is false, and the list ends at 20 orders with no message row.
			// If the removal left the list empty, the no-records or no-network row is still added.
			this.mList.addAll(createMsgDataToList(list, isLast));
		}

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
	private List<UserCashCouponData> createMsgDataToList(
			List<UserCashCouponData> list, boolean isLast) {
		// 消息实体
		UserCashCouponData msgData = new UserCashCouponData();
		msgData.setUuid(String.valueOf(-1));
		// 消息内容
		String msg = "";
		// 根据情况显示相应消息
		if (list.size() == 0 && isLast) {
			// 更新消息为 没有数据
			boolean isNetAvailable = ActivityUtil
					.isNetWorkAvailable(mContext.getApplicationContext());
			// Offline gives the shared net-unavailable string; online gives this adapter's own
			// no-purchase-records text.
			if (!isNetAvailable) {
				msg = mContext.getString(R.string.text_info_net_unavailable);
			} else {
				msg = "暂无相关购买记录";
			}

		} else if (!isLast) {
			// 更新消息为 [载入中]
			msg = mContext.getString(R.string.text_info_loading);
		}
		msgData.setDetail(msg);
		// An empty msg (a last page with data) adds no row; otherwise the sentinel goes into the
		// caller's list object, which is returned.
		if (!"".equals(msg)) {
			// 添加消息项
			list.add(msgData);
		}

		return list;
	}

	private static class ViewHolder {

		TextView mOderNum;
		TextView mResName;
		TextView mFaceValue;
		TextView mprice;
		TextView mNum;
		TextView mordertime;
		TextView mStatue;
		TextView mpaiedtime;
		TextView mpaied;
		TextView mLookBuyText;
		LinearLayout mCheckLayout;
		LinearLayout mCanState;
		LinearLayout infoLayout;
		LinearLayout msgLayout;
		TextView msg;
		ProgressBar pbBar;
	}
}
