/*
 * Lists restaurants with live seat counts; each row holds a picture, a name, a description and two
 * booking buttons for the hall and the private room. getView fills the row from the item's room
 * state. It wires the name and both buttons to the listener set through setRoomTypeButtonListener,
 * passing that row's data. The public flags showPicture and simpleMode are read on every getView,
 * so a change shows once the list is refreshed.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.RealTimeTableRestData;

import java.util.ArrayList;
import java.util.List;

/**
 * 有实时座位情况的餐厅列表。每行有大厅（第一个按钮）和包房（第二个按钮）的预订按钮，
 * 没有可订的座位时按钮不能点击
 */
public class RealTimeResAdapter extends BaseAdapter {

	/**
	 * 行中的点击：大厅、包房和餐厅
	 */
	public interface RoomTypeButtonListener {
		/**
		 * Called from the first button, which shows the hall count.
		 */
		void onClickFirst(View view, RealTimeTableRestData realTimeTableRestData);

		void onClickSecond(View view, RealTimeTableRestData realTimeTableRestData);

		void onClickRes(View view, RealTimeTableRestData realTimeTableRestData);
	}

	/** 是否显示餐厅的图片 */
	public boolean showPicture = true;
	/** 简单模式只显示餐厅名和按钮，不显示说明 */
	public boolean simpleMode = false;
	/**
	 * Obtained once in the constructor from the context's layout inflater service.
	 */
	private LayoutInflater mInflater;
	private Context context;
	private RoomTypeButtonListener listener;
	private List<RealTimeTableRestData> list = new ArrayList<RealTimeTableRestData>();

	public RealTimeResAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			convertView = mInflater.inflate(R.layout.list_item_real_time_res, null);
		}
		final RealTimeTableRestData data = list.get(position);
		MyImageView ivPic = (MyImageView) convertView.findViewById(R.id.real_time_res_ivPic);
		TextView tvName = (TextView) convertView.findViewById(R.id.real_time_res_tvName);
		TextView tvDetail = (TextView) convertView.findViewById(R.id.real_time_res_tvDetail);
		Button btFirst = (Button) convertView.findViewById(R.id.real_time_res_btFirst);
		Button btSecond = (Button) convertView.findViewById(R.id.real_time_res_btSecond);

		// The picture is loaded only while it is shown, so a hidden picture fetches nothing.
		ivPic.setVisibility(showPicture ? View.VISIBLE : View.GONE);
		if (showPicture) {
			ivPic.setImageByUrl(data.getPicUrl(), true, position, ImageView.ScaleType.CENTER_CROP);
		}
		tvName.setText(data.getRestName());
		tvDetail.setText(data.getDetail());
		tvDetail.setVisibility(simpleMode ? View.GONE : View.VISIBLE);
		RealTimeTableRestData.RoomState state = data.getRoomState();
		// Each button label is built from the room name and the free count. A count of 0 or less
		// disables the button, so a hall count of 0 leaves the hall button unclickable.
		btFirst.setText(context.getString(R.string.text_chat_hall_num, state.getHallName(), state.getHallNum()));
		btFirst.setEnabled(state.getHallNum() > 0);
		btSecond.setText(context.getString(R.string.text_chat_room_num, state.getRoomName(), state.getRoomNum()));
		btSecond.setEnabled(state.getRoomNum() > 0);

		// Listeners are set again on every call, so a recycled row reports the data of its current
		// position. The listener is called without a null check, so it must be set before any row
		// can be clicked.
		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickRes(v, data);
			}
		});
		btFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickFirst(v, data);
			}
		});
		btSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickSecond(v, data);
			}
		});
		return convertView;
	}

	/**
	 * @param isLast 是否为最后一页（聊天中的推荐一次给出全部餐厅）
	 */
	public void setList(List<RealTimeTableRestData> list, boolean isLast) {
		// Stores the given list itself and redraws.
		this.list = list;
		notifyDataSetChanged();
	}

	public void setRoomTypeButtonListener(RoomTypeButtonListener listener) {
		this.listener = listener;
	}
}
