/*
 * Feeds a list of wedding orders into list rows, with one extra placeholder row at the end.
 * setList and addList pass incoming orders through createMsgDataToList, which may append a
 * sentinel item whose order id is "-1" and whose restName holds a status text: loading, no
 * network, or no records. getView draws real orders in the order layout and the sentinel in the
 * message layout. The progress bar shows only for the loading text. addList drops the trailing row
 * before appending, so it relies on the previous call having left a loading placeholder there.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.OrderList2Data;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

public class WeddingOrderListAdapter extends BaseAdapter {
    private static final String TAG  = "WeddingOrderListAdapter";
    private static final String SPLIT  = "\\$";
    private Context context;
    private LayoutInflater mInflater = null;
    /**
     * Holds the very list given to setList, not a copy, so createMsgDataToList and addList change
     * the caller's list too.
     */
    private List<OrderList2Data> mList;

    /**
     * constructor
     * 
     * @param context
     */
    public WeddingOrderListAdapter(Context context) {
        super();
        this.context = context;

        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Before setList is first called the list is null, which shows as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The new row is tied to its holder by setTag at the end of getView, and the reuse
            // branch below reads that tag back.
            convertView = mInflater.inflate(
                    R.layout.item_user_wedding_order_list, null);
            holder.resLayout = (RelativeLayout) convertView
                    .findViewById(R.id.order_wedding_list_item_orderLayout);
            holder.categoryName = (TextView) convertView
                    .findViewById(R.id.order_wedding_list_item_categoryName);
            holder.tvOrderState = (TextView) convertView
                    .findViewById(R.id.order_wedding_list_item_tvState);
            holder.tvCreateTime = (TextView) convertView
                    .findViewById(R.id.order_wedding_list_item_tvCreateTime);
            holder.tvLunchPerson = (TextView) convertView
                    .findViewById(R.id.order_wedding_list_item_tvLunchPersonNum);

            // 状态信息别的布局
            holder.msgLayout = (LinearLayout) convertView
                    .findViewById(R.id.order_wedding_list_item_msgLayout);
            holder.pbBar = (ProgressBar) convertView
                    .findViewById(R.id.order_wedding_list_item_pBar);
            holder.tvMsg = (TextView) convertView
                    .findViewById(R.id.order_wedding_list_item_tvMsg);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 判断是否显示状态MSG信息
        OrderList2Data order = mList.get(position);
        // A sentinel from createMsgDataToList has order id "-1"; every other row is a real order.
        if (!order.getOrderId().equals(String.valueOf(-1))) {

            // 通常显示
            holder.resLayout.setVisibility(View.VISIBLE);
            holder.msgLayout.setVisibility(View.GONE);

            // A blank or whitespace-only party type shows the placeholder string instead.
            if ("".equals(order.getPartyTypeName().trim())) {
                holder.categoryName
                        .setText(R.string.text_null_hanzi);
            } else {
                holder.categoryName.setText(order.getPartyTypeName());
            }

            // Status tags 1 and 2 get red text and the red background; any other tag gets gray
            // text and the plain background.
            if (order.getStatusTag() == 1 || order.getStatusTag() == 2) {
                // 没过期
                holder.tvOrderState.setTextColor(context.getResources()
                        .getColor(R.color.text_color_red_2));
                holder.resLayout
                        .setBackgroundResource(R.drawable.order_list_red_bt);

            } else {
                // 过期
                holder.tvOrderState.setTextColor(context.getResources()
                        .getColor(R.color.text_color_gray));
                holder.resLayout
                        .setBackgroundResource(R.drawable.order_list_bt);

            }
            // Setting a background drawable can replace the view's padding, so 10dp is reapplied
            // on all four sides after either background is set.
            holder.resLayout
                    .setPadding(UnitUtil.dip2px(10), UnitUtil.dip2px(10), UnitUtil.dip2px(10),
                            UnitUtil.dip2px(10));

            holder.tvOrderState.setText(order.getStatusName());
            holder.tvCreateTime.setText(ConvertUtil.convertLongToDateString(
                    order.getCreateTime(), "yyyy-MM-dd HH:mm"));
            holder.tvLunchPerson.setText(Integer.toString(order.getPeopleNum()));
        } else {

            // 隐藏
            holder.resLayout.setVisibility(View.GONE);
            holder.msgLayout.setVisibility(View.VISIBLE);

            // 判断是否请求中
            if (context.getString(R.string.text_info_loading).equals(
                    order.getRestName())) {

                holder.pbBar.setVisibility(View.VISIBLE);

            } else {

                holder.pbBar.setVisibility(View.GONE);
            }

            // 显示信息
            holder.tvMsg.setText(order.getRestName());

        }

        convertView.setTag(holder);
        return convertView;
    }

    /**
     * mListを取得する
     * 
     * @return mList
     */
    public List<OrderList2Data> getList() {
        return mList;
    }

    /**
     * listを設定する
     * 
     * @param list
     *            设定list
     */
    public void setList(List<OrderList2Data> list, boolean needEndMsg) {
        // 初始化
        if (list == null) {
            // A null list is treated as empty, so with needEndMsg true it still gets a no-network
            // or no-records row.
            list = new ArrayList<OrderList2Data>();
        }
        // 变换
        mList = createMsgDataToList(list, needEndMsg);
        // 刷新
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addList(List<OrderList2Data> addList, boolean needEndMsg) {
        // 移去“正在载入中...”
        mList.remove(mList.size() - 1);


        // Requires a non-empty mList whose last row is a placeholder, which was removed just
        // above. Example: 10 orders plus a loading row, then 10 more with needEndMsg false, gives
        // 10 + 10 + 1 = 21 rows.
        mList.addAll(createMsgDataToList(addList, needEndMsg));

        // 刷新
        notifyDataSetChanged();

    }

    /**
     * リストの末に状態メッセージを表示用のオブジェクトを追加します
     * 
     * @param list
     * @return
     */
    private List<OrderList2Data> createMsgDataToList(List<OrderList2Data> list,
            boolean needEndMsg) {

        // The sentinel is appended to the given list itself, and that same list is returned.
        OrderList2Data msgData = new OrderList2Data();
        msgData.setOrderId(String.valueOf(-1));

        String msg = "";
        // Three cases. An empty list with needEndMsg true gets a no-network or no-records message.
        // needEndMsg false gets the loading message at any size. A non-empty list with needEndMsg
        // true keeps msg empty and gets no extra row. Example: 3 orders with needEndMsg false
        // return 4 items.
        if (list.size() == 0 && needEndMsg) {

            // 检查网络状态
            boolean isNetAvailable = ActivityUtil
                    .isNetWorkAvailable(context.getApplicationContext());

            // 没网络
            if (!isNetAvailable) {
                msg = context.getString(R.string.text_info_net_unavailable);
            } else {
                // 没有记录了
                msg = "暂无相关订单记录";
            }

        } else if (!needEndMsg) {
            msg = context.getString(R.string.text_info_loading);
        }
        msgData.setRestName(msg);
        if (!"".equals(msg)) {
            list.add(msgData);
        }
        return list;
    }

    /**
     * Caches each row's child views so a reused row skips the findViewById lookups; getView
     * switches between the order views and the message views.
     */
    private static class ViewHolder {
        RelativeLayout resLayout;
        TextView categoryName;
        TextView tvOrderState;
        TextView tvCreateTime;
        TextView tvLunchPerson;

        // 状态切换群

        LinearLayout msgLayout;
        ProgressBar pbBar;
        TextView tvMsg;

    }
}
