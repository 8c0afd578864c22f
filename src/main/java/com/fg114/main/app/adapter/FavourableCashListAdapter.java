/*
 * Shows cash coupon offers from SpecialRestData: restaurant name and picture, coupon value, unit
 * price and discount, plus a button that opens CashBuyDetailActivity with the whole item. Message
 * rows are items with restId "-1" whose detail holds loading, not-found or no-network text.
 * getView shows them in a separate layout, with a spinner only for the loading text. The
 * two-argument setList and addList add such a row through createMsgDataToList, while the
 * one-argument setList keeps the list as given. Row children are cached in a ViewHolder held in
 * each row's tag.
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
import com.fg114.main.app.activity.resandfood.CashBuyDetailActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.SpecialRestData;
import com.fg114.main.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavourableCashListAdapter extends BaseAdapter{

	/**
	 * Every picture view bound in getView. The set keeps one entry per view object even though
	 * recycled rows add it again.
	 */
	public  Set<MyImageView> viewList = new HashSet<MyImageView>();
	private LayoutInflater mInflater = null;
	private Context context;
    /**
     * Null until a setList call, and getCount returns zero meanwhile.
     */
    private List<SpecialRestData> list = null;
    
    
    
    
    public FavourableCashListAdapter(Context c){
    	
    	this.context = c;
    	mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    }
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0 ;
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
		ViewHolder holder = null;
		// Only a new row is inflated and searched for children; a recycled row reuses the holder
		// stored in its tag below.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_favourable_crash, null);
			holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.favourable_cash_list_item_layout);
			holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.favourable_cash_list_item_msgLayout);
			holder.mResName = (TextView) convertView.findViewById(R.id.favourable_cash_list_item_tvFoodName);
			holder.mCashNum = (TextView) convertView.findViewById(R.id.favourable_cash_list_item_tvCrashNum);
			holder.mCashTrueNum = (TextView) convertView.findViewById(R.id.favourable_cash_list_item_tvCrashTrueNum);
			holder.mBtn = (Button) convertView.findViewById(R.id.favourable_cash_list_item_btn);
			holder.mCashNum1 = (TextView) convertView.findViewById(R.id.favourable_cash_list_item_tvCashNum1);
			holder.mDiscount = (TextView) convertView.findViewById(R.id.favourable_cash_list_item_tvDiscount);
			holder.msg = (TextView) convertView.findViewById(R.id.favourable_cash_list_item_tvMsg);
			holder.pbBar = (ProgressBar) convertView.findViewById(R.id.favourable_cash_list_item_pBar);
			holder.mResPicture = (MyImageView) convertView.findViewById(R.id.favourable_cash_list_item_ivFoodLogo);
		}else 
			holder =(ViewHolder) convertView.getTag();
		final SpecialRestData data = list.get(position);
		// A restId of "-1", compared as a string, marks a message row made by createMsgDataToList.
		if(String.valueOf(-1).equals(data.getRestId())){
			holder.infoLayout.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.VISIBLE);
			holder.msg.setText(data.getDetail());
			if(context.getString(R.string.text_info_loading).equals(data.getDetail())){
				holder.pbBar.setVisibility(View.VISIBLE);
			}else{
				holder.pbBar.setVisibility(View.GONE);
			}
		}else{
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.msgLayout.setVisibility(View.GONE);
			holder.mResName.setText(data.getRestName());
			holder.mResPicture.setImageByUrl(data.getRestPicUrl(), true,position,ImageView.ScaleType.CENTER_CROP);
			viewList.add(holder.mResPicture);
			// Texts are built by concatenation. With couponValue 50, unitPrice 45 and discount 9,
			// the row shows "50元现金券", "￥45", "9折" and "原价：￥50".
			holder.mCashNum.setText(data.getCouponValue()+"元现金券");
			holder.mCashTrueNum.setText("￥"+data.getCouponUnitPrice());
			// A new listener is set on every bind, so a recycled button always opens the current
			// item. The item goes whole as a Serializable under "content", and 336 is used both as
			// fromPage and as the third argument of jump.
			holder.mBtn.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
			    	 bundle.putInt("fromPage", 336);
			    	 bundle.putSerializable("content", data);
			    	 ActivityUtil.jump(context, CashBuyDetailActivity.class, 336, bundle);
				}
			});
			
			
			holder.mDiscount.setText(data.getCouponDiscount()+"折");
			holder.mCashNum1.setText("原价：￥"+data.getCouponValue());
		}
		
		// The holder is stored on every call so the recycled-view branch above can read it back.
		convertView.setTag(holder);
		return convertView;
	}

	
	public List<SpecialRestData> getList() {
		return list;
	}

	/**
	 * Takes the list unchanged and by reference, and adds no message row.
	 */
	public void setList(List<SpecialRestData> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	/**
	 * Starts a fresh list, with null treated as empty so a not-found or no-network row can still
	 * show. The message row is appended to the given list object itself.
	 */
	public void setList(List<SpecialRestData> list,boolean isLast) {
		this.list = createMsgDataToList(list == null ? new  ArrayList<SpecialRestData>():list,isLast);
		notifyDataSetChanged();
	}

	/**
	 * Drops the current last row, expected to be the loading row from the previous page, then
	 * appends the new page and its message row. A null page counts as empty.
	 */
	public void addList(List<SpecialRestData> list,boolean isLast) {
		this.list.remove(this.list.size()-1);
		this.list.addAll(createMsgDataToList(list == null ? new ArrayList<SpecialRestData>() : list,isLast));
		notifyDataSetChanged();
	}
	
	
	
	/**
	 * Adds a restId "-1" row whose detail is the message, and returns the same list. An empty last
	 * page gets the no-network or not-found text, chosen by connectivity. A page that is not last
	 * gets the loading text. A last page with items gets nothing.
	 */
	private List<SpecialRestData> createMsgDataToList(List<SpecialRestData> list, boolean isLast){
		
		SpecialRestData msgData = new SpecialRestData();
		msgData.setRestId(String.valueOf(-1));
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
		msgData.setDetail(msg);
		if(!"".equals(msg)){
			list.add(msgData);
		}
		return list;
	}
	
	/**
	 * Child views of one row, found once at inflation.
	 */
	private static class ViewHolder{
		RelativeLayout infoLayout;
		LinearLayout msgLayout;
		TextView msg;
		TextView mResName;
		TextView mCashNum;
		TextView mCashTrueNum;
		TextView mCashNum1;
		Button   mBtn;
		TextView mDiscount;
		ProgressBar pbBar;
		MyImageView mResPicture;
	}
	private static final String TAG = "FavourableCashListAdapter";

	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;
	
	
}
