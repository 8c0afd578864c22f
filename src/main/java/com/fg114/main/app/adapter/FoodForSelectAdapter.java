/*
 * Shows a checkable list of dishes, each row giving name, price and popularity, and keeps each
 * row's checked state in a map keyed by dish uuid so the state survives view recycling. setList
 * supplies the rows, optionally together with an earlier selection map. getView binds each row and
 * wires two taps to the SelectionChangedListener: toggling the box stores and reports the new
 * state, and tapping the row asks for the dish detail.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.FoodSubListForSelectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodForSelectAdapter extends BaseAdapter {

    private Context context;
    private List<FoodSubListForSelectData> list = new ArrayList<FoodSubListForSelectData>();
    /**
     * Checked state by dish uuid; a uuid missing from the map counts as unchecked, so a fresh
     * adapter starts with every box clear.
     */
    private HashMap<String, Boolean> selectMap = new HashMap<String, Boolean>();
    private SelectionChangedListener mListener;

    public FoodForSelectAdapter(Context context, SelectionChangedListener changeListener) {
        this.context = context;
        this.mListener = changeListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FoodSubListForSelectData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.w("WWW", position + "");
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; recycled rows reuse the holder
        // kept in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_food_for_select, null);
            holder = new ViewHolder();
            // 选择用的CheckBox
            holder.cbkSelect = (CheckBox) convertView.findViewById(R.id.list_item_food_for_select_chbSelect);
            // 菜的名称
            holder.tvName = (TextView) convertView.findViewById(R.id.list_item_food_for_select_tvName);
            // 价格
            holder.tvPrice = (TextView) convertView.findViewById(R.id.list_item_food_for_select_tvPrice);
            // 热度
            holder.tvHotNum = (TextView) convertView.findViewById(R.id.list_item_food_for_select_tvHotNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FoodSubListForSelectData data = getItem(position);
        holder.tvName.setText(data.getName());
        holder.tvPrice.setText("价格: " + data.getPriceStr());
        holder.tvHotNum.setText("人气: " + String.valueOf(data.getHotNum()));

        // The box state is set on every bind because a recycled view still carries the previous
        // row's check.
        if (!selectMap.containsKey(data.getUuid())) {
            holder.cbkSelect.setChecked(false);
        } else {
            boolean checked = selectMap.get(data.getUuid());
            holder.cbkSelect.setChecked(checked);
        }
        // The uuid travels in the box's tag so the click handler reads the key of the row
        // currently bound, not the row the view was first made for.
        holder.cbkSelect.setTag(data.getUuid());
        holder.cbkSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ((v.getTag() == null) || (!(v.getTag() instanceof String))) {
                    return;
                }
                String uuid = (String) v.getTag();
                CheckBox check = (CheckBox) v;
                // The box has already toggled itself when onClick runs, so isChecked() is the new
                // state that is stored and reported.
                selectMap.put(uuid, check.isChecked());
                if (mListener != null) {
                    mListener.onChanged(data, check.isChecked());
                }
            }
        });

        // Tapping the row outside the box reports the dish for a detail view and leaves the
        // selection unchanged.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickFoodDetail(data);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        // 选择用的CheckBox
        CheckBox cbkSelect;
        // 菜的名称
        TextView tvName;
        // 价格
        TextView tvPrice;
        // 热度
        TextView tvHotNum;
    }


    public void setList(List<FoodSubListForSelectData> list) {
        // A null list becomes an empty one so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<FoodSubListForSelectData>() : list;
        notifyDataSetChanged();
    }

    public void setList(List<FoodSubListForSelectData> list, HashMap<String, Boolean> selectMap) {
        this.list = list == null ? new ArrayList<FoodSubListForSelectData>() : list;
        // The given map object itself is kept, so later checkbox taps write into the caller's map.
        this.selectMap = selectMap;
        notifyDataSetChanged();
    }

    public List<FoodSubListForSelectData> getList() {
        if (list == null) {
            list = new ArrayList<FoodSubListForSelectData>();
        }
        return list;
    }

    /**
     * Callback for the two row actions; both methods receive the bound dish data.
     */
    public interface SelectionChangedListener {
        public void onChanged(FoodSubListForSelectData itemData, boolean isChecked);
        public void onClickFoodDetail(FoodSubListForSelectData itemData);
    }
}
