/*
 * Shows a user's dish orders in a list, one row per order with restaurant name, count-and-price
 * summary and dish details. setList replaces the data, turning null into an empty list, and
 * addList appends a page; both tell the view to redraw. No status row is added, so every item is a
 * real order.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.UserDishOrderData;

import java.util.ArrayList;
import java.util.List;

public class UserMenuAdapter extends BaseAdapter {
    /** appli上下文 */
    private Context mContext;
    /** 数据list集 */
    private List<UserDishOrderData> mList = new ArrayList<UserDishOrderData>();
    /** 转化器 */
    private LayoutInflater mInflater = null;

    /****
     * 构造函数
     * 
     * @param c
     */
    public UserMenuAdapter(Context c) {
        this.mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Recycled rows carry their ViewHolder as the view tag. All three text views are set on every
     * bind, so no text from an earlier position survives reuse.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_user_menu, null);
            holder.tvResName = (TextView) convertView
                    .findViewById(R.id.list_item_user_menu_tvResName);
            holder.tvNumAndPrice = (TextView) convertView
                    .findViewById(R.id.list_item_user_menu_tvNumAndPrice);
            holder.tvDetail = (TextView) convertView
                    .findViewById(R.id.list_item_user_menu_tvDetail);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserDishOrderData data = mList.get(position);

        holder.tvResName.setText(data.getRestName());
        holder.tvNumAndPrice.setText(data.getSumInfo());
        holder.tvDetail.setText(data.getDishDetail());

        convertView.setTag(holder);

        return convertView;
    }

    public void setList(List<UserDishOrderData> list) {
        if (list == null) {
            list = new ArrayList<UserDishOrderData>();
        }
        // The caller's list is kept by reference, so later addList calls add into that same list
        // object.
        mList = list;
        notifyDataSetChanged();
    }
    
    /**
     * The given page must be non-null; its items are appended in order after the current ones.
     */
    public void addList(List<UserDishOrderData> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /** 定义一个ViewHolder存放所有需要绑定的对象 */
    private static class ViewHolder {
        TextView tvResName;
        TextView tvNumAndPrice;
        TextView tvDetail;
        
    }

}
