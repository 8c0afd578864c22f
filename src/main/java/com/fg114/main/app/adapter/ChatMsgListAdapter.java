/*
 * Renders chat messages with a ViewHolder cached on each row. Each message's data field is JSON
 * parsed according to its type tag: 3 is voice, 4 is a suggested time with confirm and change
 * buttons, 5 is a restaurant list with a select button, and any other value is plain text. Taps on
 * the message text and on the two buttons go to the MsgButtonListener given at construction, along
 * with that row's ChatMsgData. setList replaces the list and refreshes. viewList gathers every
 * avatar view that was given an image URL.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.ChatMsgData;
import com.fg114.main.service.dto.ChatMsgSelectRest;
import com.fg114.main.service.dto.ChatMsgSelectTime;
import com.fg114.main.service.dto.ChatMsgSendText;
import com.fg114.main.service.dto.ChatMsgVoice;
import com.fg114.main.service.dto.RealTimeTableRestData;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 聊天消息列表：用户的消息靠右，助理的消息靠左并显示头像。建议的时间有确认和修改按钮，
 * 推荐的餐厅有选择按钮，语音消息点击后播放
 */
public class ChatMsgListAdapter extends BaseAdapter {

	/**
	 * 消息中的按钮和消息本身的点击
	 */
	public interface MsgButtonListener {
		/**
		 * Type 4 labels this button as confirming the time; type 5 labels it as selecting a
		 * restaurant.
		 */
		void onClickOperation1(View view, ChatMsgData chatMsgData);

		/**
		 * Shown only for type 4, labelled as changing the time.
		 */
		void onClickOperation2(View view, ChatMsgData chatMsgData);

		/**
		 * Called when the message text itself is tapped.
		 */
		void onClickMsg(View view, ChatMsgData chatMsgData);
	}

	/** 显示过图片的头像，画面结束时释放 */
	public Set<MyImageView> viewList = new HashSet<MyImageView>();
	private LayoutInflater mInflater;
	private Context context;
	private MsgButtonListener listener;
	/**
	 * Starts empty so getCount works before the first setList call.
	 */
	private List<ChatMsgData> list = new ArrayList<ChatMsgData>();

	public ChatMsgListAdapter(Context context, MsgButtonListener listener) {
		this.context = context;
		this.listener = listener;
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder from
		// the tag, so every field below must be set on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_chat_msg, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.chat_msg_item_layout);
			holder.ivPic = (MyImageView) convertView.findViewById(R.id.chat_msg_item_ivPic);
			holder.tvName = (TextView) convertView.findViewById(R.id.chat_msg_item_tvName);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.chat_msg_item_tvMsg);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.chat_msg_item_tvDetail);
			holder.btOperation1 = (Button) convertView.findViewById(R.id.chat_msg_item_btOperation1);
			holder.btOperation2 = (Button) convertView.findViewById(R.id.chat_msg_item_btOperation2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so each listener captures this row's message.
		final ChatMsgData data = list.get(position);

		holder.layout.setGravity(data.isMyMsgTag() ? Gravity.RIGHT : Gravity.LEFT);
		holder.tvName.setText(data.isMyMsgTag() ? context.getString(R.string.text_chat_me) : data.getSenderName());
		// The avatar is hidden for the user's own messages and when the sender picture URL is
		// empty.
		if (data.isMyMsgTag() || CheckUtil.isEmpty(data.getSenderPicUrl())) {
			holder.ivPic.setVisibility(View.GONE);
		} else {
			holder.ivPic.setVisibility(View.VISIBLE);
			holder.ivPic.setImageByUrl(data.getSenderPicUrl(), true, position, ImageView.ScaleType.CENTER_CROP);
			// A Set, so a recycled avatar view is recorded only once.
			viewList.add(holder.ivPic);
		}

		String msg;
		String detail = "";
		// Both buttons stay hidden unless type 4 or 5 turns them on.
		boolean showOperation1 = false;
		boolean showOperation2 = false;
		if (data.getDataTypeTag() == 3) {
			ChatMsgVoice voice = JsonUtils.fromJson(data.getData(), ChatMsgVoice.class);
			msg = context.getString(R.string.text_chat_voice) + voice.getText();
		} else if (data.getDataTypeTag() == 4) {
			ChatMsgSelectTime selectTime = JsonUtils.fromJson(data.getData(), ChatMsgSelectTime.class);
			msg = selectTime.getText() + "\n" + ChatMsgData.timeText(selectTime.getSelectTime());
			detail = selectTime.getDetail();
			// Both buttons follow the hide-confirm flag together.
			showOperation1 = !selectTime.isHideConfirmButton();
			showOperation2 = showOperation1;
			// Button labels are set for each type, because a recycled holder may still carry
			// labels from another type.
			holder.btOperation1.setText(R.string.text_chat_confirm_time);
			holder.btOperation2.setText(R.string.text_chat_change_time);
		} else if (data.getDataTypeTag() == 5) {
			ChatMsgSelectRest selectRest = JsonUtils.fromJson(data.getData(), ChatMsgSelectRest.class);
			StringBuilder text = new StringBuilder(selectRest.getText());
			// For example, text "Pick one" with restaurants A and B gives "Pick one\nA\nB".
			for (RealTimeTableRestData rest : selectRest.getList()) {
				text.append("\n").append(rest.getRestName());
			}
			msg = text.toString();
			detail = selectRest.getDetail();
			// 选择以后只显示选择的结果
			showOperation1 = CheckUtil.isEmpty(detail);
			holder.btOperation1.setText(R.string.text_chat_select_rest);
		} else {
			ChatMsgSendText text = JsonUtils.fromJson(data.getData(), ChatMsgSendText.class);
			// A null parse result shows an empty message.
			msg = text == null ? "" : text.getDetail();
		}
		holder.tvMsg.setText(msg);
		// The background colour is chosen by sender on every bind, since the row may be recycled.
		holder.tvMsg.setBackgroundResource(data.isMyMsgTag() ? R.color.chat_msg_mine : R.color.chat_msg_assistant);
		holder.tvDetail.setText(detail);
		holder.tvDetail.setVisibility(CheckUtil.isEmpty(detail) ? View.GONE : View.VISIBLE);
		holder.btOperation1.setVisibility(showOperation1 ? View.VISIBLE : View.GONE);
		holder.btOperation2.setVisibility(showOperation2 ? View.VISIBLE : View.GONE);

		// Listeners are replaced on every bind so a recycled row reports its current message, not
		// an earlier one.
		holder.tvMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickMsg(v, data);
			}
		});
		holder.btOperation1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickOperation1(v, data);
			}
		});
		holder.btOperation2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickOperation2(v, data);
			}
		});
		return convertView;
	}

	public void setList(List<ChatMsgData> list) {
		// Keeps the given list object and redraws.
		this.list = list;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		LinearLayout layout;
		MyImageView ivPic;
		TextView tvName;
		TextView tvMsg;
		TextView tvDetail;
		Button btOperation1;
		Button btOperation2;
	}
}
