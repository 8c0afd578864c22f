/*
 * Shows the names of BaseData items as grouped button rows, with a background chosen by position:
 * one for a sole row, others for top, middle and bottom rows. setList copies the given list and,
 * depending on mode, either appends an "all" row with id -1 or cuts the list to six items plus a
 * "more" row with id -2. When it cuts, the rest are kept behind a "hide" row with id -3. showMore
 * and hideMore switch between those two sublists, and callers can tell the marker rows apart by
 * their ids.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends BaseAdapter
{
    private final static boolean DEBUG     = false;
    private static final String  TAG       = "CommonListAdapter";
    /**
     * Mode 1 keeps the whole list; any other value collapses lists longer than SHOW_NUM.
     */
    private int mode = 1;
    /**
     * In mode 1, makes setList append an "all" row with id -1.
     */
    private boolean isAddMore = false;
    private List<BaseData> list            = null;
    /**
     * Set only when setList splits a list; showList ends with the "more" marker and hideList with
     * the "hide" marker.
     */
    private List<BaseData> showList  	   = null;
    private List<BaseData> hideList        = null;
    private static final int SHOW_NUM      = 6;
    private LayoutInflater mInflater       = null;
    private Context        context;

    public static class ViewHolder
    {
        public ImageView ivArrow;
		public LinearLayout Layout;
        public TextView  tvName;
    }

    /**
     * 开放给外部程序调用的构造函数,适用于只显示6个的情况
     * 
     * @param c
     * @param mode
     */
    public CommonListAdapter(Context c, int mode) {
        this.mode = mode;
        this.isAddMore = false;
        context = c;
        mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 开放给外部程序调用的构造函数,适用于可以选全部的情况
     * 
     * @param c
     * @param mode
     * @param isAddMore
     */
    public CommonListAdapter(Context c, int mode,boolean isAddMore) {
        this.mode = mode;
        this.isAddMore = isAddMore;
        context = c;
        mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position)
    {
        return list.get(position);
    }

	public long getItemId(int position)
    {
        return position;
    }

	public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
		// A new row inflates the layout and caches its child views in a holder, which is stored as
		// the tag at the end of this method; recycled rows reuse that tag.
		if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_common,
                    null);
			holder.Layout = (LinearLayout) convertView
                    .findViewById(R.id.list_item_common_layout);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.list_item_common_tvName);
            holder.ivArrow = (ImageView) convertView
                    .findViewById(R.id.list_item_common_ivArrow);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
		// Background by place in the list: with 4 rows, row 0 gets the top shape, rows 1 and 2 the
		// middle one and row 3 the bottom one, while a sole row gets the standalone shape.
		if (list.size() == 1) {
			holder.Layout.setBackgroundResource(R.drawable.block_button);
		} else if (position == 0) {
			holder.Layout.setBackgroundResource(R.drawable.block_top_button);
		} else if (position == list.size() - 1) {
			holder.Layout.setBackgroundResource(R.drawable.block_bottom_button);
		} else {
			holder.Layout.setBackgroundResource(R.drawable.block_middle_button);
		}

        BaseData commonData = list.get(position);
        holder.tvName.setText(commonData.getName());
        holder.ivArrow.setVisibility(View.VISIBLE);
        convertView.setTag(holder);
        return convertView;
    }

    public List<BaseData> getList()
    {
        return list;
    }

    /**
     * 适合传入一个数组
     * 
     * @param list
     */
    public void setList(List<BaseData> list)
    {
    	if (list != null && list.size() > 0) {
        // The argument must be an ArrayList, since it is cast before cloning; the marker rows go
        // into the copy, not the caller's list.
        List<BaseData> newlist = (List<BaseData>)((ArrayList<BaseData>)list).clone();
        if(mode ==  1 )
        {
            if(isAddMore)
            {
                BaseData data = new BaseData();
                data.setId(String.valueOf(-1));
                data.setName("全部");
                newlist.add(data);
            }
            this.list = newlist;
        }
        else
        {
            // For example, with 9 items the first 6 plus "more" are shown (7 rows), and items 7 to
            // 9 plus "hide" wait in hideList.
            if (newlist.size() > SHOW_NUM)
            {
				
                showList = new ArrayList<BaseData>();
                hideList = new ArrayList<BaseData>();
                for (int i = 0; i < newlist.size(); i++)
                {
                    BaseData data = newlist.get(i);
                    if (i < SHOW_NUM)
                    {
                        showList.add(data);
                    }
                    else
                    {
                        hideList.add(data);
                    }
                }
                this.list = showList;
                BaseData data1 =new BaseData();
                data1.setId(String.valueOf(-2));
                data1.setName("更多...");
                showList.add(data1);

                BaseData data2 =new BaseData();
                data2.setId(String.valueOf(-3));
                data2.setName("隐藏");
                hideList.add(data2);

            }
            else
            {
                this.list = newlist;
            }
        }
    	}  else if(mode ==  1 && isAddMore){
    		List<BaseData> newlist = list != null
    				? (List<BaseData>)((ArrayList<BaseData>)list).clone()
    				: new ArrayList<BaseData>();
			
    		 	BaseData data = new BaseData();
                data.setId(String.valueOf(-1));
                data.setName("全部");
                newlist.add(data);
                this.list = newlist;
    	} else {
    		this.list = new ArrayList<BaseData>();
    	}
       
    }

    /**
     * Only valid after setList has split a list, since showList and hideList are set nowhere else.
     * It drops the trailing "more" marker from a copy and appends the hidden items with their
     * "hide" marker; 9 items give 6 + 4 = 10 rows.
     */
    public void showMore()
    {
        List<BaseData> newlist = (List<BaseData>)((ArrayList<BaseData>)showList).clone();
        newlist.remove(newlist.size()-1);
        newlist.addAll(hideList);
        this.list = newlist;

        this.notifyDataSetChanged();
    }

    /**
     * Restores the six items plus "more"; showMore worked on a copy, so showList still holds them.
     */
    public void hideMore()
    {
        this.list = showList;
        this.notifyDataSetChanged();
    }
}
