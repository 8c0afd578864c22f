/*
 * Shows a takeout restaurant's menu as pages in a ViewFlow: position 0 is a cover page, and each
 * further position is a page holding a ListView of dishes. The count is the number of food types
 * plus one for the cover, and zero when restData or its food type list is null. The cover view is
 * inflated once and kept in coverHolder, so every later request for position 0 returns that same
 * view. Other positions get a new ListView on each call. The cover's button moves the ViewFlow
 * passed to the constructor to the first dish page.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.view.ViewFlow;
import com.fg114.main.service.dto.TakeoutRestInfoData;
import com.fg114.main.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 外卖餐馆菜单列表 adapter
 */
public class TakeAwayRestaurantMenuListAdapter extends BaseAdapter {

    private static final String TAG = "TakeAwayRestaurantMenuAdapter";
    private static final boolean DEBUG = false;

    private Context context;

    /**
     * 餐馆信息
     */
    private TakeoutRestInfoData restData;

    /**
     * 封面viewHolder
     */
    private CoverViewHolder coverHolder = null;
    /**
     * page view holder
     */
    private PageViewHolder pageHolder = null;

    private LayoutInflater mInflater = null;

    /**
     * viewflow
     */
    private ViewFlow vf = null;


    /**
     * 构造
     *
     * @param c
     * @param vf
     * @param restData 餐馆数据
     */
    public TakeAwayRestaurantMenuListAdapter(Context c, ViewFlow vf, TakeoutRestInfoData restData) {
        this.context = c;
        this.vf = vf;

        this.restData = restData;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Example: three food types give 4 positions, 0 for the cover and 1 to 3 for the dish
        // pages.
        return restData != null && restData.getFoodTypeList() != null ? restData.getFoodTypeList().size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Items are not looked up by position; this adapter only supplies views, so getItem gives
        // null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For the cover the convertView argument is ignored and the cached view is returned, so
        // position 0 always yields the same object.
        if (position == 0) {
            if (coverHolder == null) {
                coverHolder = new CoverViewHolder();
                coverHolder.contentView = mInflater.inflate(R.layout.take_away_restaurant_menu_cover, null);
                coverHolder.restName = (TextView) coverHolder.contentView.findViewById(R.id.take_away_menu_cover_rest_name);
                coverHolder.serviceTime = (TextView) coverHolder.contentView.findViewById(R.id.take_away_menu_cover_service_time);
                coverHolder.minCount = (TextView) coverHolder.contentView.findViewById(R.id.take_away_menu_cover_min_count);
                coverHolder.range = (TextView) coverHolder.contentView.findViewById(R.id.take_away_menu_cover_range);
                coverHolder.arrivalTime = (TextView) coverHolder.contentView.findViewById(R.id.take_away_menu_cover_arrival_time);
                coverHolder.viewMenuButton = (Button) coverHolder.contentView.findViewById(R.id.take_away_menu_cover_view_menu_button);
                coverHolder.restName.setText("华记特色桂林米粉");
                coverHolder.serviceTime.setText("09:30~22:00");
                coverHolder.minCount.setText("起送数量: 1份");
                coverHolder.range.setText("方圆３公里以内");
                coverHolder.arrivalTime.setText("30分钟左右");

                coverHolder.viewMenuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A count above 1 means at least one dish page exists; with no food types
                        // the count is 0 or 1 and only a toast is shown.
                        if (getCount() > 1) {
                            vf.setSelection(1);
                        } else {
                            DialogUtil.showToast(context, "没有菜单数据!");
                        }
                    }
                });
            }

            return coverHolder.contentView;
        }

        // Rows other than the cover are a page: a list of the dishes built below.
        pageHolder = new PageViewHolder();
        pageHolder.listview = new ListView(context);
        pageHolder.contentView = pageHolder.listview;

        // Each map is one dish row keyed by "name" and "price"; these keys must match the
        // from-array handed to SimpleAdapter below.
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        if (position == 2) {
            map.put("name", "河内烧香鱼" + (position - 1));
        } else {
            map.put("name", "河内烧香鱼河内烧香鱼啊" + (position - 1));
        }
        map.put("price", "23");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("name", "咖喱牛腩煲");
        map.put("price", "35");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("name", "南乳烧鸡");
        map.put("price", "46");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("name", "法式芝士焗野菌");
        map.put("price", "46");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("name", "越南酸辣翅");
        map.put("price", "89");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("name", "窜烧牛肉");
        map.put("price", "123");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("name", "蚂蚁上树");
        map.put("price", "234");
        list.add(map);

        // SimpleAdapter copies each map's "name" and "price" values into the dish-name and
        // dish-price TextViews of every row, pairing the two arrays by index.
        pageHolder.listview.setAdapter(new SimpleAdapter(context, list, R.layout.take_away_restaurant_menu_list_item,
                new String[] {"name", "price"},
                new int[] {R.id.take_away_menu_list_item_dish_name, R.id.take_away_menu_list_item_dish_price}));
        return pageHolder.contentView;
    }

    /**
     * 封面项 view holder
     */
    public static class CoverViewHolder {
        /**
         * contentView is the inflated cover root; the other fields are child views found inside
         * it.
         */
        public View contentView;
        public TextView restName;
        public TextView serviceTime;
        public TextView minCount;
        public TextView range;
        public TextView arrivalTime;
        public Button viewMenuButton;
    }

    /**
     * page视图
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class PageViewHolder {
        public TextView label;
        /**
         * Set to the same ListView as listview, and it is what getView returns for a page.
         */
        public View contentView;
        public ListView listview;
    }
}
