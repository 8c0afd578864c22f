/*
 * Shows a restaurant's dishes page by page, with a strip of dish-type radio buttons and a header
 * with the restaurant's ratings. onCreate reads the restaurant and dish ids from the intent
 * extras, builds the views and starts the first load. Each successful load appends its page to the
 * adapter, builds the type strip from the first response and refreshes the header. The flags
 * isTaskSafe, isLast and isRefreshFoot and the counter pageNo are shared by the scroll listener,
 * the type selection and the load callbacks, and together they decide when the next page is
 * requested. When fromPage is 32 the option button opens a camera/album upload panel and the
 * picked image is forwarded to RestaurantSearchFoodActivity; otherwise the button opens
 * RestaurantDetailActivity.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.FoodListAdapter;
import com.fg114.main.app.data.RestaurantInfo;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.PageResInfoDTO;
import com.fg114.main.service.dto.ResFoodData;
import com.fg114.main.service.dto.ResFoodListDTO;
import com.fg114.main.service.dto.ResInfo3Data;
import com.fg114.main.service.task.GetPageResInfoDataTask;
import com.fg114.main.service.task.GetResFoodTaskByType;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ButtonPanelUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.LogUtils;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnitUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The title bar, the go-back and option buttons and the content area all come from
 * MainFrameActivity through getTvTitle, getBtnGoBack, getBtnOption and getMainLayout.
 */
public class RestaurantFoodActivity extends MainFrameActivity {
	private static final String TAG="RestaurantFoodActivity";
	/**
	 * Activity处理标记
	 */
	public static final int ACTIVITYFLAG = 0;

	/**
	 * Adapter处理标记
	 */
	public static final int ADAPTERFLAG = 1;
	
	/**
	 * 餐厅id
	 */
	private String restaurantId;
	/**
	 * 菜单id
	 */
	private String currentFoodId;
	
	/**
	 * Filled only when the keyId array has a third element. It becomes the title in updateFoodInfo
	 * and is passed to the detail and upload screens.
	 */
	private String restaurantName;
	
	/**
	 * 加载更多的page no
	 */
	private int pageNo = 1;
	
	private ListView lvFood;
	
	/**
	 * 餐厅信息
	 */
	private LinearLayout resInfoLayout;
	
	/**
	 * Every use in this class hides this layout: at the start of each load, in setView and on the
	 * upload path.
	 */
	private LinearLayout resInfoLoadingLayout;
	
	private TextView tvResName;
	
	private TextView tvOverallNum;

	private TextView tvTasteNum;

	private TextView tvEnvNum;

	private TextView tvServiceNum;
	
	private RatingBar rbOverallNum;
	
	/**
	 * 菜单数据集合
	 */
	private List<ResFoodData> mFoodList = new ArrayList<ResFoodData>();
	
	/**
	 * Filled from the first non-null response while it is still empty, so later pages never change
	 * it. updateFoodInfo clears it so that the next response fills it again.
	 */
	private List<CommonTypeDTO> mTypeNames = new ArrayList<CommonTypeDTO>();
	
	private Button btnViewInfo;
	
	/**
	 * 菜单适配器
	 */
	private FoodListAdapter adapter;
	
	private String title;
	/**
	 * 来源页面
	 */
	private int fromPage;
	/**
	 * 左侧返回按钮的文字
	 */
	private String leftGoBackBtn;
	
	/**
	 * Holds the most recent load. Its dto is read in the success callback, and resetTask cancels
	 * it.
	 */
	private GetResFoodTaskByType getResFoodTask;
	private GetPageResInfoDataTask getPageResInfoDataTask;
	
	/**
	 * context view
	 */
	private View contextView;
	
	private LayoutInflater mInflater;
	
	
    private HorizontalScrollView mScrollTop;
    private RadioGroup mRadioType;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    /**
     * Maps a button's visible text to its type DTO, so a checked button can be turned back into a
     * type uuid. If two types share a name, the later one wins.
     */
    private HashMap<String, CommonTypeDTO> mMaps;
    /**
     * The type currently selected. While it is null, the request sends an empty type id. After the
     * first response it is set to the first type.
     */
    private CommonTypeDTO mTypeName;
    /**
     * When this equals ADAPTERFLAG, the upload bundle carries the adapter's selected dish id and
     * name. Otherwise it carries "0" and an empty name.
     */
    public int mFlag;
    
