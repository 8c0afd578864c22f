/*
 * Rewrites the incoming intent into the extras the booking form reads. An orderDetail extra
 * supplies orderId and restName for editing; otherwise keyId becomes restId.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.Intent;
import android.os.Bundle;

import com.fg114.main.app.activity.order.MyBookRestaurantActivity;
import com.fg114.main.service.dto.OrderInfo2Data;

/**
 * 网上订座：优惠列表的餐厅（keyId）或订单详情的再次订座（keyId）、修改订单（orderDetail），
 * 与订座画面是同一个表单
 */
public class BookingFromNetActivity extends MyBookRestaurantActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		OrderInfo2Data order = (OrderInfo2Data) intent.getSerializableExtra("orderDetail");
		if (order != null) {
			intent.putExtra("orderId", order.getOrderId());
			intent.putExtra("restName", order.getRestName());
		} else {
			intent.putExtra("restId", intent.getStringExtra("keyId"));
		}
		// This call must come after the extras are set, because the parent reads them in its
		// onCreate.
		super.onCreate(savedInstanceState);
	}
}
