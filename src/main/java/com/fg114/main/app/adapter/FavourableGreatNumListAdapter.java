/*
 * Shows SpecialRestData offers with name, picture, region and description text, plus a button that
 * opens BookingFromNetActivity for the row's restaurant id. It uses the same row scheme as the
 * other adapters here. Rows with restId "-1" carry a loading, not-found or no-network message
 * chosen by createMsgDataToList. setList starts a list, and addList swaps the trailing message row
 * for the next page. getView reuses rows through a ViewHolder kept in the view tag and switches
 * between the info layout and the message layout.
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
import com.fg114.main.service.dto.SpecialRestData;
import com.fg114.main.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavourableGreatNumListAdapter extends BaseAdapter {

	/**
	 * Every picture view bound in getView. A set, so repeated binds of a recycled view keep one
	 * entry.
	 */
	public  Set<MyImageView> viewList = new HashSet<MyImageView>();
	private LayoutInflater mInflater = null;
	private Context context;
	/**
	 * Null until setList, and getCount reports zero for null.
	 */
	private List<SpecialRestData> list = null;
	
	public FavourableGreatNumListAdapter(Context c){
		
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
		// New rows are inflated and their children cached; recycled rows take the holder from the
		// tag set at the end of this method.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_favourable_greatnum, null);
			holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.favourable_great_list_item_layout);
			holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.favourable_great_list_item_msgLayout);
			holder.mResName = (TextView) convertView.findViewById(R.id.favourable_great_list_item_tvFoodName);
			holder.mAdress = (TextView) convertView.findViewById(R.id.favourable_great_list_item_tvAdress);
			holder.mCashDiscount = (TextView) convertView.findViewById(R.id.favourable_great_list_item_tvNum);
			holder.mBtn = (Button) convertView.findViewById(R.id.favourable_great_list_item_btn);
			holder.msg = (TextView) convertView.findViewById(R.id.favourable_great_list_item_tvMsg);
			holder.pbBar = (ProgressBar) convertView.findViewById(R.id.favourable_great_list_item_pBar);
			holder.mResPicture = (MyImageView) convertView.findViewById(R.id.favourable_great_list_item_ivFoodLogo);
		}else 
			holder =(ViewHolder) convertView.getTag();
		final SpecialRestData data = list.get(position);
		// A restId of "-1" marks the message row. Its spinner is shown only when the detail equals
		// the loading string.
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
			// Region and description text come from the gefx fields of the item.
			holder.mAdress.setText(data.getGefxRegion());
			holder.mCashDiscount.setText(data.getGefxDescription());
			// The listener is replaced on each bind so it always uses the current row's restaurant
			// id. 336 is passed both as fromPage and as jump's third argument.
			holder.mBtn.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
			    	 bundle.putInt("fromPage", 336);
			    	 bundle.putString("leftGoBackBtn", context.getString(R.string.text_title_user_crashdiscount));
			    	 bundle.putString("keyId", data.getRestId());
			    	 ActivityUtil.jump(context, BookingFromNetActivity.class, 336, bundle);
				}
			});
			
			
		}
		
		// The holder is saved on every call; the recycle branch above depends on it.
		convertView.setTag(holder);
		return convertView;
	}

	
	public List<SpecialRestData> getList() {
		return list;
	}

	/**
	 * Keeps the given list as is, with no message row added.
	 */
	public void setList(List<SpecialRestData> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	/**
	 * Null becomes an empty list so the not-found or no-network row can still be appended, and it
	 * is appended to the given list object.
	 */
	public void setList(List<SpecialRestData> list,boolean isLast) {
		this.list = createMsgDataToList(list == null ? new  ArrayList<SpecialRestData>():list,isLast);
		notifyDataSetChanged();
	}

	/**
	 * Needs a list from setList whose last row is the loading row. That row is removed, then the
	 * new page and its own message row are appended. A null page counts as empty.
	 */
	public void addList(List<SpecialRestData> list,boolean isLast) {
		this.list.remove(this.list.size()-1);
		this.list.addAll(createMsgDataToList(list == null ? new ArrayList<SpecialRestData>() : list,isLast));
		notifyDataSetChanged();
	}
	
	
	
	/**
	 * Appends a restId "-1" row whose detail is the message, and returns the list it was given. An
	 * empty last page gets no-network or not-found text, chosen by connectivity. A page that is
	 * not last gets loading text. A last page with items gets no row.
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
	 * Child views of one row, looked up once when the row is inflated.
	 */
	private static class ViewHolder{
		RelativeLayout infoLayout;
		LinearLayout msgLayout;
		TextView msg;
		ProgressBar pbBar;
		TextView mResName;
		TextView mAdress;
		TextView mCashDiscount;
		Button mBtn;
		MyImageView mResPicture;
		
	}
	private static final String TAG = "FavourableCashListAdapter";

	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;

}