    /**
     * Button padding in dip. createButton converts it to pixels for each button.
     */
    private int vPadding = 3;
    private int hPadding = 8;
    
    /**
     * 标志是这个点击radiobutton是不是用户点的
     * true：用户
     * false：代码跳转
     */
    private boolean isUserCheck = true;
    
    /**
     * 任务保护锁
     */
    private boolean isTaskSafe = true;
    /**
     * True when the last page loaded was the final one. It is also set to true before a fresh load
     * so that executeGetResFoodTask does not advance pageNo. Example: after page 1 comes back with
     * isLastTag false, this becomes false and the next call asks for page 2.
     */
    private boolean isLast     = true;
    /**
     * Set by onScroll while the last row of the list is on screen. Read when scrolling stops to
     * decide whether to load more.
     */
    private boolean isRefreshFoot = false;
    
    /**
     * Used only to log changes of the first visible row.
     */
    private int firstVisibleIndex = 0;
    
    /**
     * Taken from the SessionManager cache. The first response of each load sequence overwrites its
     * name and overall rating.
     */
    private ResInfo3Data restaurantInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setActivityId(326);
		// 得到跳转过来传递的id值-------------forward in
		Bundle bundle = getIntent().getExtras();
		fromPage = bundle.getInt("fromPage");
		title = bundle.getString("title");
		leftGoBackBtn = bundle.getString("leftGoBackBtn");
		String[] idArray = bundle.getStringArray("keyId");
		// keyId must hold at least the restaurant id and the dish id. An optional third element is
		// the restaurant name.
		restaurantId = idArray[0];
		currentFoodId = idArray[1];
		if (idArray.length > 2) 
		{
			restaurantName = idArray[2];
		}
		
        restaurantInfo = SessionManager.getInstance().getRestaurantInfo(this, restaurantId);

		// 先给result赋值
		this.setResult(fromPage);
			
		// 判断页面加载时的网络情况
		boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
		// Without a network the error screen is opened, but setup still continues and the first
		// load is still started.
		if (!isNetAvailable) {
			Bundle bund = new Bundle();
			bund.putString("content", getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(RestaurantFoodActivity.this,ShowErrorActivity.class,412, bund);
		}
		// 初始化界面并加载数据
		initComponent();
		// The first load uses pageNo 1 with isLast true, so the page number is not advanced.
		executeGetResFoodTask();
	}

	/**
	 * 页面返回
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The tracked page path contains the restaurant id.
		TraceManager.getInstance().enterPage("/shop/"+restaurantId+"/dish");
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	public void finish() 
	{
		super.finish();
		// Cancels any pending load and recycles the list's images once the screen is closing.
		resetTask();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) 
	{
		// 从相册或拍照返回
		if (requestCode == ButtonPanelUtil.REQUEST_CAMERA 
				|| requestCode == ButtonPanelUtil.REQUEST_ALBUM)
		{
			String path = null;
			// Prefers the Uri returned in the result, as an album pick gives. Falls back to the
			// Uri saved from the upload panel, as the camera result may carry no data.
			if (data != null && data.getData() != null)
			{
				path = parseImgPath(data.getData());
			} 
			else if (takePhotoUri != null)
			{
				path = parseImgPath(takePhotoUri);
			}
			try 
			{
				// An empty path only shows a toast and returns, and takePhotoUri is kept.
				if (CheckUtil.isEmpty(path)) 
				{
					//没有返回任何图片
					DialogUtil.showToast(this, "没有选择任何图片");
					return;
				}
				File file = new File(path);
				// A zero-length file means no photo was written. The camera's MediaStore entry is
				// deleted and no navigation happens. An exception in this block is only printed,
				// and the flow then goes on to navigation.
				if (file.length() == 0)
				{
					if (takePhotoUri != null) 
					{
						getContentResolver().delete(takePhotoUri, null, null);
					}
					return;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			
			// The next screen gets the restaurant id and name in keyId. The image path and the
			// source activity id travel through static fields on Settings instead of the bundle.
			Bundle bundle = new Bundle();
			bundle.putInt("fromPage", 326);
			String[] idArray = new String[2];
			idArray[0] = restaurantId;
			idArray[1] = restaurantName;
			bundle.putStringArray("keyId", idArray);
			Settings.uploadPictureUri = path;
			Settings.uploadPictureOrignalActivityId = 326;
			bundle.putString("currentFoodId", mFlag == ADAPTERFLAG ? adapter.getSelectedId() : "0");
			bundle.putString("currentFoodName", mFlag == ADAPTERFLAG ? adapter.getSelectName() : "");
			ActivityUtil.jump(RestaurantFoodActivity.this, RestaurantSearchFoodActivity.class, 326, bundle);
			// Cleared so that a later album pick cannot fall back to an old camera Uri.
			takePhotoUri = null;
		}
		else if (resultCode == 331) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				updateFoodInfo(bundle);
			}
		}
		else 
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Expects the same keyId layout as onCreate. It resets paging and the type state and then
	 * starts a fresh load, so the header and the type strip are rebuilt from the first response.
	 */
	private void updateFoodInfo(Bundle bundle) {
		if (bundle != null) {
			String[] idArray = bundle.getStringArray("keyId");
			restaurantId = idArray[0];
			currentFoodId = idArray[1];
			if (idArray.length > 2) {
				restaurantName = idArray[2];
			}
			restaurantInfo = SessionManager.getInstance().getRestaurantInfo(this, restaurantId);
			getTvTitle().setText(restaurantName);
			// Clears the adapter and reopens the task lock before the new first page is requested.
			resetTask();
			pageNo = 1;
	        isLast = true;
			// The dish may be of another restaurant: its types and name come from this first response.
			mTypeNames.clear();
			mTypeName = null;
			// Makes the next success callback copy the name and overall rating into restaurantInfo
			// again.
			isFirst = true;
	        
	        executeGetResFoodTask();
		}
	}
	
