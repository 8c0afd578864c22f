/*
 * Shows a paged list of restaurant offers in two tabs, each with its own list view and adapter,
 * filtered by city, region and sort order. executeGetPageSelectDataTask sends the city id, the
 * page number and the shared Filter to a SpecialRestListTask, then appends the returned page to
 * the adapter of the tab that mTypeTag marks. On page 1 the response also rebuilds the region and
 * sort choices. Those choices, the tab switch and onPause all go through resetTask, which cancels
 * the request, clears both lists and returns paging to page 1. The flags isTaskSafe, isLast and
 * pageNo are shared by every loading path and allow one request at a time.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.activity.mealcombo.MealComboListActivity;
import com.fg114.main.app.adapter.FavourableCashListAdapter;
import com.fg114.main.app.adapter.FavourableGreatNumListAdapter;
import com.fg114.main.app.data.Filter;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.RfTypeDTO;
import com.fg114.main.service.dto.SpecialRestData;
import com.fg114.main.service.dto.SpecialRestList2DTO;
import com.fg114.main.service.task.BaseTask;
import com.fg114.main.service.task.SpecialRestListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 现金券列表界面
 */
public class FavourableActivity extends MainFrameActivity {
    
	/** 日志标签 */

	private static final String TAG = "FavourableActivity";
	private ListView mCashListView;
	private ListView mGreatNumListView;
	private FavourableCashListAdapter cashAdapter;
	private FavourableGreatNumListAdapter greatAdapter;
	private RadioButton mSearchGreatNum;
    private RadioButton mSearchCash;
	/**
	 * 1 while the first (cash) tab is shown and 2 for the other tab; it picks which adapter gets
	 * loaded pages and item clicks.
	 */
	private int mTypeTag;
	private int mSelectedRegion;
    private int mSelectedSort;
    /**
     * Stays 1 with no extras, but Bundle.getInt gives 0 when extras exist without this key; the
     * value becomes the result code and sets the back-button text.
     */
    private int fromPage = 1;
    private int fromPage2;
    private View contextView;
    private SpecialRestListTask getSpecialRestListTask;
    private String selectedCityId = "";//查询的城市ID
    private Filter filter = new Filter();//筛选项目实例
    private List<RfTypeDTO> mSortList = new ArrayList<RfTypeDTO>();// 排序类型集合
    private List<RfTypeDTO> regionList = new ArrayList<RfTypeDTO>();// 全部区类型集合
    /**
     * Starts true so the first load asks for page 1; it becomes false only when a response says
     * more pages follow.
     */
    private boolean isLast = true;//是否最后一页
    private boolean isRefreshFoot = false;//是否刷新底部
    private List<SpecialRestData> list;//当前列表
    private Button mBtRegion,mBtSort;
    /**
     * Cleared while a request is in flight and set again by either task runnable or a reset; it
     * keeps loads from overlapping.
     */
    private boolean isTaskSafe = true;//是否允许刷新
    private int pageNo = 1;//分页
    private RadioGroup rgChannel;//频道
    private LayoutInflater mInflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(336);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromPage = bundle.getInt("fromPage");
            fromPage2 = bundle.getInt("fromPage2");
           
        }
        // The caller gets the fromPage value back as the result code.
        setResult(fromPage);
        selectedCityId = SessionManager.getInstance().getCityInfo(this).getId();
        mTypeTag = 1;
        
        initComponent();
        // 看网络是否可用，不可用给出错误页面
        boolean isNetAvailable = ActivityUtil
                .isNetWorkAvailable(getApplicationContext());
        // The check runs after the views are built, so the error screen opens on top of the list
        // screen.
        if (!isNetAvailable) {
            Bundle b = new Bundle();
            b.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(this, ShowErrorActivity.class,
                    41, b);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped by the guard inside the loader while an earlier request is still running.
        this.executeGetPageSelectDataTask();
    }

	@Override
	protected void onPause() {
		super.onPause();

		// The request is cancelled and the lists are emptied here, so the load in onResume starts
		// again from page 1.
		resetTask();
	}
	
    @Override
    public void finish() {
        super.finish();
        // Clears the shared filter so a later visit does not keep this visit's region or sort
        // choice.
        filter.reset();
        resetTask();
    }

    /**
     * 初始化控件
     */
    private void initComponent() {
        getTvTitle().setText("现金券");
        getBtnGoBack().setText(R.string.text_button_back);
        // With fromPage 1 the back button gets the go-to-index text instead of the plain back
        // text.
        if (fromPage == 1) {
            getBtnGoBack().setText(R.string.text_button_goto_index);
        }
        getBtnOption().setVisibility(View.VISIBLE);
        getBtnOption().setText("优惠套餐");
        getBtnOption().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                 // 判断是否来自优惠套餐，若是则返回刷新
                if (fromPage2 == 512) {
                    FavourableActivity.this
                            .setResult(512);
                    FavourableActivity.this.finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromPage", fromPage);
                    bundle.putInt("fromPage2",
                            336);
                    ActivityUtil.jump(FavourableActivity.this,
                            MealComboListActivity.class,
                            336, bundle);
                }
            }
        });
        // The option button stays hidden until a response with its meal-combo flag set shows it
        // again.
        getBtnOption().setVisibility(View.INVISIBLE);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contextView = mInflater.inflate(R.layout.favourable, null);
        mCashListView = (ListView) contextView
                .findViewById(R.id.favourable_crash_list);
        mGreatNumListView = (ListView) contextView.findViewById(R.id.favourable_greatnum_list);
        rgChannel = (RadioGroup) contextView.findViewById(R.id.search_group);
        mSearchCash = (RadioButton) contextView.findViewById(R.id.search_rbSearchCash);
    	mSearchGreatNum = (RadioButton) contextView.findViewById(R.id.search_rbSearchGreatNum);
    	mBtRegion = (Button) contextView.findViewById(R.id.favourable_crash_firstButton);
    	mBtSort = (Button) contextView.findViewById(R.id.favourable_crash_thirdButton);
	     // 区域选择监听事件
        mBtRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstFilter();
            }
        });
        // 排序选择监听事件
        mBtSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortFilter();
            }
        });
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkId) {
               
               // Paging state goes back to page 1 before switching tabs, so the new tab's first
               // request does not bump pageNo.
               isLast = true;
               isRefreshFoot = false;
               isTaskSafe = true;
               pageNo = 1;
              if(checkId==mSearchCash.getId()){
            	  TraceManager.getInstance().enterPage("/sale/现金券");
            	  mCashListView.setVisibility(View.VISIBLE);
            	  mGreatNumListView.setVisibility(View.GONE);
            	  mTypeTag = 1; 
              }
              else if(checkId==mSearchGreatNum.getId()){
            	  TraceManager.getInstance().enterPage("/sale/高额返现");
            	  mCashListView.setVisibility(View.GONE);
            	  mGreatNumListView.setVisibility(View.VISIBLE);
            	  // Hands the latest page to the second tab's adapter before resetTask clears both
            	  // lists and a fresh request starts.
            	  greatAdapter.setList(FavourableActivity.this.list,false);
            	  mTypeTag = 2;
              }
              resetTask();
              executeGetPageSelectDataTask();              
           }
        });
        mSearchCash.setChecked(true);
        greatAdapter = new FavourableGreatNumListAdapter(this);
        greatAdapter.setList(this.list, false);
        mGreatNumListView.setAdapter(greatAdapter);
        mGreatNumListView.setOnItemClickListener(mItemClick);
        mGreatNumListView.setOnScrollListener(mScrollListener);
        cashAdapter = new FavourableCashListAdapter(this);
        cashAdapter.setList(this.list, false);
        mCashListView.setAdapter(cashAdapter);
        mCashListView.setOnItemClickListener(mItemClick);
        mCashListView.setOnScrollListener(mScrollListener);
        this.getMainLayout()
                .addView(contextView, ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
        findViewById(R.id.favourable_llChannel).setVisibility(View.GONE);
    }

   /**
    * 第一个筛选项的选择结果
    */
   private void showFirstFilter() {
       DialogUtil.showOneWheelDialog(this, regionList, mSelectedRegion,new DialogUtil.OnWheelSelectedListener() {
           @Override
           public void onSelected(RfTypeDTO[] dtoList) {
               // Only a single choice that differs from the stored region id causes a reload.
               if (dtoList != null && dtoList.length == 1) {
                   if (!filter.getRegionId().equals(dtoList[0].getUuid())) {
                       // 点击的索引
                       if (dtoList[0].getUuid().equals("all_Region")) {
                           // 点击的是全部地区
                           filter.setRegionId("");
                           mBtRegion.setText(dtoList[0].getName());
                       } else {
                           filter.setRegionId(dtoList[0].getUuid());
                           mBtRegion.setText(dtoList[0].getName());
                       }
                       // resetTask runs before the load; with pageNo 1 and isLast true, the loader
                       // asks for page 1 and does not advance.
                       resetTask();
                       pageNo = 1;
                       isLast = true;
                       executeGetPageSelectDataTask();
                      
                   }
               }
           }
       });
   }

   /**
    * 排序条件的选择结果
    */
   private void showSortFilter() {
       DialogUtil.showOneWheelDialog(this, mSortList, mSelectedSort,new DialogUtil.OnWheelSelectedListener() {
           @Override
           public void onSelected(RfTypeDTO[] dtoList) {
               if (dtoList != null && dtoList.length == 1) {
                   // Integer.parseInt throws on a non-numeric uuid; the placeholder entry with
                   // uuid "0" passes and sets sort tag 0.
                   if (!TextUtils.isEmpty(dtoList[0].getUuid())) {
                       filter.setSortTypeTag(Integer.parseInt(dtoList[0].getUuid()));// 将新的排序id存入聚合类中
                       mBtSort.setText(dtoList[0].getName());
                       resetTask();
                       pageNo = 1;
                       isLast = true;
                       executeGetPageSelectDataTask();
                        
                   }
               }
               
           }
       });

   }

	/**
	 * 获取当前页面列表线程
	 */
	private void executeGetPageSelectDataTask() {
		if (isTaskSafe==true) {
			// After a page that was not the last, this moves to the next page. For example, page 1
			// arrives with isLast false, and a scroll to the bottom then asks for page 2.
			if(!isLast){
				pageNo++;
			}
			isTaskSafe = false;
		    getSpecialRestListTask = new SpecialRestListTask(
			         null, this, selectedCityId, pageNo, filter);
			getSpecialRestListTask.setCallBack(new BaseTask.Callback() {

	            @Override
	            public void onNetworkFail(JsonPack dto) {
	            	// Adds an empty page to the visible tab's adapter, then calls the loader
	            	// again; that call starts a request only if isTaskSafe is true by then.
	            	if(mTypeTag == 1){
	            		cashAdapter.addList(new ArrayList<SpecialRestData>(),false);
	            	}else if(mTypeTag == 2){
	            		greatAdapter.addList(new ArrayList<SpecialRestData>(),false);
	            	}
	            	executeGetPageSelectDataTask();
	            	return;
	            	
	            }
	            
		    
			});
			
			// The filter buttons stay disabled while the request runs; both runnables enable them
			// again.
			mBtRegion.setClickable(false);
			mBtSort.setClickable(false);
			
			getSpecialRestListTask.execute(new Runnable[] {
					new Runnable() {
						@Override
						public void run() {
							// The first runnable reads the task's dto; the second runnable ends
							// paging with an empty list.
							SpecialRestList2DTO dto = getSpecialRestListTask.dto;
							if (dto != null) {
								isLast = dto.getPgInfo().isLastTag();
								list = dto.getList();
								// The filter choices are rebuilt only when this was page 1, so
								// paging further does not reset the user's choices.
								updateFilter(dto);
								mBtRegion.setClickable(true);
								mBtSort.setClickable(true);
								if(mTypeTag == 1){
		    						// The page is appended rather than replaced, and isLast lets
		    						// the adapter know no further pages follow.
		    						cashAdapter.addList(list, isLast);
								}else if(mTypeTag == 2){
									greatAdapter.addList(list, isLast);
								}
								
								isTaskSafe = true;
								// The response decides whether the meal-combo button is shown.
								if(dto.isHaveMealComboTag()){
								    getBtnOption().setVisibility(View.VISIBLE);
								}else{
								    getBtnOption().setVisibility(View.INVISIBLE);
								}
							}
						}
					}, new Runnable() {

						@Override
						public void run() {
							isTaskSafe = true;
							// Marking the list as last stops the scroll listener from asking for
							// more pages after this run.
							isLast = true;
							mBtRegion.setClickable(true);
							mBtSort.setClickable(true);
							list = new ArrayList<SpecialRestData>();
							if(mTypeTag == 1){
		    						cashAdapter.addList(list, isLast);
								}else if(mTypeTag == 2){
									
									greatAdapter.addList(list, isLast);									
								}
						}
					} });
		}
	}

	/**
	 * 更新筛选项条件
	 */
	private void updateFilter(SpecialRestList2DTO dto) {
	    if (dto != null) {
	        updateFirstFilter(dto);
	        updateSortFilter(dto);
	    }
	}

   
   /**
    * 更新第一个筛选项条件
    */
   private void updateFirstFilter(SpecialRestList2DTO dto) {
	RfTypeDTO selectedDto = null;

	// Later pages keep the region list built from page 1.
	if (pageNo == 1) {
		regionList.clear();
		// The "all regions" entry always goes first, so index 0 means no region restriction.
		RfTypeDTO allData = new RfTypeDTO();
		allData.setUuid("all_Region");
		allData.setName("全部区域");
		RfTypeDTO allEmptyData = new RfTypeDTO();
		allEmptyData.setUuid(String.valueOf(0));
		allEmptyData.setName("");
		regionList.add(allData);
		if (dto.getRegionList() != null && dto.getRegionList().size() > 0) {
			regionList.addAll(changeComToRf(dto.getRegionList()));
		}
		if (regionList.size() != 0) {
			// The first entry the server flags as selected wins. For example, server regions [A,
			// B*] become [all, A, B*], so mSelectedRegion is 2 and the filter takes B's uuid.
			for (int i = 0; i < regionList.size(); i++) {
				if (regionList.get(i).isSelectTag()) {
					mSelectedRegion = i;
					selectedDto = regionList.get(i);
					break;
				}
			}
			if (selectedDto != null && !TextUtils.isEmpty(selectedDto.getUuid())) {
				filter.setRegionId(selectedDto.getUuid());
				mBtRegion.setText(regionList.get(mSelectedRegion).getName());
			} else {
				// With no flagged entry, the wheel starts at "all" and the filter's region id is
				// left unchanged.
				mSelectedRegion = 0;
				mBtRegion.setText(regionList.get(0).getName());
			}
		} else {
			regionList.add(allEmptyData);
			mSelectedRegion = 0;
		}
	}
}

   
   /**
    * 更新排序条件
    */
   private void updateSortFilter(SpecialRestList2DTO dto) {
       RfTypeDTO selectedDto = null;

	// Unlike the region list, no "all" entry is added; the server's order and flags are used as
	// they are.
	if (pageNo == 1) {
		mSortList.clear();
		RfTypeDTO allDataSort = new RfTypeDTO();
		allDataSort.setUuid(String.valueOf(0));
		allDataSort.setName("");
		if (dto.getSortTypeList() != null && dto.getSortTypeList().size() > 0) {
			mSortList.addAll(changeComToRf(dto.getSortTypeList()));
		}
		if (mSortList.size() != 0) {
			for (int i = 0; i < mSortList.size(); i++) {
				// Example: sort types [price, distance*] give mSelectedSort 1, and the filter's
				// sort tag becomes the parsed uuid of distance.
				if (mSortList.get(i).isSelectTag()) {
					mSelectedSort = i;
					selectedDto = mSortList.get(i);
					break;
				}
			}
			if (selectedDto != null && !TextUtils.isEmpty(selectedDto.getUuid())) {
				filter.setSortTypeTag(Integer.parseInt(selectedDto.getUuid()));
				mBtSort.setText(this.mSortList.get(mSelectedSort).getName());
			} else {
				mSelectedSort = 0;
				mBtSort.setText(this.mSortList.get(0).getName());
			}
		} else {
			// When the server sends no sort types, one placeholder with uuid "0" and an empty name
			// keeps the wheel from being empty.
			mSortList.add(allDataSort);
			mSelectedSort = 0;
		}
	}
}

	  private void resetTask() {

			// Image views are recycled even when no request was ever made.
			recycle();
			// The reset only runs after a request has been created; getSpecialRestListTask is
			// never set back to null, so every later call resets.
			if (getSpecialRestListTask != null) {
				getSpecialRestListTask.cancel(true);
				if ("1"
						.equals(SessionManager.getInstance().getFilter().getChannelId())) {
				}

				// 清空当前列表
				list = new ArrayList<SpecialRestData>();
				// Setting the adapter again after clearing its list makes the list view redraw
				// empty.
				cashAdapter.setList(null,false);//全部
				mCashListView.setAdapter(cashAdapter);
				greatAdapter.setList(null,false);
				mGreatNumListView.setAdapter(greatAdapter);
				// 重置标记

				isTaskSafe = true;

				// Page 1 with isLast true means the next load asks for page 1 without
				// incrementing.
				pageNo = 1;
				isLast = true;



			}
			System.gc();
		}

	/**
	 * 释放资源
	 */
	private void recycle() {
		if (cashAdapter != null) {
			// Each MyImageView the adapter collected in viewList gets recycle(true), and then the
			// list is emptied so no view is recycled twice.
			Iterator<MyImageView> itr = cashAdapter.viewList.iterator();
			while (itr.hasNext()) {
				MyImageView image = itr.next();
				image.recycle(true);
			}
			cashAdapter.viewList.clear();
			System.gc();
		}
		if(greatAdapter != null){
			Iterator<MyImageView> itr = greatAdapter.viewList.iterator();
			while (itr.hasNext()) {
				MyImageView image = itr.next();
				image.recycle(true);
			}
			greatAdapter.viewList.clear();
			System.gc();
		}
	}

    /**
   	 * 数据集合类型转换
   	 */
   	public List<RfTypeDTO> changeComToRf(List<CommonTypeDTO> dtoList) {
   		// Copies name, uuid, selectTag and memo in the same order; an empty input gives an empty
   		// list, and callers check for null and size before calling.
   		List<RfTypeDTO> rftypeList = new ArrayList<RfTypeDTO>();
   		for (int i = 0; i < dtoList.size(); i++) {
   			RfTypeDTO rfDto = new RfTypeDTO();
   			rfDto.setName(dtoList.get(i).getName());
   			rfDto.setUuid(dtoList.get(i).getUuid());
   			rfDto.setSelectTag(dtoList.get(i).isSelectTag());
   			rfDto.setMemo(dtoList.get(i).getMemo());
   			rftypeList.add(rfDto);
   		}
   		return rftypeList;
   	}
   	
   	/**
   	 * 到底之后刷新监听
   	 */
   	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

   		@Override
   		public void onScrollStateChanged(AbsListView view, int scrollState) {
   			// A new page is asked for only when scrolling stops with the last row in view and the
   			// last response said more pages follow.
   			if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
   				if (isRefreshFoot == true) {
   					if (!isLast) {
   						executeGetPageSelectDataTask();
   						
   						
   					};
   				}
   			}
   		}

   		@Override
   		public void onScroll(AbsListView view, int firstVisibleItem,
   				int visibleItemCount, int totalItemCount) {
   			// Example: first visible row 10 and 8 rows visible out of 18 makes 18, so the bottom
   			// is reached; an empty list (0 + 0 == 0) also counts as the bottom.
   			if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
   				isRefreshFoot = true;
   			} else {
   				isRefreshFoot = false;
   			}
   		}
   	};
   	/**
   	 * 列表选中监听事件
   	 */
   	private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
   		@Override
   		public void onItemClick(AdapterView<?> parent, View view, int position,
   				long id) {
   			List<SpecialRestData> temp = null;
   			// The row list is read from the clicked list view's own adapter, chosen by the current
   			// tab.
   			if(mTypeTag == 1){
   				FavourableCashListAdapter adapter = (FavourableCashListAdapter) parent
						.getAdapter();
		     	 temp = adapter.getList();
			}else if(mTypeTag == 2){
				FavourableGreatNumListAdapter adapter = (FavourableGreatNumListAdapter) parent
						.getAdapter();
		     	 temp = adapter.getList();
			}

			if (temp != null) {
				// The click position indexes straight into the adapter's list.
				SpecialRestData item = temp.get(position);
				if (item != null) {
				    // 过滤掉无结果的那项
		        	if (!item.getRestId().equals("-1")) {
		        		// The restaurant detail screen gets the rest id as keyId and a two-item
		        		// content array holding the name and the picture URL, with request code
		        		// 336.
		        		Bundle bundle = new Bundle();
						bundle.putInt("fromPage", 336);
						bundle.putString("keyId", item.getRestId());
				        String[] content = new String[]{item.getRestName(), item.getRestPicUrl()};
				        bundle.putStringArray("content", content);
						// 转向餐厅详细页面
				        ActivityUtil.jump(FavourableActivity.this,
		    					RestaurantDetailActivity.class,
		    					336, bundle);
		        	}
				}
			}
   		}
   	};
   	


}
