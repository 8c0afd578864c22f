/*
 * Shows a paged list of restaurants and dishes for one small style. The user can narrow it by
 * region or district and by sort order or average price, and the picked entry is returned to the
 * caller. onCreate reads the style id and name from the intent extras, builds the list screen and
 * starts the first SearchSmallStyleTask. Each finished page is appended to
 * RestaurantAndFoodAdapter and rebuilds both spinners and the keyword bar from the returned DTO.
 * The spinner, keyword and scroll handlers change the Filter taken from SessionManager and call
 * executeGetResAndFoodTask, and the isTaskSafe flag allows only one request at a time. pageNo and
 * isLast together decide whether a call loads the next page or starts again at page 1.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.MySpinnerAdapter;
import com.fg114.main.app.adapter.RestaurantAndFoodAdapter;
import com.fg114.main.app.data.BaseData;
import com.fg114.main.app.data.Filter;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.ResAndFoodData;
import com.fg114.main.service.dto.ResAndFoodListDTO;
import com.fg114.main.service.task.SearchSmallStyleTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 相似美食推荐列表
 */
public class SimilarFoodListActivity extends MainFrameActivity {
    private static final String TAG = "RelatedFoodListActivity";

    /**
     * parentId markers that setSortSpinner writes onto the sort and average-price entries, so the
     * sort listener can tell which Filter field an entry sets.
     */
    private final static String TAG_AVG_TAG = "avgTag";
    private final static String TAG_SORT_TYPE_TAG = "sortTypeTag";

    private SearchSmallStyleTask searchSmallStyleTask;
    private RestaurantAndFoodAdapter adapter;
    private Filter filer;

    private String title;
    private String smallStyleId = "";
    private String smallStyleName = "";
    private boolean haveGpsTag = true;

    /**
     * True while no search is running. executeSearchSmallStyleTask only starts a task when it is
     * true and clears it until a task callback or resetTask sets it back.
     */
    private boolean isTaskSafe = true;
    /**
     * Whether the last loaded page was the final one. It stops scroll paging, and it also decides
     * paging: a search started while it is false first increments pageNo, so handlers that restart
     * at page 1 set pageNo = 1 and isLast = true together.
     */
    private boolean isLast = true;

    /**
     * Set by onScroll when the last row is visible; onScrollStateChanged combines it with the idle
     * state to load the next page.
     */
    private boolean isRefreshFoot = false;

    private int pageNo = 1;
    private String key = "";

    /**
     * Each flag swallows one selection callback. The code sets it back to true right before it
     * selects an item itself, so that programmatic selection does not start another search.
     */
    private boolean isFirstUseFirstSpinner = true;        // 过滤第一个空触发事件
    private boolean isFirstUseChannelSpinner = true;    // 过滤第一个空触发事件
    private boolean isFirstUseSortSpinner = true;        // 过滤第一个空触发事件

    private List<BaseData> firstList;//地域
    private List<BaseData> channelList;//频道
    private List<BaseData> sortList;//排序


    private View contextView;
    private LayoutInflater mInflater;
    private ListView lvResAndFood;
    private Spinner firstSpinner;
    private Spinner channelSpinner;
    private Spinner sortSpinner;
    private LinearLayout showKeyLayout;
    private Button btnShowKey;

    private int fromPage;
    private String leftGoBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityId(412);
        Bundle bundle = getIntent().getExtras();
        // fromPage is also the default result code until picking an item replaces it with 331.
        fromPage = bundle.getInt("fromPage");
        leftGoBackBtn = bundle.getString("leftGoBackBtn");
        smallStyleId = bundle.getString("smallStyleId");
        smallStyleName = bundle.getString("smallStyleName");

        if (CheckUtil.isEmpty(this.smallStyleId)) {

            this.smallStyleId = ""; // 没有ID,置为空串
        }
        if (CheckUtil.isEmpty(this.smallStyleName)) {
            this.smallStyleName = ""; // 没有名称,置为空串
        }

        filer = SessionManager.getInstance().getSimilarFoodFilter();
        // The channel is fixed to "2" here, and the channel spinner is hidden below, so the user
        // cannot change it.
        filer.setChannelId("2");
        setResult(fromPage);
        initComponent();
        

        boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
        // Without a network the error screen is opened with request code 412, but onCreate still
        // goes on to start the search.
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(SimilarFoodListActivity.this, ShowErrorActivity.class, 412, bund);
        }
        // GPS availability is read once here and passed to every search task.
        haveGpsTag = Loc.isGpsAvailable();
        executeGetResAndFoodTask();
    }


    @Override
    public void finish() {
        super.finish();
        // Resets the shared similar-food filter so the next opening starts from default values,
        // then cancels any running search.
        SessionManager.getInstance().getSimilarFoodFilter().reset();

        resetTask();
    }


    /**
     * 初始化键单等组件
     */
    private void initComponent() {
        // Falls back to a fixed title when no style name was passed in.
        title = "同类美食推荐";
        if(!CheckUtil.isEmpty(smallStyleName)) {
            title = smallStyleName;
        }
        // 左按钮
        getBtnGoBack().setText(R.string.text_button_back);
        getTvTitle().setText(title);
        // 右按钮
        getBtnOption().setText(R.string.text_button_find_in_result);
        getBtnOption().setVisibility(View.INVISIBLE);


        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contextView = mInflater.inflate(R.layout.restaurant_and_food_list, null);
        firstSpinner = (Spinner) contextView.findViewById(R.id.restrauant_and_food_areaSpinner);
        channelSpinner = (Spinner) contextView.findViewById(R.id.restrauant_and_food_channelSpinner);
        sortSpinner = (Spinner) contextView.findViewById(R.id.restrauant_and_food_orderSpinner);
        showKeyLayout = (LinearLayout) contextView.findViewById(R.id.restrauant_and_food_keyLayout);
        btnShowKey = (Button) contextView.findViewById(R.id.restrauant_and_food_btnShowKey);
        lvResAndFood = (ListView) contextView.findViewById(R.id.restrauant_and_food_listview);



        // Stays unclickable until the first page arrives and setSpinnerAdapter fills it.
        firstSpinner.setClickable(false);
        firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (isFirstUseFirstSpinner) {
                    // 第一次触发第一个空
                    isFirstUseFirstSpinner = false;
                } else {

                    resetTask();

                    int index = firstSpinner.getSelectedItemPosition();

                    if (firstList != null) {
                        BaseData data = firstList.get(index);
                        if (data != null) {
                            // Rank 0 ("all areas") or 1 (a region) sets that region and clears the
                            // district. Any other rank is a district, and its parent region is set
                            // with it. Example: choosing district d1 under region B gives regionId
                            // B and districtId d1.
                            if(data.getRank() == 0 || data.getRank() == 1)
                            {
                                filer.setRegionId(data.getId());
                                filer.setDistrictId("");
                            }
                            else
                            {
                                filer.setRegionId(data.getParentId());
                                filer.setDistrictId(data.getId());
                            }
                            // Restart at page 1: because isLast is true,
                            // executeSearchSmallStyleTask will not increment pageNo.
                            pageNo = 1;
                            isLast = true;
                            executeGetResAndFoodTask();
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        channelSpinner.setVisibility(View.GONE);

        sortSpinner.setClickable(false);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (isFirstUseSortSpinner) {
                    isFirstUseSortSpinner = false;
                } else {

                    int index = sortSpinner.getSelectedItemPosition();

                    if (sortList != null) {
                        BaseData data = sortList.get(index);
                        if (data != null) {

                            // Header rows have an empty id and are skipped, so choosing one
                            // neither clears the list nor searches.
                            if (!data.getId().equals("")) {

                                resetTask();

                                // Sort order and average price exclude each other: setting one
                                // puts the other back to 0 or "0".
                                if (data.getParentId().equals(TAG_SORT_TYPE_TAG)) {

                                    filer.setSortTypeTag(Integer.parseInt(data.getId()));
                                    filer.setAvgTag("0");
                                } else if (data.getParentId().equals(TAG_AVG_TAG)) {

                                    filer.setAvgTag(data.getId());
                                    filer.setSortTypeTag(0);
                                }
                                pageNo = 1;
                                isLast = true;
                                executeGetResAndFoodTask();
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        btnShowKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                resetTask();
                // The button shows the current keyword; tapping it removes the keyword from the
                // filter and reloads from page 1.
                key = "";
                filer.setKeywords(key);

                pageNo = 1;
                isLast = true;
                executeGetResAndFoodTask();
            }
        });

        // Clicks that the adapter reports through this listener rerun the search with the current
        // pageNo and isLast.
        adapter = new RestaurantAndFoodAdapter(this, new View.OnClickListener() {
            public void onClick(View v) {
                executeGetResAndFoodTask();
            }
        });
        // The list starts empty; the task callback appends pages with addList.
        adapter.setList(null, false, SessionManager.getInstance().getSimilarFoodFilter().getChannelId());
        lvResAndFood.setAdapter(adapter);
        lvResAndFood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {

                List<ResAndFoodData> list = ((RestaurantAndFoodAdapter) adapterView.getAdapter()).getList();

                if (list != null) {
                    ResAndFoodData data = list.get(pos);
                    if (data != null) {

                        // 添加最近浏览历史
                        SessionManager.getInstance().getListManager().addHistoryList(SimilarFoodListActivity.this, data);

                        // 返回结果
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        // The result holds the restaurant id, food id and restaurant name in that
                        // order and is returned with result code 331. finish() then also resets
                        // the filter.
                        String [] keyId = new String [3];
                        keyId[0] = data.getResId();
                        keyId[1] = data.getFoodId();
                        keyId[2] = data.getResName();

                        bundle.putStringArray("keyId", keyId);

                        intent.putExtras(bundle);

                        setResult(331, intent);

                        finish();
                    }
                }
            }
        });
        lvResAndFood.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible and more
                // pages remain. If a search is already running, the search method drops the call.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isRefreshFoot && !isLast) // 上一页面加载完成，进入下一页加载
                {
                    executeGetResAndFoodTask();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 10 to 14 visible out of 15 gives 10 + 5 == 15, so the bottom has
                // been reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });

        this.getMainLayout().addView(contextView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);



    }

    /**
     * 获得餐馆和餐品搜索结果
     */
    private void executeGetResAndFoodTask() {
        executeSearchSmallStyleTask();
    }


    /**
     * 小类查询
     */
    private void executeSearchSmallStyleTask() {
        // Calls made while a task is running are dropped without notice.
        if (isTaskSafe) {
            // Example: after page 1 returns with isLast false, the next call asks for page 2.
            // After a handler sets isLast true, the call reuses pageNo 1.
            if (!isLast)
                pageNo++;
            isTaskSafe = false;
            // The task is given only the GPS flag, the page number and the style id and name;
            // region, sort and keyword choices stay in the session filter.
            searchSmallStyleTask = new SearchSmallStyleTask(null, this, haveGpsTag, pageNo, smallStyleId, smallStyleName);
            searchSmallStyleTask.execute(new Runnable[]{
                    new Runnable() {
                        public void run() {
                            ResAndFoodListDTO dto = searchSmallStyleTask.dto;
                            if (dto != null) {
                                // An empty page ends paging whatever the page info says; otherwise
                                // the page info's last flag decides.
                                if (dto.getList().size() == 0) {
                                    isLast = true;
                                } else {
                                    isLast = dto.getPgInfo().isLastTag();//本页是否为最后一页
                                }
                                // Images of the rows already shown are recycled before the new
                                // page is appended. Then the spinners are rebuilt from this page's
                                // DTO.
                                recycle();
                                adapter.addList(dto.getList(), isLast, SessionManager.getInstance().getSimilarFoodFilter().getChannelId());//增加list并刷新

                                // 设置Spinner
                                setSpinnerAdapter(dto);
                            }

                            // Reset even when dto is null, so an empty result does not block later
                            // searches.
                            isTaskSafe = true;
                        }
                    },
                    new Runnable() {
                        public void run() {
                            // Ends paging and passes the adapter no rows with isLast true, so
                            // scrolling stops asking for pages and a retry reuses the same pageNo.
                            isTaskSafe = true;
                            isLast = true;
                            adapter.addList(new ArrayList<ResAndFoodData>(), isLast, SessionManager.getInstance().getSimilarFoodFilter().getChannelId());//增加list并刷新
                        }
                    },
            });
        }
    }
    
    /**
     * Runs after each loaded page: makes both spinners clickable and refills them and the keyword
     * bar from the DTO.
     */
    private void setSpinnerAdapter(ResAndFoodListDTO dto) {
        // 第一Spinner
        firstSpinner.setClickable(true);
        setFirstSpinner(dto);
        // 排序Spinner
        sortSpinner.setClickable(true);
        setSortSpinner(dto);
        // 键单
        setKeyBar();
    }

    //创建字符串列表
    private List<String> createNewStringList(List<BaseData> list) {
        List<String> listStr = new ArrayList<String>();
        for (BaseData data : list) {
            listStr.add(data.getName());
        }
        return listStr;
    }

    /**
     * 获得序号
     */
    public int getSelectedPosition(List<BaseData> list, int rank, String id, boolean checkParentId) {
        // Returns the first index whose rank and id both match. With checkParentId, a match also
        // needs a non-empty parentId. Falls back to 0, the leading "all" or header entry, when
        // nothing matches.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (rank == list.get(i).getRank() && id.equals(list.get(i).getId())) {
                if (!checkParentId) {
                    return i;
                } else if (!CheckUtil.isEmpty(list.get(i).getParentId())) {
                    return i;
                }
            }
        }
        return index;
    }

    /**
     * 地域列表
     * @param dto
     */
    private void setFirstSpinner(ResAndFoodListDTO dto) {

        // The "all areas" entry, with an empty id and rank 0, goes to index 0. selectData starts
        // as a copy of it, so it is selected when no region is flagged.
        BaseData allData = new BaseData();
        BaseData selectData = new BaseData();
        allData.setId("");
        allData.setName("全部地域");
        allData.setRank(0);

        selectData.setId(allData.getId());
        selectData.setName(allData.getName());
        selectData.setRank(allData.getRank());

        firstList = new ArrayList<BaseData>();

        int selectRegionIndex = 0;
        if (dto.getRegionList().size() > 0) {
            // Regions get rank 1 and districts rank 2, which the region listener uses to tell them
            // apart.
            firstList.addAll(ConvertUtil.convertDTOListToDataList(dto.getRegionList(), 1));

            for (int i = 0; i < dto.getRegionList().size(); i++) {
                CommonTypeDTO data = dto.getRegionList().get(i);
                if (data.isSelectTag()) {
                    selectData.setId(data.getUuid());
                    selectData.setRank(1);
                    selectRegionIndex = i;
                    break;
                }
            }

            if (dto.getDistrictList().size() > 0) {
                // Districts are inserted right after the selected region; the index is counted
                // before "all" is put in front. Example: regions [A, B, C] with B selected and
                // districts [d1, d2] give [A, B, d1, d2, C], then [all, A, B, d1, d2, C]. If no
                // region is selected, they follow the first region.
                firstList.addAll(selectRegionIndex + 1, ConvertUtil.convertDTOListToDataList(dto.getDistrictList(), 2));

                // A selected district replaces the selected region as the spinner's selection.
                for (int i = 0; i < dto.getDistrictList().size(); i++) {
                    CommonTypeDTO data = dto.getDistrictList().get(i);
                    if (data.isSelectTag()) {
                        selectData.setId(data.getUuid());
                        selectData.setRank(2);
                        break;
                    }
                }
            }
        }

        firstList.add(0, allData);

        List<String> newFirstList = createNewStringList(firstList);
        MySpinnerAdapter firstAdapter = new MySpinnerAdapter(SimilarFoodListActivity.this, R.layout.spinner_text, newFirstList, firstList);
        firstAdapter.setDropDownViewResource(R.layout.spinner_item);
        firstSpinner.setAdapter(firstAdapter);

        isFirstUseFirstSpinner = true;
        // Matching rank as well as id keeps a region and a district with the same id apart. The
        // first-use flag set just before swallows the resulting selection event.
        firstSpinner.setSelection(getSelectedPosition(firstList, selectData.getRank(), selectData.getId(), false), true);
    }

    /**
     * 排序列表
     * @param dto
     */
    private void setSortSpinner(ResAndFoodListDTO dto) {
        // Layout: a header, then the sort options, then, if there are any average-price options, a
        // second header followed by them. Headers have id "" and rank -1.
        sortList = new ArrayList<BaseData>();
        BaseData sortData = new BaseData();
        sortData.setId("");
        sortData.setName("---选择排序方式---");
        sortData.setRank(-1);
        sortList.add(sortData);

        for (CommonTypeDTO typeDto : dto.getSortList()) {
            // Tagged before conversion so the converted entries carry the parentId that the sort
            // listener and the code below check.
            typeDto.setParentId(TAG_SORT_TYPE_TAG);
        }
        sortList.addAll(ConvertUtil.convertDTOListToDataList(dto.getSortList(), 0));

        if (dto.getAvgList().size() > 0) {

            BaseData avgData = new BaseData();
            avgData.setId("");
            avgData.setName("---按人均价格筛选---");
            avgData.setRank(-1);
            sortList.add(avgData);

            for (CommonTypeDTO typeDto : dto.getAvgList()) {
                typeDto.setParentId(TAG_AVG_TAG);
            }
            sortList.addAll(ConvertUtil.convertDTOListToDataList(dto.getAvgList(), 0));
        }

        List<String> newSortList = createNewStringList(sortList);
        MySpinnerAdapter sortAdapter = new MySpinnerAdapter(this, R.layout.spinner_text, newSortList, sortList);
        sortAdapter.setDropDownViewResource(R.layout.spinner_item);
        sortSpinner.setAdapter(sortAdapter);

        isFirstUseSortSpinner = true;

        BaseData selectData = null;
        int selectIndex = 0;
        // The first entry flagged as selected wins.
        if (sortList.size() > 0) {
            //对于滤镜为空的情况，默认选择第二项，所以此处初始化一下
            for (int i = 0; i < sortList.size(); i++) {
                BaseData data = sortList.get(i);
                if (data.isSelectTag()) {
                    selectData = data;
                    selectIndex = i;
                    break;
                }
            }
        }
        // A flagged entry with a non-empty id is selected and its value written straight into the
        // filter without a new search. Otherwise index 1, the entry right after the first header,
        // is selected and the filter is left unchanged.
        if (selectData != null && !CheckUtil.isEmpty(selectData.getId())) {
            sortSpinner.setSelection(selectIndex, true);
            if (selectData.getParentId().equals(TAG_SORT_TYPE_TAG)) {
                filer.setSortTypeTag(Integer.parseInt(selectData.getId()));
                filer.setAvgTag("0");
            } else if (selectData.getParentId().equals(TAG_AVG_TAG)) {
                filer.setAvgTag(selectData.getId());
                filer.setSortTypeTag(0);
            }
        } else {
            sortSpinner.setSelection(1, true);
        }
    }

    /**
     * 键单
     */
    private void setKeyBar() {
        // The keyword comes from the filter; an empty keyword hides the bar.
        key = filer.getKeywords();

        if (CheckUtil.isEmpty(key)) {
            showKeyLayout.setVisibility(View.GONE);
        } else {
            showKeyLayout.setVisibility(View.VISIBLE);
            btnShowKey.setText(key);
        }
    }

    /**
     * 清理图片
     */
    private void recycle() {
        // Recycles every image the adapter tracks in viewList, empties that list and asks for
        // garbage collection.
        if(adapter != null) {
            for (MyImageView img : adapter.viewList) {
                img.recycle(true);
            }
            adapter.viewList.clear();
            System.gc();
        }
    }

    /**
     * 切换任务
     */
    private void resetTask() {

        // Frees images, cancels the running task, clears and reattaches the adapter, and reopens
        // isTaskSafe so a new search can start at once. Only image recycling and garbage
        // collection happen before any task has been created.
        recycle();

        if (searchSmallStyleTask != null) {
            searchSmallStyleTask.cancel(true);
            adapter.setList(null, false, SessionManager.getInstance().getSimilarFoodFilter().getChannelId());
            lvResAndFood.setAdapter(adapter);
            isTaskSafe = true;
        }
        System.gc();
    }
}