	/** 回收bitmap资源 */
	private void recycle() 
	{
		// Recycles the bitmap of each MyImageView the adapter tracked and empties that list. It
		// runs before each page is added and on every reset.
		if (adapter != null)
		{
            Iterator<MyImageView> iterator = adapter.viewList.iterator();
            while (iterator.hasNext())
            {
            	iterator.next().recycle(true);
            }
            adapter.viewList.clear();
            System.gc();
        }
	}
	
	/**
	 * 从相册获取图片后，要通过这个方法获取他的真实路径
	 * 
	 * @param contentUri
	 * @return
	 */
	private String parseImgPath(Uri contentUri) 
	{
		// Queries all columns and reads the MediaStore DATA column of the first row. Returns null
		// when the Uri is null, the cursor is null or the cursor has no rows.
		String[] proj = { MediaStore.Images.Media.DATA };
		String imgPath = null;
		if (contentUri != null)
		{
			ContentResolver resolver = getContentResolver();
			Cursor cursor = resolver.query(contentUri, null, null, null, null);
			if (cursor != null) 
			{
				if (cursor.moveToFirst()) 
				{
					int iid = cursor.getColumnIndex(proj[0]);
					imgPath = cursor.getString(iid);
				}
				cursor.close();
			}
		}
		return imgPath;
	}
	
	/**
	 * 重置Task
	 */
	private void resetTask()
	{
		// If a load was ever started, this cancels it, empties the adapter and reattaches it, and
		// sets isTaskSafe back to true so the next executeGetResFoodTask call is not blocked by
		// the cancelled load.
		recycle();
		if (getResFoodTask != null) 
		{
			getResFoodTask.cancel(true);
			adapter.setList(null, false);
			lvFood.setAdapter(adapter);
			isTaskSafe = true;
		}
		System.gc();
	}
	
