/*
 * Lists a user's station messages, each with a read-state icon, sender or receiver name and
 * avatar, and an optional check box for multi-select. Paging uses a placeholder item with uuid
 * "-1" from createMsgDataToList, whose detail holds a loading, no-network or no-messages text.
 * getView shows only that text for such an item. Check states live in isSelected, keyed by row
 * position: setList clears it, setList and addList fill it through initDate, and getView reads it
 * for each box. getView also records read positions in isReadList and collects the avatar views it
 * binds in viewList; both are reachable by callers.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.UserMsgData;
import com.fg114.main.util.ActivityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserStationMessageListAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 数据list集
     */
    private List<UserMsgData> mList = null;
    /**
     * 转化器
     */
    private LayoutInflater mInflater = null;
    /**
     * Positions of rows drawn with isReadTag true. A position is added each time such a row is
     * bound, and the list is cleared only in setList.
     */
    private List<Integer> isReadList=new ArrayList<Integer>();
    /**
     * 显示出来的viewlist
     */
    public  Set<MyImageView> viewList = new HashSet<MyImageView>();
    /**
     * When true, every real row shows its check box column; setShowCheckBox redraws the list after
     * changing it.
     */
    private boolean isShowCheckBox=false;
    /**
     * 存放CheckBox选择情况的Map
     */
    private HashMap<Integer, Boolean> isSelected;
    
    /****
     * 构造函数
     * @param c
     */
    public UserStationMessageListAdapter(Context c) {

        this.mContext = c;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isSelected= new HashMap<Integer, Boolean>();
    }

   
    public List<Integer> getIsReadList() {
        return isReadList;
    }


    public List<UserMsgData> getmList() {
        return mList;
    }


    /**
     * Replaces the list as given, with no status row, no selection reset and no redraw.
     */
    public void setmList(List<UserMsgData> mList) {
        this.mList = mList;
    }
    public void setShowCheckBox(boolean isShowCheckBox){
        this.isShowCheckBox=isShowCheckBox;
        notifyDataSetChanged();
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }


    /**
     * The replacement map is what initDate and getView read from then on.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }
    /**
     * Adds false for each position from 0 to size-1 not yet in the map and keeps existing entries.
     * For example, with keys 0-4 present and 8 items, keys 5, 6 and 7 become false. mList must be
     * non-null.
     */
    public void initDate(){
        for(int i=0;i<mList.size();i++){
            if(!(getIsSelected().containsKey(i))){
                getIsSelected().put(i, false);
            }else{
                continue;
            }
        }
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
     * Recycled rows carry their ViewHolder as the view tag. The placeholder check decides whether
     * the status row or the message content is shown.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_user_message_list, null);
            holder.titleName=(TextView) convertView.findViewById(R.id.user_station_msg_tvtitle);
            holder.tvContent=(TextView) convertView.findViewById(R.id.user_station_msg_tvContent);
            holder.tvUsername=(TextView) convertView.findViewById(R.id.user_station_msg_tvUsername);
            holder.tvdate=(TextView) convertView.findViewById(R.id.user_station_msg_tvdate);
            holder.iconiv=(ImageView) convertView.findViewById(R.id.user_station_msg_iv);
            holder.boxlayout=(LinearLayout) convertView.findViewById(R.id.user_station_msg_layout_box);
            holder.infoBox=(CheckBox) convertView.findViewById(R.id.user_station_msg_box);
            holder.infolayout=(RelativeLayout) convertView.findViewById(R.id.user_station_msg_list_Layout);
            holder.UserPic=(MyImageView) convertView.findViewById(R.id.user_station_msg_userpic);
            
            holder.msgLayout=(LinearLayout) convertView.findViewById(R.id.res_stattion_list_item_msgLayout_userstation);
            holder.msg=(TextView) convertView.findViewById(R.id.res_stattion_list_item_tvMsg_userstation);
            holder.pbBar=(ProgressBar) convertView.findViewById(R.id.res_stattion_list_item_pBar_userstation);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        SimpleDateFormat pFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        
        final UserMsgData data = mList.get(position);
        
        // A uuid of "-1" marks the placeholder, whose detail is a status text.
        if (String.valueOf(-1).equals(mList.get(position).getUuid())) {

            holder.infolayout.setVisibility(View.GONE);
            holder.msgLayout.setVisibility(View.VISIBLE);

            holder.msg.setText(data.getDetail());

            if (mContext.getString(R.string.text_info_loading).equals(data.getDetail())) {
                holder.pbBar.setVisibility(View.VISIBLE);
            } else {
                holder.pbBar.setVisibility(View.GONE);
            }
          } else{
              holder.infolayout.setVisibility(View.VISIBLE);
              // The check box column follows the adapter-wide flag, not the item.
              if(isShowCheckBox){
                  holder.boxlayout.setVisibility(View.VISIBLE);
              }else{
                  holder.boxlayout.setVisibility(View.GONE);  
              }
              // Read messages use one icon and are recorded in isReadList; unread ones use the
              // other icon.
              if(data.isReadTag()){
                  isReadList.add(position);
                  holder.iconiv.setImageResource(R.drawable.usermsg1);
              }else{
                  holder.iconiv.setImageResource(R.drawable.usermsg2);
              }
              //展示消息详情
              
              holder.msgLayout.setVisibility(View.GONE);
              holder.titleName.setText(data.getTitle());
              holder.tvContent.setText(data.getDetail());
              // Type tag 1 shows the sender's name, and any other value the receiver's. The avatar
              // below follows the same rule.
              if(data.getTypeTag()==1){
                  holder.tvUsername.setText(data.getSenderUserName());
              }else{
                  holder.tvUsername.setText(data.getReceiverUserName());
              }
              holder.tvdate.setText(pFormat.format(new Date(data.getCreateTime())));
              
              //获取对应位置的选择情况  
              if(getIsSelected()!=null&&getIsSelected().size()>0&&getIsSelected().containsKey(position)){
                  holder.infoBox.setChecked(getIsSelected().get(position));  
              }else{
                  holder.infoBox.setChecked(false);
              }  
              // Every avatar view bound here goes into viewList before its image is set.
              viewList.add(holder.UserPic);
                if(data.getTypeTag()==1){
                    holder.UserPic.setImageByUrl(data.getSenderUserSmallPicUrl(),true,position,ImageView.ScaleType.CENTER_CROP);    
                }else{
                    holder.UserPic.setImageByUrl(data.getReceiverUserSmallPicUrl(),true,position,ImageView.ScaleType.CENTER_CROP);
                }
              
          }
        convertView.setTag(holder);
        return convertView;
    }
    

    /**
     * A null list counts as an empty page.
     */
    public void setList(List<UserMsgData> list, boolean isLast) {
        if (list == null) {
            list = new ArrayList<UserMsgData>();
        }
        mList = createMsgDataToList(list, isLast);
        // Selections are keyed by the old list's positions, so they are dropped with it; initDate
        // runs after the status row is added, so that row also gets a selection key.
        getIsSelected().clear();
        initDate();
        isReadList.clear();
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null mList from setList. Example: [m1, m2, loading] with addList([m3], false)
     * gives [m1, m2, m3, loading].
     */
    public void addList(List<UserMsgData> list, boolean isLast) {
        // 移除列表中最後一个条目
        mList.remove(mList.size() - 1);
        // An empty last page after earlier rows adds no "no messages" row.
        if (mList.isEmpty() || !list.isEmpty() || !isLast) {
            mList.addAll(createMsgDataToList(list, isLast));
        }
        // Adds false keys for the new positions while keeping earlier selections.
        initDate();
        notifyDataSetChanged();
    }


    /**
     * 创建错误信息条目
     */
    private List<UserMsgData> createMsgDataToList(List<UserMsgData> list,
            boolean isLast) {
        UserMsgData msgData = new UserMsgData();
        msgData.setUuid(String.valueOf(-1));

        String msg = "";
        // An empty final page gets a network check to choose its text, and any non-final page gets
        // the loading text. A final page with messages gets no status row.
        if (list.size() == 0 && isLast) {
            // 确认网络是否连接
            boolean isNetAvailable = ActivityUtil
                    .isNetWorkAvailable(mContext.getApplicationContext());
            if (!isNetAvailable) {
                // 无网络错误
                msg = mContext.getString(R.string.text_info_net_unavailable);
            } else {
                msg = "暂无相关站内信息";
            }
        } else if (!isLast) {
            msg = mContext.getString(R.string.text_info_loading);
        }

        msgData.setDetail(msg);

        // An empty message adds nothing, so a final page with messages is returned unchanged.
        if (!"".equals(msg)) {
            list.add(msgData);
        }

        return list;
    }
    /**
     * 静态类 存放所有控件
     */
    public static class ViewHolder{
        public TextView titleName;
        public TextView tvContent;
        public TextView tvdate;
        public TextView tvUsername;
        public ImageView iconiv;
        public LinearLayout boxlayout;
        public CheckBox infoBox;
        /**
         * infolayout holds the message content, while msgLayout, msg and pbBar form the status
         * row; getView shows one or the other.
         */
        public RelativeLayout infolayout;
        public MyImageView UserPic;
        
        //错误信息
        public LinearLayout msgLayout;
        public TextView msg;
        public ProgressBar pbBar;
        
    }
    

}
