/*
 * Renders normal orders on top of WeddingOrderListAdapter and reads the items through its getList.
 * Rows whose order id is "-1" are handed to the superclass. Every other row gets a new order
 * layout showing the restaurant, the status and the reservation info.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.OrderList2Data;
import com.fg114.main.util.ConvertUtil;

/**
 * 普通订单的列表：餐厅、状态（已下单红色，其他灰色）、就餐时间、人数和座位；
 * 列表末尾的状态行（订单号"-1"：载入中、没有订单）与团宴订单的列表相同
 */
public class OrderListAdapter extends WeddingOrderListAdapter {

	private Context context;

	public OrderListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderList2Data order = getList().get(position);
		// Null is passed as convertView, so the superclass never receives a recycled order row of
		// the other layout.
		if (order.getOrderId().equals(String.valueOf(-1))) {
			return super.getView(position, null, parent);
		}
		// A fresh row is inflated on every call, because convertView may be a status row with a
		// different layout.
		View row = LayoutInflater.from(context).inflate(R.layout.list_item_order, parent, false);
		((TextView) row.findViewById(R.id.list_item_order_tvRestName)).setText(order.getRestName());
		TextView state = (TextView) row.findViewById(R.id.list_item_order_tvState);
		state.setText(order.getStatusName());
		// Status tag 1 shows in red and any other value in gray.
		state.setTextColor(context.getResources().getColor(order.getStatusTag() == 1 ? R.color.text_color_red_2
				: R.color.text_color_gray));
		((TextView) row.findViewById(R.id.list_item_order_tvInfo)).setText(context.getString(R.string.text_order_info,
				ConvertUtil.convertLongToDateString(order.getReserveTime(), "yyyy-MM-dd HH:mm"), order.getPeopleNum(),
				order.getRoomTypeName()));
		return row;
	}
}
