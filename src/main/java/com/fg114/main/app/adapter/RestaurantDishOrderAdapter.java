/*
 * Shows one restaurant's dish order, grouped by dish type, with a heading on the first dish of
 * each type. setDishOrder is the entry point: it flattens the order into grouped rows and fills
 * the hosting activity's bottom bar with totals. Each row's edit button opens a dialog. On confirm
 * or delete, the order is reread from SessionManager under resId, updated, saved back, regrouped
 * and re-totalled. The context must be an Activity that contains the bottom-bar TextViews.
 */
package com.fg114.main.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.DishData;
import com.fg114.main.service.dto.DishOrderDTO;
import com.fg114.main.service.dto.DishProcessTypeDTO;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 * 
 */
public class RestaurantDishOrderAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<DishData> mList = null;
	private LayoutInflater mInflater = null;
	private DishOrderDTO mDishOrder ;
	/**
	 * The key under which SessionManager stores this order. It must be set before any row is
	 * edited.
	 */
	public String resId = "";


	public RestaurantDishOrderAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_dishorder, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.dishorder_list_item_tvTitle); 
			holder.mFoodName = (TextView) convertView.findViewById(R.id.dishorder_list_item_foodname);
			holder.mFoodNum = (TextView) convertView.findViewById(R.id.dishorder_list_item_foodnum);
			holder.mFoodAddNum = (TextView) convertView.findViewById(R.id.dishorder_list_item_foodadd);
			holder.mFoodPrice = (TextView) convertView.findViewById(R.id.dishorder_list_item_dishprice);
			holder.mFoodType = (TextView) convertView.findViewById(R.id.dishorder_list_item_dishtype);
			holder.mEditBtn = (Button) convertView.findViewById(R.id.dishorder_list_item_dishorderedit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//填充数据
		final DishData restaurantFood = mList.get(position);				
		holder.mFoodName.setText(restaurantFood.getName()); 
		// When both counts are positive, an extra label shows num and the total shows num+oldNum,
		// so num 2 and oldNum 3 display 2 and 5. When exactly one is positive, that count is
		// shown. When both are zero, neither view is updated here.
		if (restaurantFood.getNum() > 0 && restaurantFood.getOldNum() >0){
			holder.mFoodAddNum.setVisibility(View.VISIBLE);
			holder.mFoodAddNum.setText("追加" + restaurantFood.getNum() + "份");
			holder.mFoodNum.setText(((restaurantFood.getNum() + restaurantFood.getOldNum())) + "份");
		}
		else if (restaurantFood.getNum() > 0 || restaurantFood.getOldNum() > 0){
			holder.mFoodAddNum.setVisibility(View.INVISIBLE);
			holder.mFoodNum.setText(restaurantFood.getNum() > 0?(restaurantFood.getNum()  + "份"):(restaurantFood.getOldNum() + "份"));
		}
		// A current-price dish shows a fixed label instead of its unit price.
		if(restaurantFood.isCurrentPriceTag()){
			holder.mFoodPrice.setText("时价");
		}else{
			holder.mFoodPrice.setText((restaurantFood.getPrice()) + "元/例");
		}
		// The first flag, set in getList, puts the type heading only above the first dish of each
		// group.
		if (restaurantFood.isFirst()){
			holder.mTitle.setVisibility(View.VISIBLE);
			holder.mTitle.setText(restaurantFood.getTypeName());
		} else {
			holder.mTitle.setVisibility(View.GONE);
		}
		
		holder.mFoodType.setText(restaurantFood.getSelectProcessTypeName());
		
		
		holder.mEditBtn.setText(R.string.text_button_compile);
		holder.mEditBtn.setEnabled(true);
		
		// A new listener is created on each bind so that it captures this row's DishData.
		holder.mEditBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Bundle bundle = new Bundle();
					// oldNum goes under amountMin, and amountMinWarning is added only when oldNum
					// is positive.
					bundle.putInt("amountMin", restaurantFood.getOldNum());
					if (restaurantFood.getOldNum() > 0) {
						bundle.putString("amountMinWarning",
								"抱歉您的菜单已提交到帐台，如要撤销请联系服务员");
					}
					DialogUtil.showOrderDishDialog((Activity) mContext,
							restaurantFood, new DialogUtil.DialogCallback() {
								// The order is reloaded from the session rather than taken from
								// the field, then updated, stored back, regrouped and re-totalled.
								// If it ends up empty, an alert offers to finish the activity with
								// result 333 or to stay.
								public void onDialogConfirm(DishData food) {
									mDishOrder = SessionManager.getInstance()
											.getDishOrder(mContext, resId);
									mDishOrder.updateDishOrder(food);
									SessionManager.getInstance().setDishOrder(
											mContext, mDishOrder, resId);
									RestaurantDishOrderAdapter.this.setList(getList(mDishOrder));
									showBottom();
									if (mDishOrder.getDishDataList().size() == 0) {
										DialogUtil
												.showAlert(
														mContext,
														true,
														"已选菜单已经清空，请到菜单页选菜？",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																((Activity) mContext)
																		.setResult(333);
																((Activity) mContext)
																		.finish();
															}
														},
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.cancel();
															}
														});
									}
								}

								// Follows the same reload, update, save, regroup and re-total
								// sequence as confirm, including the empty-order alert.
								public void onDialogDelete(DishData food) {
									mDishOrder = SessionManager.getInstance()
											.getDishOrder(mContext, resId);
									mDishOrder.updateDishOrder(food);
									SessionManager.getInstance().setDishOrder(
											mContext, mDishOrder, resId);
									RestaurantDishOrderAdapter.this.setList(getList(mDishOrder));
									showBottom();
									if (mDishOrder.getDishDataList().size() == 0) {
										DialogUtil
												.showAlert(
														mContext,
														true,
														"已选菜单已经清空，请到菜单页选菜？",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																((Activity) mContext)
																		.setResult(333);
																((Activity) mContext)
																		.finish();
															}
														},
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.cancel();
															}
														});
									}
								}

								public void onDialogCancel() {
								}
							}, bundle);
				} catch (Exception e) {
					// Failures are only printed, and the row stays as it was.
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	/**
	 * Groups dishes by typeId, keeping the order in which types first appear. For example, types
	 * [A, B, A] become [A1, A2, B1], with A1 and B1 marked first. The marking is done directly on
	 * the DishData objects. A null order gives an empty list.
	 */
	public List<DishData> getList(DishOrderDTO dishOrderDTO) {
		List<DishData> newDishOrders = new ArrayList<DishData>();
		if (dishOrderDTO != null){
		List<DishData> newDatas = dishOrderDTO.getDishDataList();

		List<String> keys = new ArrayList<String>();
		Map<String,ArrayList<DishData>> hmap = new HashMap<String,ArrayList<DishData>>();
		ArrayList<DishData> list;
		for(DishData data : newDatas){
			String key = data.getTypeId();
			if (!keys.contains(key)) {
				keys.add(key);
				list = new ArrayList<DishData>();
				data.setFirst(true);
				hmap.put(key, list);
			}
			list = hmap.get(key);
			list.add(data);
		}
		for(String di : keys){
			if (!hmap.get(di).isEmpty()){
				newDishOrders.addAll(hmap.get(di));
			}
		}

		}
		return newDishOrders;
	}
	
	/**
	 * Substituting an empty list keeps getCount and the loop in showBottom working when given
	 * null.
	 */
	private void setList(List<DishData> list) {
		this.mList = list == null ? new ArrayList<DishData>() : list;
		this.notifyDataSetChanged();
	}
	
	public void setDishOrder(DishOrderDTO dishOrderDTO){
		this.mDishOrder = dishOrderDTO;
		setList(getList(dishOrderDTO));
		showBottom();
	}

	/**
	 * For each dish, num is num+oldNum and price*num is added unless the dish is current-price.
	 * The first process type whose uuid matches the selection adds its fee, times num when
	 * calByNumTag is set. For example, price 20, num 1, oldNum 2 and a per-portion fee of 3 give
	 * 60 + 9 = "69.00元". totalNum also counts current-price dishes.
	 */
	private void showBottom() {
		double totle = 0.0d;
		int totalNum = 0;
		boolean isOnlyCurrentPrice = false;
		DecimalFormat df = new DecimalFormat("######0.00");
		for (DishData dishData : mList) { 
			final int num = (dishData.getNum() + dishData.getOldNum());
			final double foodPrice = (dishData.getPrice() * num); // 菜品数量*单例价格
			totalNum += num;
			if(dishData.isCurrentPriceTag()){
				isOnlyCurrentPrice = true;
			}else{
				totle += foodPrice;
			}

			for (DishProcessTypeDTO s : dishData.getProcessTypeList()) {
				if (dishData.getSelectProcessTypeId() == s.getUuid()) {
					double price = s.getPrice();
					if (s.isCalByNumTag()) {
						totle += (num * price);
						break;
					} else {
						totle += price;
						break;
					}
				}
			}
		}
		((TextView) ((Activity) mContext).findViewById(R.id.dishbase__bottomcentertext))
		.setText((df.format(totle))+"元");
		((TextView) ((Activity) mContext).findViewById(R.id.dishbase_bottomlefttext))
		.setText("已点" + (totalNum) + "份" + "   " + "共");
		
		// If any dish is current-price, the right-hand text shows a "+ 时价" suffix; otherwise it is
		// hidden with INVISIBLE.
		if(isOnlyCurrentPrice){
			if(!((TextView)((Activity)mContext).findViewById(R.id.dishbase__bottomrighttext)).isShown()){
				((TextView)((Activity)mContext).findViewById(R.id.dishbase__bottomrighttext)).setVisibility(View.VISIBLE);
			}
			
			((TextView)((Activity)mContext).findViewById(R.id.dishbase__bottomrighttext)).setText(" + 时价 ");
		}else{
			if(((TextView)((Activity)mContext).findViewById(R.id.dishbase__bottomrighttext)).isShown()){
				((TextView)((Activity)mContext).findViewById(R.id.dishbase__bottomrighttext)).setVisibility(View.INVISIBLE);
			}
		}

	}
	
	/**
	 * Caches a row's views through setTag, so recycled rows are rebound without repeated lookups.
	 */
	private  static class ViewHolder {
		TextView mTitle;
		TextView mFoodName;
		TextView mFoodNum;
		TextView mFoodAddNum;
		TextView mFoodPrice;
		TextView mFoodType;
		Button mEditBtn;
	}
}
