/*
 * Lays out the main menu's function buttons three to a list row, showing a button only for menu
 * entries that are present. setmMainMenuListInfo rebuilds two parallel lists in the fixed order of
 * tagList, the image for each button and the menu tag it sends, then refreshes the view. getView
 * maps row position p to list indexes 3p, 3p+1 and 3p+2, hides slots past the end, and reports the
 * tag of a tapped button to the OnItemChildClickListener. The button showing the voice entry is
 * remembered in mVoiceBtn.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.fg114.main.R;
import com.fg114.main.app.data.MainMenuListInfo;

import java.util.ArrayList;
import java.util.List;

public class FunctionFlowViewAdapter extends BaseAdapter
{

    private Context context;
    
    private MainMenuListInfo mMainMenuListInfo;
    
    public static class ViewHolder
    {
        public ImageButton leftBtn;
        public ImageButton middleBtn;
        public ImageButton rightBtn;
    }

    private LayoutInflater mInflater;

    /**
     * Buttons per row; getView fills only three slots (left, middle, right) from it, so entries
     * beyond three per row would not be shown.
     */
    private int mChildItemNum = 3;

    /**
     * Images of the buttons to show, index-aligned with currentTag.
     */
    private List<Integer> functionList = new ArrayList<Integer>();
    
    private OnItemChildClickListener onItemChildClickListener;

    private ImageButton mVoiceBtn;
    
    /**
     * Entry i is the image for tagList[i]; both arrays must keep the same length and order.
     */
    private int[] itemPic = 
    {  R.drawable.index2_bottom_faction_find_rest,
        R.drawable.index2_bottom_faction_youhui,
        R.drawable.index2_bottom_faction_takeway,
        R.drawable.index2_bottom_faction_on_top,
        R.drawable.index2_bottom_function_near_by,
        R.drawable.index2_bottom_faction_voice_find
     };
    
    // 与itemPic一一对应的菜单tag
    private int[] tagList = {0, 6, 1, 5, 4, VOICE_TAG};
    
    private static final int VOICE_TAG = 8;     //语音
    
    private List<Integer> currentTag = new ArrayList<Integer>();
    
    public FunctionFlowViewAdapter(Context c)
    {
        this.context = c;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    
    /**
     * For each tag in tagList order, the first menu entry with that tag adds its image and tag,
     * and tags with no entry are skipped; a menu holding tags 4 and 1 yields the third then fifth
     * image, with currentTag [1, 4]. mMainMenuListInfo must be set first.
     */
    public void initFunctionList()
    {
        functionList.clear();
        currentTag.clear();
        
        for (int i = 0; i < tagList.length; i ++)
        {
            for (int j = 0; j < mMainMenuListInfo.mainMenuList.size(); j ++)
            {
                if (mMainMenuListInfo.mainMenuList.get(j).getTag() == tagList[i])
                {
                    functionList.add(itemPic[i]);
                    currentTag.add(mMainMenuListInfo.mainMenuList.get(j).getTag());
                    break;
                }
            }
            
        }
    }
    
    
    public final synchronized MainMenuListInfo getmMainMenuListInfo() {
        return mMainMenuListInfo;
    }


    public final synchronized void setmMainMenuListInfo(
            MainMenuListInfo mMainMenuListInfo) {
        this.mMainMenuListInfo = mMainMenuListInfo;
        initFunctionList();
        notifyDataSetChanged();
    }

    public int getCount()
    {
        // Rows are the entry count divided by three, rounded up: 5 entries give 2 rows, 2 entries
        // take the under-one branch and give 1 row, and 0 gives 0.
        return functionList.size() == 0 ? 0 : (functionList.size() / mChildItemNum < 1 ? 1 : (functionList.size() % mChildItemNum == 0 ? functionList.size() / mChildItemNum : functionList.size() / mChildItemNum + 1));
    }

    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    

    public final synchronized ImageButton getmVoiceBtn() {
        return mVoiceBtn;
    }


    public final synchronized void setmVoiceBtn(ImageButton mVoiceBtn) {
        this.mVoiceBtn = mVoiceBtn;
    }


    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.faction_flow_view_item, null);
            holder.leftBtn = (ImageButton) convertView.findViewById(R.id.faction_left_Btn);
            holder.middleBtn = (ImageButton) convertView.findViewById(R.id.faction_middle_Btn);
            holder.rightBtn = (ImageButton) convertView.findViewById(R.id.faction_right_Btn);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Slot k of row p shows entry 3p+k; with 5 entries, row 1 shows entries 3 and 4 and hides
        // its right button.
        if (mChildItemNum * position + 0 < functionList.size())
        {
            holder.leftBtn.setVisibility(View.VISIBLE);
            holder.leftBtn.setBackgroundResource(functionList.get(mChildItemNum
                    * position + 0));
            checkVioceBtn(mChildItemNum * position + 0, holder.leftBtn);
        }
        else
        {
            holder.leftBtn.setVisibility(View.INVISIBLE);
        }

        if (mChildItemNum * position + 1 < functionList.size())
        {
            holder.middleBtn.setVisibility(View.VISIBLE);
            holder.middleBtn.setBackgroundResource(functionList.get(mChildItemNum
                    * position + 1));
            checkVioceBtn(mChildItemNum * position + 1, holder.middleBtn);
        }
        else
        {
            holder.middleBtn.setVisibility(View.INVISIBLE);
        }

        if (mChildItemNum * position + 2 < functionList.size())
        {
            holder.rightBtn.setVisibility(View.VISIBLE);
            holder.rightBtn.setBackgroundResource(functionList.get(mChildItemNum
                    * position + 2));
            checkVioceBtn(mChildItemNum * position + 2, holder.rightBtn);
        }
        else
        {
            holder.rightBtn.setVisibility(View.INVISIBLE);
        }
        
        // Stops any animation on the voice button remembered so far, on every bind.
        if (mVoiceBtn != null)
        {
            mVoiceBtn.clearAnimation();
        }
        
        holder.leftBtn.setOnClickListener(new View.OnClickListener()
        {
            
            public void onClick(View v)
            {
                if(onItemChildClickListener != null)
                {
                    onItemChildClickListener.onItemChildClick(currentTag.get(mChildItemNum * position + 0));
                }
            }
        });
        
        holder.middleBtn.setOnClickListener(new View.OnClickListener()
        {
            
            public void onClick(View v)
            {
               
                if(onItemChildClickListener != null)
                {
                    onItemChildClickListener.onItemChildClick(currentTag.get(mChildItemNum * position + 1));
                }
            }
        });
        
        holder.rightBtn.setOnClickListener(new View.OnClickListener()
        {
            
            public void onClick(View v)
            {
                if(onItemChildClickListener != null)
                {
                    onItemChildClickListener.onItemChildClick(currentTag.get(mChildItemNum * position + 2));
                }
            }
        });

        // The holder is stored only here, so a new view is tagged before it can come back as
        // convertView.
        convertView.setTag(holder);

        return convertView;
    }


    public final synchronized OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }


    public final synchronized void setOnItemChildClickListener(
            OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }


    /**
     * Records imageBtn as the voice button when the entry at index flag carries VOICE_TAG; flag
     * must be a valid index into currentTag.
     */
    public void checkVioceBtn(int flag, ImageButton imageBtn)
    {
        if (currentTag.get(flag).intValue() == VOICE_TAG)
        {
            mVoiceBtn = imageBtn;
        }
    }
    
    public interface OnItemChildClickListener
    {
        /**
         * Receives the menu tag of the tapped button, taken from currentTag, not its position in
         * the grid.
         */
        void onItemChildClick(int flag);
    }

}