	/**
	 * Inflates restaurant_menu, finds its views, wires the listeners and adds the content to the
	 * main layout. This has to run before any load, because the load callbacks use the adapter and
	 * these views.
	 */
	private void initComponent() 
	{
		// Activity TITLE
		getTvTitle().setText("餐厅菜单");
		getBtnGoBack().setText(leftGoBackBtn);
		getBtnOption().setText(R.string.text_title_restaurant_detail);
		
		mInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contextView = mInflater.inflate(R.layout.restaurant_menu, null);
		
		mScrollTop = (HorizontalScrollView) contextView.findViewById(R.id.top_list_hsvTop_foodtype);
		mRadioType = (RadioGroup) contextView.findViewById(R.id.top_list_rgType_foodtype);
		mLeftImage = (ImageView) contextView.findViewById(R.id.top_list_ivLeft_foodtype);
		mRightImage = (ImageView) contextView.findViewById(R.id.top_list_ivRight_foodtype);
		
		lvFood = (ListView)contextView.findViewById(R.id.restaurant_menu_lvFoodList);
		
		resInfoLayout = (LinearLayout)contextView.findViewById(R.id.restaurant_menu_resInfoLayout);
		resInfoLoadingLayout = (LinearLayout)contextView.findViewById(R.id.restaurant_menu_resInfoLoadingLayout);
		tvResName = (TextView)contextView.findViewById(R.id.restaurant_menu_tvResName);
		tvOverallNum = (TextView)contextView.findViewById(R.id.restaurant_menu_tvOverallNum);
		tvTasteNum = (TextView)contextView.findViewById(R.id.restaurant_menu_tvTasteNum);
		tvEnvNum = (TextView)contextView.findViewById(R.id.restaurant_menu_tvEnvNum);
		tvServiceNum = (TextView)contextView.findViewById(R.id.restaurant_menu_tvServiceNum);
		rbOverallNum = (RatingBar)contextView.findViewById(R.id.restaurant_menu_rbStar);
		btnViewInfo = (Button)contextView.findViewById(R.id.detail_res_btnResInfoMore);
		resInfoLayout.setVisibility(View.GONE);
		// A user's pick looks up the type by the button's text, resets paging and the list, and
		// reloads. The programmatic check from setTypeScrollView is skipped through isUserCheck.
		mRadioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if (checkedId != -1) 
				{
					try 
					{
						// The flag is used up once. setTypeScrollView clears it just before
						// checking the first button, and this branch sets it back so that later
						// user taps reload.
						if (!isUserCheck) 
						{
							isUserCheck = true;
							return;
						}
						else 
						{
							RadioButton btnType = (RadioButton) mRadioType.findViewById(checkedId);
							String typeName = (String) btnType.getText();
							mTypeName = mMaps.get(typeName);

							pageNo = 1;
					        isLast = true;
					        // Starts a fresh list. resetTask then empties the adapter so the new
					        // type's first page replaces the old rows.
					        mFoodList = new ArrayList<ResFoodData>();
					        resetTask();
					        executeGetResFoodTask();  
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		});
		
		// On each move, the edge arrows are switched: the left one turns deep at scroll position
		// 0, and the right one turns deep when the scroll position plus the view width equals the
		// radio group's width. Returning false lets the scroll view still handle the touch.
		mScrollTop.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() != MotionEvent.ACTION_UP)
				{
					if (event.getAction() == MotionEvent.ACTION_MOVE)
	                {
						if (mScrollTop.getScrollX() == 0) 
						{
							mLeftImage.setImageResource(R.drawable.left_deep);
						}
						else
						{
							mLeftImage.setImageResource(R.drawable.left_light);
						}
						
						//滚动位置加ScrollView宽度等于分类栏宽度时，已滚到最右
	                    if (mScrollTop.getScrollX() + mScrollTop.getWidth() == mRadioType.getWidth())
	                    {
	                    	mRightImage.setImageResource(R.drawable.right_deep);
	                    }
	                    else
	                    {
	                    	mRightImage.setImageResource(R.drawable.right_light);
	                    }
	                }
				}
				return false;
			}
		});
		
        // Opened from page 32, the option button becomes "add dish" and the ratings header stays
        // hidden.
        if (fromPage == 32) 
        {
        	getBtnOption().setVisibility(View.VISIBLE);
        	getBtnOption().setText("添加菜品");
        	resInfoLayout.setVisibility(View.GONE);
			resInfoLoadingLayout.setVisibility(View.GONE);
			
			getBtnOption().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
				    // The upload panel opens only when ActivityUtil.checkMysoftStage passes. mFlag
				    // is set so the upload carries no selected dish.
				    if (ActivityUtil.checkMysoftStage(RestaurantFoodActivity.this)) 
					{
					    mFlag = ACTIVITYFLAG;
					    ButtonPanelUtil pan = new ButtonPanelUtil();
					    pan.showUploadPanel(v, RestaurantFoodActivity.this, null);
					    // Keeps the camera Uri for onActivityResult, which uses it when the result
					    // has no data.
					    pan.setOnGetUriListener(new ButtonPanelUtil.OnGetUriListener()
					    {
							@Override
							public void onGetUri(Uri uri) 
							{
								takePhotoUri = uri;
							}
					    });
				    }
    			}
			});
        } 
        else
        {
        	// From any other page, the option button opens the restaurant detail with the same
        	// bundle that the header and btnViewInfo use.
        	getBtnOption().setVisibility(View.VISIBLE);
			getBtnOption().setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					Bundle bundle = new Bundle();
					bundle.putInt("fromPage", 326);
					bundle.putString("keyId", restaurantId);
					bundle.putString("leftGoBackBtn", getString(R.string.text_button_back));
					String[] nameAndLogoUrl = {restaurantName, ""};
					bundle.putStringArray("content", nameAndLogoUrl);
					ActivityUtil.jump(RestaurantFoodActivity.this, RestaurantDetailActivity.class, 326,bundle);
				}
			});
        }
        
		//菜单列表
		adapter = new FoodListAdapter(RestaurantFoodActivity.this);
		// The adapter starts empty. Pages are appended by the load callback.
		adapter.setList(null, false);
		lvFood.setAdapter(adapter);
		// Tapping the selected dish sets the selection to "-2", and tapping any other dish selects
		// it. If the first visible row is partly scrolled off the top and taller than the tapped
		// row, the list is then moved to the row before the tapped one.
		lvFood.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				List<ResFoodData> list = ((FoodListAdapter) parent.getAdapter()).getList();
				if (list != null) 
				{
					ResFoodData data = list.get(position);
					if (data.getUuid() != null) 
					{
						if (data.getUuid() == ((FoodListAdapter) parent.getAdapter()).getSelectedId()) 
						{
							((FoodListAdapter) parent.getAdapter()).setSelectedId("-2");
						}
						else
						{
							((FoodListAdapter) parent.getAdapter()).setSelectedId(data.getUuid());
						}
						
			            View v = lvFood.getChildAt(0);
			            // top is negative when the first visible row is partly above the list's
			            // top edge.
			            int top = (v == null) ? 0 : v.getTop();
			            int itemHeight = v.getHeight();
			            // Example: the first row has top -40 and height 300, and the tapped row is
			            // 120 high, so setSelection(position - 1) runs.
			            if (top < 0 && itemHeight > view.getHeight()) 
			            {
			            	lvFood.setSelection(position-1);
			            	return;
						}
			            
					}
				}
			}
		});
		
		// The next page is requested only when scrolling stops while the last row is visible and
		// isLast is false.
		lvFood.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
				{
					if (isRefreshFoot && !isLast)
					{
						executeGetResFoodTask();
					}
				} 
			}

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
				if (firstVisibleItem != firstVisibleIndex) 
				{
					LogUtils.logD("First Visible : " + String.valueOf(firstVisibleItem));
				}
				
				firstVisibleIndex = firstVisibleItem;
				// Example: first visible row 5 plus 5 visible rows equals a total of 10, so the
				// list is at its bottom.
				if (firstVisibleItem+visibleItemCount==totalItemCount) 
				{
					isRefreshFoot = true;
				} 
				else 
				{
					isRefreshFoot = false;
				}
			}
			
		});
		
		// Tapping the header opens the restaurant detail, the same as btnViewInfo.
		resInfoLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putInt("fromPage", 326);
				bundle.putString("keyId", restaurantId);
				bundle.putString("leftGoBackBtn", getString(R.string.text_button_back));
				String[] nameAndLogoUrl = {restaurantName, ""};
				bundle.putStringArray("content", nameAndLogoUrl);
				ActivityUtil.jump(RestaurantFoodActivity.this, RestaurantDetailActivity.class, 326,bundle);
				
			}
		});
		
		// Adds the inflated content to fill the frame's main area.
		getMainLayout().addView(contextView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	/**
	 * 设置数据
	 */
	private void setView()
	{
		// Hides the header for page 32 and shows it otherwise. It then fills the header from
		// restaurantInfo when that is available.
		if (fromPage == 32) 
		{
			resInfoLayout.setVisibility(View.GONE);
		}
		else 
		{
			resInfoLayout.setVisibility(View.VISIBLE);
		}
		resInfoLoadingLayout.setVisibility(View.GONE);
		
		if (restaurantInfo != null) 
		{
			tvResName.setText(restaurantInfo.getName());
			// The overall number is cast to float for the RatingBar, and the same value is shown
			// as text.
			float rate = (float)restaurantInfo.getOverallNum();
			rbOverallNum.setRating(rate);
			tvOverallNum.setText(String.valueOf(rate));
			tvTasteNum.setText(String.valueOf(restaurantInfo.getTasteNum()));
			tvEnvNum.setText(String.valueOf(restaurantInfo.getEnvNum()));
			tvServiceNum.setText(String.valueOf(restaurantInfo.getServiceNum()));
			btnViewInfo.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Bundle bundle = new Bundle();
					bundle.putInt("fromPage", 326);
					bundle.putString("keyId", restaurantId);
					bundle.putString("leftGoBackBtn", getString(R.string.text_button_back));
					String[] nameAndLogoUrl = {restaurantName, ""};
					bundle.putStringArray("content", nameAndLogoUrl);
					ActivityUtil.jump(RestaurantFoodActivity.this, RestaurantDetailActivity.class, 326,bundle);
				}
			});
		}
	}
	
	/**
	 * 根据不同的type加载不同数据菜品
	 */
	private void executeGetResFoodTask() 
	{
		// The isTaskSafe lock lets only one load run at a time. pageNo advances only when the
		// previous page was not the last. Example: with pageNo 1 and isLast false, page 2 is
		// requested. With no type selected, the type id is empty.
		resInfoLoadingLayout.setVisibility(View.GONE);
		if (isTaskSafe) 
		{
			if (!isLast) 
			{
				pageNo++;
			}
			isTaskSafe = false;
			getResFoodTask = new GetResFoodTaskByType(null, this, restaurantId, currentFoodId, null, mTypeName == null ? "":mTypeName.getUuid(), pageNo);
			// The first Runnable handles success and the second handles failure. Both reopen the
			// lock.
			getResFoodTask.execute(new Runnable()
			{
				@Override
				public void run() 
				{
					ResFoodListDTO dto = getResFoodTask.dto;
					if (dto != null) 
					{
						// An empty page counts as the last one, whatever the page info says.
						if (dto.getList().size() == 0)
						{
							isLast = true;
						}
						else
						{
							isLast = dto.getPgInfo().isLastTag();
						}
						
						// Types are taken only while the list is still empty, which means from the
						// first response of a load sequence.
						if (mTypeNames.size() == 0)
						{
							mTypeNames.addAll(dto.getTypeList());
						}
						
						// The previous views' bitmaps are recycled before the new page is
						// appended.
						recycle();
						mFoodList =	dto.getList();
						// Appends the page rather than replacing it, and passes isLast to the
						// adapter.
						adapter.addList(mFoodList, isLast);
						// After each page, the first dish in the adapter's whole list becomes the
						// selection.
						adapter.setSelectedId(adapter.getList().get(0).getUuid());
						setTypeList();
						
						// Only the first response copies the name and overall rating into
						// restaurantInfo. setView then shows them.
						if (isFirst) 
						{
							restaurantInfo.setName(dto.getRestName());
							restaurantInfo.setOverallNum(dto.getOverallNum());
							isFirst =false;
						}
						
						setView();
					}
					isTaskSafe = true;
				}
			},
			new Runnable()
			{
				@Override
				public void run() {
					// On failure only the lock is reopened. The list and the paging flags stay as
					// they were.
					isTaskSafe = true;
				}
			});
		}
	}
	
	/**
	 * 是否是第一次加载
	 */
	private boolean isFirst = true;
	
	/**
	 * type的内容
	 */
	public void setTypeList()
	{
		// Acts only when no type is selected yet. The first type becomes current and the strip is
		// built, so later pages leave the strip alone. With no types, nothing is built.
		if (mTypeName == null)
		{
			if (mTypeNames.size() > 0) 
			{
				mTypeName = mTypeNames.get(0);
				setTypeScrollView();
			}
		}
	}
	
	/**
	 * 适应radio的方式，给scrollview添加一个type
	 * RG可以动态的添加button
	 */
	private void setTypeScrollView()
	{
		// Rebuilds the name map and the buttons from mTypeNames, in list order, with 2 dip side
		// margins.
		mMaps = new HashMap<String, CommonTypeDTO>();
		mRadioType.setVisibility(View.VISIBLE);
		mRadioType.removeAllViews();
		
		for (CommonTypeDTO name : mTypeNames) 
		{
			RadioButton btnType = createButton(name.getName());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
            lp.setMargins(UnitUtil.dip2px(2.0F), UnitUtil.dip2px(0.0F), UnitUtil.dip2px(2.0F), UnitUtil.dip2px(0.0F));
            mRadioType.addView(btnType, lp);
            mMaps.put(name.getName(), name);
		}
		// Cleared just before the first button is checked, so the listener ignores this
		// programmatic check and does not start another load.
		isUserCheck = false;
		//默认选中首个分类
		((RadioButton)(mRadioType.getChildAt(0))).setChecked(true);
	}
	
	/**
	 * 生成RadioButton
	 * @return
	 */
	private RadioButton createButton(String text) 
	{
		// Inflates the radio_button layout and sets the text at 16 dip, a color state list and
		// padding converted from hPadding and vPadding.
		RadioButton rbType = (RadioButton) View.inflate(this, R.layout.radio_button, null);
		rbType.setText(text);
		rbType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rbType.setTextColor(this.getResources().getColorStateList(R.drawable.take_away_menu_list_type_button_text_color));
        rbType.setPadding(UnitUtil.dip2px(hPadding), UnitUtil.dip2px(vPadding),
                         UnitUtil.dip2px(hPadding),UnitUtil.dip2px(vPadding));
		
		return rbType;
		
	}
	
	/**
	 * Copies the fields of the DTO's ResInfo into a new RestaurantInfo, one by one. The timestamp
	 * is taken from the DTO itself.
	 */
	private RestaurantInfo setInfo(PageResInfoDTO dto) 
	{
		RestaurantInfo restInfo = new RestaurantInfo();
		restInfo.setId(dto.getResInfo().getUuid());
		restInfo.setName(dto.getResInfo().getName());
		restInfo.setAddress(dto.getResInfo().getAddress());
		restInfo.setAvgPrice(dto.getResInfo().getAvgPrice());
		restInfo.setCanBookingTag(dto.getResInfo().isCanBookingTag());
		restInfo.setConsumeType(dto.getResInfo().getConsumeType());
		restInfo.setEnvNum(dto.getResInfo().getEnvNum());
		restInfo.setFriendImpress(dto.getResInfo().getFriendImpress());
		restInfo.setHaveDayDayDiscountTag(dto.getResInfo().isHaveDayDayDiscountTag());
		restInfo.setMenuTypeInfo(dto.getResInfo().getMenuTypeInfo());
		restInfo.setOverallNum(dto.getResInfo().getOverallNum());
		restInfo.setParkingIntro(dto.getResInfo().getParkingIntro());
		restInfo.setParkingPicUrl(dto.getResInfo().getParkingPicUrl());
		restInfo.setRecentBillNum(dto.getResInfo().getRecentBillNum());
		restInfo.setResPicUrl(dto.getResInfo().getResPicUrl());
		restInfo.setServiceNum(dto.getResInfo().getServiceNum());
		restInfo.setSpecialFoodList(dto.getResInfo().getSpecialFoodList());
		restInfo.setTasteNum(dto.getResInfo().getTasteNum());
		restInfo.setTotalSpecialFoodNum(dto.getResInfo().getTotalSpecialFoodNum());
		restInfo.setTrafficLine(dto.getResInfo().getTrafficLine());
		restInfo.setBusInfo(dto.getResInfo().getBusInfo());
		restInfo.setLongitude(dto.getResInfo().getLongitude());
		restInfo.setLatitude(dto.getResInfo().getLatitude());
		restInfo.setXjqDetail(dto.getResInfo().getXjqDetail());
		restInfo.setYdzkDetail(dto.getResInfo().getYdzkDetail());
		restInfo.setCxDetail(dto.getResInfo().getCxDetail());
		restInfo.setTimestamp(dto.getTimestamp());
		// The last update time is the local clock, in milliseconds, at the moment of the copy.
		restInfo.setLastUpdateTime(new Date().getTime());
		restInfo.setResLink(dto.getResInfo().getLinkUrl());
		restInfo.setTel(dto.getResInfo().getTel());
		restInfo.setDiscountName(dto.getResInfo().getDiscountName());
		
		restInfo.setCityId(dto.getResInfo().getCityId());
		restInfo.setRegionId(dto.getResInfo().getRegionId());
		restInfo.setRegionName(dto.getResInfo().getRegionName());
		restInfo.setDistrictId(dto.getResInfo().getDistrictId());
		restInfo.setDistrictName(dto.getResInfo().getDistrictName());
		restInfo.setMainMenuId(dto.getResInfo().getMainMenuId());
		restInfo.setMainMenuName(dto.getResInfo().getMainMenuName());
		
		return restInfo;
	}
}
