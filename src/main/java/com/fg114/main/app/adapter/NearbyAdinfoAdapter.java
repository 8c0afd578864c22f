/*
 * Turns a list of nearby places into rows, in the order given, each showing the name and a second
 * line built from the address and the distance.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.PoiLocation;

import java.util.List;

/**
 * 附近的地点的列表（与给定的列表顺序相同）：名称、地址和距离
 */
public class NearbyAdinfoAdapter extends BaseAdapter {

	private Context context;
	private List<PoiLocation> list;

	public NearbyAdinfoAdapter(Context context, List<PoiLocation> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list == null ? 0 : list.size();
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
		// A recycled row is reused when one is given; every row has the same two text fields, so
		// any old row fits.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(
				R.layout.list_item_nearby_ad, parent, false);
		// The address and the distance are passed to the text_nearby_address format string, which
		// decides how they are laid out.
		PoiLocation poi = list.get(position);
		((TextView) row.findViewById(R.id.list_item_nearby_ad_tvName)).setText(poi.getName());
		((TextView) row.findViewById(R.id.list_item_nearby_ad_tvAddress)).setText(context.getString(
				R.string.text_nearby_address, poi.getAddress(), poi.getDistance()));
		return row;
	}
}
