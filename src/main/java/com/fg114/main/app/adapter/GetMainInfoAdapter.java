/*
 * Binds a list of string maps to rows that each show an icon, a label and an optional count badge.
 * Each row is inflated fresh from index_main_item on every call, and its three views are filled
 * from the "icon", "text" and "num" keys of the map at that position.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg114.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GetMainInfoAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, String>> mlist;

	public GetMainInfoAdapter(Context mContext,
			ArrayList<HashMap<String, String>> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no value from an
		// earlier row can carry over.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.index_main_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.index_item_ivIcon);
		TextView tvname = (TextView) view.findViewById(R.id.index_item_tvName);
		TextView tvnum = (TextView) view.findViewById(R.id.right_tv);
		// The "icon" value must be a decimal integer resource id. Integer.parseInt throws
		// NumberFormatException on any other text, and a missing key throws NullPointerException.
		iv.setImageResource(Integer.parseInt(mlist.get(position).get("icon")));
		tvname.setText(mlist.get(position).get("text"));
		// The literal "no" means no badge. The badge is only ever made visible here, so otherwise
		// it keeps the visibility declared in the layout. A missing "num" key throws
		// NullPointerException. For example, "7" gets level 0 and "12" gets level 1.
		if (!mlist.get(position).get("num").equals("no")) {
			tvnum.setVisibility(View.VISIBLE);
			String str = mlist.get(position).get("num");
			// background level 0 for a single character, 1 for wider counts
			if (str.length() == 1) {
				tvnum.getBackground().setLevel(0);
				tvnum.setText(str);
			} else {
				tvnum.getBackground().setLevel(1);
				tvnum.setText(str);
			}
		}
		return view;
	}

}
