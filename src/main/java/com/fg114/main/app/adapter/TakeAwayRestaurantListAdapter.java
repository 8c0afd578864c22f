/*
 * Lists takeout restaurants with one status row at the end, marked by uuid "-1" and with its text
 * in the name. setList and addList replace or extend the list and call addMessageRow before
 * refreshing. For real rows, getView shows the distance, the minimum order and the address, plus a
 * call button when a phone number exists. Tapping that button dials the first number and reports
 * the call on a background thread.
 */
package com.fg114.main.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.TakeoutRestListData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖餐厅的列表（外卖列表画面和地图画面）：名称、距离和起送条件、地址，电话按钮拨打外卖电话并上报。
 * 列表最后可以有一行提示（uuid为"-1"，文字在name中）：还有下一页时为"正在加载..."，没有餐厅时为没有外卖餐厅的提示
 */
public class TakeAwayRestaurantListAdapter extends BaseAdapter {

	private final Activity context;
	private List<TakeoutRestListData> list = new ArrayList<TakeoutRestListData>();

	public TakeAwayRestaurantListAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * 设置列表（使用传入的list本身）
	 *
	 * @param isLast 是否为最后一页
	 */
	public void setList(List<TakeoutRestListData> list, boolean isLast) {
		// A null list becomes an empty one, so the no-takeaway row can still be added.
		this.list = list != null ? list : new ArrayList<TakeoutRestListData>();
		addMessageRow(isLast);
		notifyDataSetChanged();
	}

	/**
	 * 在列表后面追加一页
	 */
	public void addList(List<TakeoutRestListData> page, boolean isLast) {
		// The old loading row is removed before appending, which keeps at most one status row at
		// the end.
		if (!list.isEmpty() && "-1".equals(list.get(list.size() - 1).getUuid())) {
			list.remove(list.size() - 1);
		}
		list.addAll(page);
		addMessageRow(isLast);
		notifyDataSetChanged();
	}

	private void addMessageRow(boolean isLast) {
		// A row is added when more pages remain (loading text) or when the last page leaves the
		// list empty (no-takeaway text); a last page with rows adds none.
		if (!isLast || list.isEmpty()) {
			TakeoutRestListData row = new TakeoutRestListData();
			row.setUuid("-1");
			row.setName(context.getString(isLast ? R.string.text_info_no_takeaway : R.string.text_info_loading));
			list.add(row);
		}
	}

	public List<TakeoutRestListData> getList() {
		return list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_take_away_rest, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.list_item_take_away_tvName);
		TextView tvInfo = (TextView) convertView.findViewById(R.id.list_item_take_away_tvInfo);
		Button btnCall = (Button) convertView.findViewById(R.id.list_item_take_away_btnCall);
		final TakeoutRestListData data = list.get(position);
		tvName.setText(data.getName());
		boolean isRest = !"-1".equals(data.getUuid());
		tvInfo.setVisibility(isRest ? View.VISIBLE : View.GONE);
		btnCall.setVisibility(isRest && !CheckUtil.isEmpty(data.getTel()) ? View.VISIBLE : View.GONE);
		if (isRest) {
			int meter = data.getDistance();
			// Distances under 1000 meters are shown in meters and larger ones in kilometers to one
			// decimal place: 850 gives "850米" and 1500 gives "1.5公里".
			String distance = meter < 1000 ? meter + "米" : String.format("%.1f公里", meter / 1000.0);
			tvInfo.setText(context.getString(R.string.text_takeaway_rest_info, distance, data.getSendLimit(),
					data.getAddress()));
			btnCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the first comma-separated number is dialed, after trimming, so "111,
					// 222" dials "111".
					call(data.getUuid(), data.getTel().split(",")[0].trim());
				}
			});
		}
		return convertView;
	}

	/**
	 * 拨打餐厅的外卖电话，并上报拨打的号码（用户的电话和拨打的餐厅）
	 */
	private void call(final String restId, final String dialPhone) {
		// Dialing happens first. The user phone and token are read here on the calling thread and
		// captured for the report.
		ActivityUtil.callSuper57(context, dialPhone);
		final String userPhone = SessionManager.getInstance().getUserInfo(context).getTel();
		final String token = SessionManager.getInstance().getUserInfo(context).getToken();
		// The report is a network call, so it runs on its own thread. Any exception is printed and
		// does not affect the dial.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					A57HttpApiV3.getInstance().call2(ActivityUtil.getVersionName(context),
							ActivityUtil.getDeviceId(context), restId, "", context.getClass().getSimpleName(),
							userPhone, token, dialPhone, "takeout");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
