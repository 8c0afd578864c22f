/*
 * Backs a list of restaurants that have daily discount slots. Each ResAndFoodData becomes a row
 * with a logo, a booking button, tag icons, price, description, distance and a seven-by-two grid
 * of slot icons. Pages arrive through setList for the first page and addList for later ones. Both
 * run createMsgDataToList, which may end the list with a tag -1 row holding loading, not-found or
 * no-network text. getView inflates or recycles a row, caches its children in a ViewHolder stored
 * as the row's tag, and picks the restaurant layout or the message layout from the item's tag. The
 * grid flags come from getDayDayDiscountDataList, which parses a digit string.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.BookingFromNetActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DayDayDiscountListAdapter extends BaseAdapter {

	/**
	 * Every logo view that has had an image URL bound in getView. Because it is a set, a recycled
	 * row adding the same view object again keeps a single entry.
	 */
	public  Set<MyImageView> viewList = new HashSet<MyImageView>();
	private LayoutInflater mInflater = null;
	private Context context;
	/**
	 * Rows shown, including any trailing message row. It stays null until setList runs, and
	 * getCount reports zero for null.
	 */
	private List<ResAndFoodData> list = null;



	public DayDayDiscountListAdapter(Context c) {

		this.context = c;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);

	}

	@Override
	public long getItemId(int position) {

		// Ids are plain positions, so they shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		ViewHolder holder = null;


		// Children are inflated and looked up only for a new row. A recycled row gets its
		// ViewHolder back through the tag that is set at the end of this method.
		if (convertView == null)
		{	holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_discount, null);


			holder.resLayout = (RelativeLayout) convertView.findViewById(R.id.discount_list_item_discountLayout);
			holder.ivResLogo = (MyImageView) convertView.findViewById(R.id.discount_list_item_ivLogo);

			holder.btnBook = (Button) convertView.findViewById(R.id.discount_list_item_btnBook);
			holder.tvResName = (TextView) convertView.findViewById(R.id.discount_list_item_tvResName);
			holder.ivResDiscount = (ImageView) convertView.findViewById(R.id.discount_list_item_ivDiscount);
			holder.ivResPrecedence = (ImageView) convertView.findViewById(R.id.discount_list_item_ivPrecedence);
			holder.iconRefund = (ImageView) convertView.findViewById(R.id.res_food_list_item_cash_refund);
			holder.iconCoupon = (ImageView) convertView.findViewById(R.id.res_food_list_item_cash_coupon);
			holder.tvOrderNum=(TextView)convertView.findViewById(R.id.discount_list_item_tvBookNum);
			holder.tvResPrice = (TextView) convertView.findViewById(R.id.discount_list_item_tvPrice);
			holder.tvDiscount = (TextView) convertView.findViewById(R.id.discount_list_item_tvDiscount);
			holder.tvResDistance = (TextView) convertView.findViewById(R.id.discount_list_item_tvDistance);
			holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.discount_list_item_msgLayout);
			holder.pbBar = (ProgressBar) convertView.findViewById(R.id.discount_list_item_pBar);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.discount_list_item_tvMsg);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// A tag of -1 marks a message row built by createMsgDataToList; any other tag is a
		// restaurant row.
		final ResAndFoodData restaurantFood = list.get(position);
		if(restaurantFood.getTag()!=-1){
			holder.resLayout.setVisibility(View.VISIBLE);
			holder.msgLayout.setVisibility(View.GONE);
			
			viewList.add(holder.ivResLogo);
			holder.ivResLogo.setVisibility(View.VISIBLE);
			holder.ivResLogo.setTag(MyImageView.class.getName());
			holder.ivResLogo.setImageByUrl(restaurantFood.getPicUrl(), true,position,ImageView.ScaleType.CENTER_CROP);
			// Both branches reset background, enabled state, text and listener because the row may
			// be recycled. A non-bookable entry drops the listener so a click cannot open an
			// earlier restaurant.
			if(!restaurantFood.isCanBookingTag()){
				holder.btnBook.setBackgroundResource(R.drawable.book_bt03);
				holder.btnBook.setEnabled(false);
				holder.btnBook.setText("");
				holder.btnBook.setOnClickListener(null);
			}else{
				holder.btnBook.setBackgroundResource(R.drawable.small_button);
				holder.btnBook.setEnabled(true);
				holder.btnBook.setText(R.string.text_button_book);
				// The listener captures this row's restaurant id. The value 71 is passed both as
				// fromPage in the bundle and as the third argument to ActivityUtil.jump.
				holder.btnBook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("fromPage", 71);
						bundle.putString("leftGoBackBtn", context.getString(R.string.text_title_discount));
						bundle.putString("keyId", restaurantFood.getResId());
						ActivityUtil.jump(context, BookingFromNetActivity.class, 71, bundle);
					}
				});
			}
			// A name that is empty or only whitespace shows the placeholder string instead.
			if("".equals(restaurantFood.getResName().trim()))
				holder.tvResName.setText(R.string.text_null_hanzi);
			else
				holder.tvResName.setText(restaurantFood.getResName());
			if(restaurantFood.isHaveDayDayDiscountTag()){
				holder.ivResDiscount.setVisibility(View.GONE);
			}else{
				holder.ivResDiscount.setVisibility(View.GONE);
			}
			if(restaurantFood.isYhTag()){
				holder.ivResPrecedence.setVisibility(View.VISIBLE);
			}else{
				holder.ivResPrecedence.setVisibility(View.GONE);
			}
			if(restaurantFood.isGefxTag()){
				holder.iconRefund.setVisibility(View.VISIBLE);
			}else{
				holder.iconRefund.setVisibility(View.GONE);
			}
			if(restaurantFood.isXjqTag()){
				holder.iconCoupon.setVisibility(View.GONE);
			}else{
				holder.iconCoupon.setVisibility(View.GONE);
			}
			
			holder.tvOrderNum.setText(String.valueOf(restaurantFood.getOrderCount()));

			// A non-blank price gets a currency sign in front, so avgPrice "80" shows as ¥80. A
			// blank price shows the placeholder.
			if("".equals(restaurantFood.getAvgPrice().trim()))
				holder.tvResPrice.setText(context.getResources().getString(R.string.text_null_hanzi));
			else
				holder.tvResPrice.setText("\u00A5"+restaurantFood.getAvgPrice());

			if("".equals(restaurantFood.getDescription().trim()))
				holder.tvDiscount.setText(context.getResources().getString(R.string.text_null_hanzi));
			else
				holder.tvDiscount.setText(restaurantFood.getDescription());

			// INVISIBLE rather than GONE keeps the distance slot's space, so the rest of the row
			// does not move.
			if(!CheckUtil.isEmpty(restaurantFood.getDistanceMeter())){
				holder.tvResDistance.setVisibility(View.VISIBLE);
				holder.tvResDistance.setText(String.valueOf(restaurantFood.getDistanceMeter()));
			}else{
				holder.tvResDistance.setVisibility(View.INVISIBLE);
			}
			
			String daydayDiscountTimeStr = restaurantFood.getDaydayDiscountTimeStr();
			// This is null when the string is empty or cannot be parsed, and the loop below then
			// hides every cell.
			List<List<Integer>> dayDayList = getDayDayDiscountDataList(daydayDiscountTimeStr);
			
			// Each of the 14 cells is set every time, so a recycled row never keeps icons from an
			// earlier restaurant. INVISIBLE keeps the grid aligned; an unreadable string shows none.
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 2; j++) {
					if(dayDayList != null && dayDayList.get(i).get(j).intValue() == 1)
						convertView.findViewById(imgIds[i][j]).setVisibility(View.VISIBLE);	// 显示
					else
						convertView.findViewById(imgIds[i][j]).setVisibility(View.INVISIBLE);	// 不显示
				}
			}
		}else{
			// For a message row, the restaurant layout is hidden and the text is shown. The
			// spinner appears only when the text equals the loading string, so not-found and
			// no-network rows show text alone.
			holder.resLayout.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.VISIBLE);
			if(context.getString(R.string.text_info_loading).equals(restaurantFood.getDescription())){
				holder.pbBar.setVisibility(View.VISIBLE);
			}else{
				holder.pbBar.setVisibility(View.GONE);
			}
			holder.tvMsg.setText(restaurantFood.getDescription());
		}

		// The holder is stored on every call, which is what lets the recycled-view branch above
		// read it back.
		convertView.setTag(holder);

		return convertView;

	}

	public List<ResAndFoodData> getList() {
		return list;
	}

	/**
	 * Starts a fresh list, turning null into an empty list so a not-found or no-network row can
	 * still be added. The given list object is kept, and the message row is appended to it
	 * directly.
	 */
	public void setList(List<ResAndFoodData> list,boolean isLast) {
		this.list = createMsgDataToList(list == null ? new  ArrayList<ResAndFoodData>():list,isLast);
		notifyDataSetChanged();
	}

	/**
	 * Requires a prior setList whose list ends with the loading row. That last row is removed
	 * before the new page and its own message row are appended. Passing isLast false here adds a
	 * new loading row for the next page.
	 */
	public void addList(List<ResAndFoodData> list,boolean isLast) {
		this.list.remove(this.list.size()-1);
		this.list.addAll(createMsgDataToList(list,isLast));
		notifyDataSetChanged();
	}
	
	
	
	/**
	 * Appends one sentinel row (tag -1) with the message as its description, and returns the same
	 * list it was given. An empty last page gets the no-network or not-found text, chosen by
	 * connectivity. Any page that is not last gets the loading text. A last page with items gets
	 * no row.
	 */
	private List<ResAndFoodData> createMsgDataToList(List<ResAndFoodData> list, boolean isLast){
		
		ResAndFoodData msgData = new ResAndFoodData();
		msgData.setTag(-1);
		String msg ="";
		if(list.size()==0 && isLast){
			boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(context
	                    .getApplicationContext());
			if(!isNetAvailable){
				msg = context.getString(R.string.text_info_net_unavailable);
			}else {
				msg = context.getString(R.string.text_info_not_found);
			}
		}else if(!isLast){
			msg = context.getString(R.string.text_info_loading);
		}
		msgData.setDescription(msg);
		if(!"".equals(msg)){
			list.add(msgData);
		}
		return list;
	}


	private static final String TAG = "DayDayDiscountListAdapter";
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;

	/**
	 * Child views of one row, looked up once at inflation and reused when the row is recycled.
	 */
	private static class ViewHolder {
		RelativeLayout resLayout;
		MyImageView ivResLogo;
		Button btnBook;
		TextView tvResName;
		ImageView ivResDiscount;
		ImageView ivResPrecedence;
		ImageView iconRefund;
		ImageView iconCoupon;		
		TextView tvResPrice;
		TextView tvOrderNum;
		TextView tvDiscount;
		TextView tvResDistance;
		LinearLayout msgLayout;
		TextView tvMsg;
		ProgressBar pbBar;
		
	}
	
	/**
	 * Cell ids for the grid, indexed [row][column]. Row i holds ids ending _1_(i+1) and _2_(i+1),
	 * in the same order that getDayDayDiscountDataList reads the string.
	 */
	private Integer[][] imgIds = {
			{R.id.discount_list_item_1_1, R.id.discount_list_item_2_1},
			{R.id.discount_list_item_1_2, R.id.discount_list_item_2_2},
			{R.id.discount_list_item_1_3, R.id.discount_list_item_2_3},
			{R.id.discount_list_item_1_4, R.id.discount_list_item_2_4},
			{R.id.discount_list_item_1_5, R.id.discount_list_item_2_5},
			{R.id.discount_list_item_1_6, R.id.discount_list_item_2_6},
			{R.id.discount_list_item_1_7, R.id.discount_list_item_2_7}
	};
	
	/**
	 * Reads the first 14 characters as single digits, two per row, so row i uses the characters at
	 * i*2 and i*2+1. For example, "10010000000000" gives row 0 = [1,0], row 1 = [0,1] and [0,0]
	 * for every other row. Characters past 14 are ignored. The method returns null for an empty
	 * string. It also returns null for a string shorter than 14 or with a non-digit in those
	 * positions, because charAt or parseInt throws and the catch returns null.
	 */
	private List<List<Integer>> getDayDayDiscountDataList(String str){
		List<List<Integer>> list = new ArrayList<List<Integer>>();
		if(!CheckUtil.isEmpty(str)){
			try {
				for(int i=0; i<7; i++){
					List<Integer> childList = new ArrayList<Integer>();
					for(int j=0; j<2; j++){
						childList.add(Integer.parseInt(String.valueOf(str.charAt(i*2+j))));
					}
					list.add(childList);
				}
			} catch (Exception e) {
				return null;
			}
			return list;
		}
		return null;
	}
}
