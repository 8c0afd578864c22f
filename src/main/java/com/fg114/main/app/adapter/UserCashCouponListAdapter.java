/*
 * Feeds a list view with a user's cash coupons or discount packages, one row per coupon, plus an
 * optional status row at the end. setList replaces the data and addList appends a page. Each page
 * passes through createMsgDataToList, which may append a placeholder item with uuid "-1" whose
 * detail holds a loading, no-network or no-records message. getView tells placeholders apart by
 * that uuid: a placeholder shows only the message, with a spinner for the loading text. A real
 * coupon shows its details and a click handler that opens the detail screen. addList removes the
 * current last item first, so it needs a list already set by setList.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.usercenter.UserCashDetailActivity;
import com.fg114.main.service.dto.UserCashCouponData;
import com.fg114.main.util.ActivityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserCashCouponListAdapter extends BaseAdapter {
    /** appli上下文 */
    private Context mContext;
    /** 数据list集 */
    private List<UserCashCouponData> mList = null;
    /** 转化器 */
    private LayoutInflater mInflater = null;
    /**
     * Chooses only the wording of the empty-result message: 1 gives the cash coupon text and any
     * other value the discount package text. Whether a row shows a package name depends on each
     * item's own type tag instead.
     */
    private int mtypeTag;

    /****
     * 构造函数
     * 
     * @param c
     */
    public UserCashCouponListAdapter(Context c,int typeTag) {
        this.mContext = c;
        mtypeTag=typeTag;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // Before the first setList the list is null, so the count is 0 and getView is never asked
        // for a row.
        return mList != null ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled rows carry their ViewHolder as the view tag. Both the message layout and the info
     * layout get their visibility set on every bind, because a reused view may last have shown the
     * other kind of row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_user_crash,
                    null);
            holder.mResName = (TextView) convertView
                    .findViewById(R.id.user_crash_resname);
            holder.mTotleIntegral = (TextView) convertView
                    .findViewById(R.id.user_crash_totle);
            holder.mSurplus = (TextView) convertView
                    .findViewById(R.id.user_crash_left);
            holder.mGetTime = (TextView) convertView
                    .findViewById(R.id.user_crash_gettime);
            holder.mIndate = (TextView) convertView
                    .findViewById(R.id.user_crash_validity);
            holder.mStatue = (TextView) convertView
                    .findViewById(R.id.user_crash_state);
            holder.mCheckLayout = (LinearLayout) convertView
                    .findViewById(R.id.user_crash_look);
            holder.infoLayout = (LinearLayout) convertView
                    .findViewById(R.id.user_cash_tiplayout);
            holder.msgLayout = (LinearLayout) convertView
                    .findViewById(R.id.favourable_cash_list_item_msgLayout);
            holder.msg = (TextView) convertView
                    .findViewById(R.id.favourable_cash_list_item_tvMsg);
            holder.pbBar = (ProgressBar) convertView
                    .findViewById(R.id.favourable_cash_list_item_pBar);
            holder.mDiscountLayout=(LinearLayout) convertView.findViewById(R.id.user_center_discount_name);
            holder.mDiscountName=(TextView) convertView.findViewById(R.id.user_discount_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 创建日期格式化方式
        SimpleDateFormat pFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // pFormat shows the creation time to the minute. formatDate shows the validity range as
        // dates only, joined by " 至 ".
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        
        final UserCashCouponData data = mList.get(position);

        // A uuid of "-1" marks the placeholder built by createMsgDataToList, whose detail is a
        // status message rather than coupon content.
        if (String.valueOf(-1).equals(mList.get(position).getUuid())) {

            holder.infoLayout.setVisibility(View.GONE);
            holder.msgLayout.setVisibility(View.VISIBLE);

            holder.msg.setText(data.getDetail());

            // The spinner appears only when the text equals the loading string, which
            // createMsgDataToList uses when isLast was false.
            if (mContext.getString(R.string.text_info_loading)
                    .equals(data.getDetail())) {
                holder.pbBar.setVisibility(View.VISIBLE);
            } else {
                holder.pbBar.setVisibility(View.GONE);
            }
        } else {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.msgLayout.setVisibility(View.GONE);
            holder.mResName.setText(data.getRestName());
            holder.mTotleIntegral.setText(data.getTotalNum());//获得优惠总数
            holder.mSurplus.setText(data.getRemainNum());//可使用优惠总数
            // Each time value is passed to new Date, so it is read as milliseconds since the
            // epoch.
            holder.mGetTime.setText(pFormat.format(new Date(data
                    .getCouponCreateTime())));//获取时间
            holder.mIndate.setText(formatDate.format(new Date(data
                    .getUserBeginTime()))
                    + " 至 "
                    + formatDate.format(new Date(data.getUserEndTime())));//有效时间
            holder.mStatue.setText(data.getStateName());//状态

            // Only items whose own type tag is 2 show the package name. All others hide that row,
            // so a recycled view does not keep an earlier name.
            if(data.getTypeTag()==2){
                holder.mDiscountLayout.setVisibility(View.VISIBLE);
                holder.mDiscountName.setText(data.getName());
            }else{
                holder.mDiscountLayout.setVisibility(View.GONE);
            }
            
            // A fresh listener is set on each bind, so a click uses this row's data and not that
            // of a position the view showed before.
            holder.mCheckLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail screen gets the item under "content", and 816 both as "fromPage"
                    // and as the request code passed to ActivityUtil.jump.
                    bundle.putInt("fromPage", 816);
                    bundle.putSerializable("content", data);
                    ActivityUtil.jump(mContext,
                            UserCashDetailActivity.class,
                            816,
                            bundle);
                }
            });
            
        }
        // The holder is stored as the tag on every call, also for reused views, so the next reuse
        // finds it.
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * A null list counts as an empty page, so with isLast true the adapter then holds just the
     * no-network or no-records row.
     */
    public void setList(List<UserCashCouponData> list, boolean isLast) {
        if (list == null) {
            list = new ArrayList<UserCashCouponData>();
        }
        // The caller's list object is kept and changed: createMsgDataToList appends the status
        // item to it.
        mList = createMsgDataToList(list, isLast);
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null mList from setList. After a non-final page, the dropped last item is the
     * loading row. Example: [a, b, loading] with addList([c], true) removes the loading row, then
     * adds [c] with no status row, giving [a, b, c].
     */
    public void addList(List<UserCashCouponData> list, boolean isLast) {
        // 移除列表中最後一个条目
        mList.remove(mList.size() - 1);
        // An empty last page after earlier rows adds no "no records" row.
        if (mList.isEmpty() || !list.isEmpty() || !isLast) {
            mList.addAll(createMsgDataToList(list, isLast));
        }
        notifyDataSetChanged();
    }

    /**
     * 创建错误信息条目
     */
    private List<UserCashCouponData> createMsgDataToList(
            List<UserCashCouponData> list, boolean isLast) {
        // Placeholder carrying the uuid "-1" that getView checks for.
        UserCashCouponData msgData = new UserCashCouponData();
        msgData.setUuid(String.valueOf(-1));

        String msg = "";
        // Three cases. An empty final page gets the no-network or no-records text. A page that is
        // not final gets the loading text, whatever its size. A final page with items gets no
        // message.
        if (list.size() == 0 && isLast) {
            // 确认网络是否连接
            boolean isNetAvailable = ActivityUtil
                    .isNetWorkAvailable(mContext.getApplicationContext());
            if (!isNetAvailable) {
                // 无网络错误
                msg = mContext.getString(R.string.text_info_net_unavailable);
            } else {
                if(mtypeTag==1){
                    msg = "暂无相关现金券记录";
                }else{
                    msg = "暂无相关优惠套餐记录";
                }
            }
        } else if (!isLast) {
            msg = mContext.getString(R.string.text_info_loading);
        }

        msgData.setDetail(msg);

        // An empty message adds nothing, so a final page of 3 coupons comes back as just those 3
        // items.
        if (!"".equals(msg)) {
            list.add(msgData);
        }

        return list;
    }

    /** 定义一个ViewHolder存放所有需要绑定的对象 */
    private static class ViewHolder {
        TextView mResName;
        TextView mTotleIntegral;
        TextView mSurplus;
        TextView mGetTime;
        TextView mIndate;
        TextView mStatue;
        LinearLayout mCheckLayout;

        // 错误信息
        LinearLayout infoLayout;
        /**
         * msgLayout, msg and pbBar form the status row, and infoLayout holds the coupon details;
         * getView shows exactly one of the two.
         */
        LinearLayout msgLayout;
        TextView msg;
        ProgressBar pbBar;
        
        //套餐名称
        LinearLayout mDiscountLayout;
        TextView mDiscountName;
        

    }

}
