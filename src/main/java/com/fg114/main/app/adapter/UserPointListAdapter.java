/*
 * Lists a user's coin records, each row showing the date, coins gained, balance afterwards and a
 * description. Paging follows a placeholder scheme: createMsgDataToList appends an item with uuid
 * "-1" whose description holds a loading, no-network or not-found message. getView recognises that
 * item and shows only its message, with a progress bar for the loading text alone. setList(list,
 * isLast) starts a new data set and addList removes the trailing item before appending the next
 * page. setList(list) swaps in a list with no status row added.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.UserPointsData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class UserPointListAdapter extends BaseAdapter {

    private static final boolean DEBUG = false;
    private static final String TAG = "UserPointListAdapter";
    /** appli上下文 */
    private Context context;
    /** 数据list */
    private List<UserPointsData> list = null;
    /** 转化器 */
    private LayoutInflater mInflater = null;

    /****
     * 构造函数
     * 
     * @param c
     */
    public UserPointListAdapter(Context c) {
        this.context = c;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Before any setList the list is null, so the count is 0.
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch sets the visibility of the message, main layout and progress bar, since a
     * recycled view may last have shown either kind of row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_user_point_list,
                    null);
            holder.mainLayout = (LinearLayout) convertView
                    .findViewById(R.id.user_point_list_item_main);
            holder.message = (TextView) convertView
                    .findViewById(R.id.list_item_message);
            holder.date = (TextView) convertView
                    .findViewById(R.id.user_point_list_item_date);
            holder.coin = (TextView) convertView
                    .findViewById(R.id.user_point_list_item_coin);
            holder.current = (TextView) convertView
                    .findViewById(R.id.user_point_list_item_current);
            holder.description = (TextView) convertView
                    .findViewById(R.id.user_point_list_item_description);
            holder.progessBar = (ProgressBar) convertView
                    .findViewById(R.id.list_item_progress_bar);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserPointsData data = list.get(position);

        // A uuid of "-1" marks the placeholder, whose description is a status message and not a
        // record text.
        if (String.valueOf(-1).equals(data.getUuid())) {
            holder.progessBar.setVisibility(View.GONE);
            holder.message.setVisibility(View.VISIBLE);
            holder.mainLayout.setVisibility(View.GONE);

            holder.message.setText(data.getDescription());

            if (context.getString(R.string.text_info_loading).equals(
                    data.getDescription())) {
                holder.progessBar.setVisibility(View.VISIBLE);
            } else {
                holder.progessBar.setVisibility(View.GONE);
            }
        } else {
            holder.progessBar.setVisibility(View.GONE);
            holder.message.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);

            // createTime is turned into text by ConvertUtil with a minute-precision pattern.
            holder.date.setText(ConvertUtil.convertLongToDateString(data
                    .getCreateTime(), "yyyy-MM-dd HH:mm"));
            // Appending "" turns each value into a String, so setText shows it as text.
            holder.coin.setText(data.getGainCoinsNum() + "");
            holder.current.setText(data.getCurrentCoinsNum() + "");
            // An empty description shows the text_null_hanzi string in its place; otherwise the
            // text is trimmed of surrounding spaces.
            if (CheckUtil.isEmpty(data.getDescription())) {
                holder.description.setText(R.string.text_null_hanzi);
            } else {
                holder.description.setText(data.getDescription().trim());
            }
        }

        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Returns the live list, including any placeholder row at its end.
     */
    public List<UserPointsData> getList() {
        return list;
    }

    /**
     * Replaces the data as given, with no null handling and no status row; a null list gives a
     * count of 0.
     */
    public void setList(List<UserPointsData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A null list counts as an empty page, so with isLast true only the no-network or not-found
     * row remains.
     */
    public void setList(List<UserPointsData> list, boolean isLast) {
        if (list == null) {
            list = new ArrayList<UserPointsData>();
        }
        this.list = createMsgDataToList(list, isLast);
        notifyDataSetChanged();
    }
    
    /**
     * Needs a non-null list from an earlier setList. Example: [p1, p2, loading] with addList([p3],
     * false) gives [p1, p2, p3, loading]. A final empty page, addList([], true), turns [p1,
     * loading] into [p1] plus the no-network or not-found row.
     */
    public void addList(List<UserPointsData> list, boolean isLast) {
        // 移除列表中最後一个条目
        this.list.remove(this.list.size() - 1);
        this.list.addAll(createMsgDataToList(list, isLast));
        notifyDataSetChanged();
    }

    /**
     * 创建错误信息条目
     */
    private List<UserPointsData> createMsgDataToList(List<UserPointsData> list,
            boolean isLast) {
        UserPointsData msgData = new UserPointsData();
        msgData.setUuid(String.valueOf(-1));
        
        String msg = "";
        // An empty final page gets a network check to choose its message, and any non-final page
        // gets the loading text. A final page with records gets no message.
        if (list.size() == 0 && isLast) {
            // 确认网络是否连接
            boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(context
                    .getApplicationContext());
            if (!isNetAvailable) {
                // 无网络错误
                msg = context.getString(R.string.text_info_net_unavailable);
            } else {
                // 未找到积分数据错误
                msg = context.getString(R.string.text_info_not_found_user_point_list);
            }
        } else if (!isLast) {
            msg = context.getString(R.string.text_info_loading);
        }

        msgData.setDescription(msg);

        // An empty message adds nothing, so a final page with records is returned unchanged.
        if (!"".equals(msg)) {
            list.add(msgData);
        }

        return list;
    }

    /** 定义一个ViewHolder存放所有需要绑定的对象 */
    private static class ViewHolder {
        /**
         * mainLayout holds the record fields, while message and progessBar make up the status row.
         */
        LinearLayout mainLayout;
        TextView message;
        TextView date;
        TextView coin;
        TextView current;
        TextView description;
        ProgressBar progessBar;
    }
    
}
