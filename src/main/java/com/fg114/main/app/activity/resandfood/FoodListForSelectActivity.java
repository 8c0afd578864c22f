/*
 * Lets the user pick dishes from one restaurant's menu and stores the picks in SessionManager
 * under that restaurant's id. On create it reads the restaurant id and any already-selected dish
 * ids, builds the screen, and starts GetFoodListForSelectTask. The task's callbacks feed loadData,
 * which builds a strip of category radio buttons and a flat dish list. The list scroll and the
 * radio strip drive each other, with setByCode stopping one change from bouncing back. Checked
 * dishes collect in selectList, which drives the count, the total, save() and the unsaved-changes
 * prompt in finish().
 */
package com.fg114.main.app.activity.resandfood;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.FoodForSelectAdapter;
import com.fg114.main.service.dto.FoodListForSelectData;
import com.fg114.main.service.dto.FoodSubListForSelectData;
import com.fg114.main.service.task.GetFoodListForSelectTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnitUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 菜单选择页面
 * 
 */
public class FoodListForSelectActivity extends MainFrameActivity {
	private static final String TAG = "MyHospitalSelectActivitySanofi";

	/** 加载中提示 */
	private ViewGroup vgLoading;
	
	private TextView tvEmpty;

	private LayoutInflater mInflater;
	/** 菜的列表 */
	private ListView lvMain;
	private LinearLayout vgType;
	private RadioGroup rgType;
	private HorizontalScrollView hsvType;
	private FoodForSelectAdapter adapter;
	private TextView tvNum;// 菜的数量
	private TextView tvSumPrice;// 总价格
	private Button btSave;
	private ImageView ivLeftArrow;
	private ImageView ivRightArrow;
	// 页面布局
	private View contextView;
	// 已选择的菜
	private List<FoodSubListForSelectData> selectList = new ArrayList<FoodSubListForSelectData>();
	// 来源页面
	private int fromPage;
	private boolean isChanged;// 是否有改动
	private String resId = "";// 餐馆ID
	private String selectedIds = "";// 已经选中的菜的uuid串，逗号分隔
	/**
	 * Keyed by category uuid and filled in setTypeList, so onScroll can find the button for the
	 * category of the first visible dish.
	 */
	private HashMap<String, RadioButton> radioMap = new HashMap<String, RadioButton>();

	private GetFoodListForSelectTask task;
	// 由代码触发的选中或滚动，不再联动
	private boolean setByCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(340);
		Bundle bundle = getIntent().getExtras();
		// The caller must pass extras, because bundle is used without a null check; a missing
		// fromPage reads as 0.
		fromPage = bundle.getInt("fromPage");
		if (bundle.containsKey("restId"))
			resId = bundle.getString("restId");
		
		if (bundle.containsKey(Settings.BUNDLE_SELECTED_IDS))
			selectedIds = bundle.getString(Settings.BUNDLE_SELECTED_IDS);
		// The result code is always the caller's page value, whichever way the page closes.
		setResult(fromPage); // 默认回传点

		boolean isNetAvailable = ActivityUtil
				.isNetWorkAvailable(getApplicationContext());

		// 如果无网络连接，则去无网络页面
		if (!isNetAvailable) {
			Bundle bund = new Bundle();
			bund.putString("content", getString(R.string.text_info_net_unavailable));
			ActivityUtil.jump(this, ShowErrorActivity.class, 340, bund);
		}
		
		// initComponent must run first, because updateSumInfo writes to tvNum and the task
		// callbacks use the adapter and views it creates.
		initComponent();
		updateSumInfo();
		executeTask();
	}

	//按后退时的处理
	@Override
	public void finish() {
		// The prompt appears only if the user touched a checkbox and something is still selected.
		// If every pick was unchecked, the page closes without saving.
		if (isChanged && selectList != null && selectList.size() > 0) {
			DialogUtil.showAlert(this, true, "保存", "已选择的菜单还没有保存，是否保存？", "保存",
					"不保存", new DialogInterface.OnClickListener[] {
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// selectList is non-empty here, so save() stores it in
									// SessionManager rather than showing its empty-selection
									// alert.
									save();
									DialogUtil.showToast(FoodListForSelectActivity.this, "菜单已保存!");
									// 按后退时回传数据给前一个页面
									FoodListForSelectActivity.super.finish();
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// 按后退时回传数据给前一个页面
									FoodListForSelectActivity.super.finish();
								}
							} });
		} else {
			super.finish();
		}
	}
	
	/**
	 * 初始化组件等
	 */
	private void initComponent() {
		getTvTitle().setText("菜单列表");
		getBtnGoBack().setText("取消");
		getBtnOption().setVisibility(View.INVISIBLE);


		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		contextView = mInflater.inflate(R.layout.food_list_for_select, null);

		ivLeftArrow = (ImageView)contextView.findViewById(R.id.food_list_for_select_ivArrowLeft);
		ivRightArrow = (ImageView)contextView.findViewById(R.id.food_list_for_select_ivArrowRight);
		rgType = (RadioGroup)contextView.findViewById(R.id.food_list_for_select_rgType);
		hsvType = (HorizontalScrollView)contextView.findViewById(R.id.food_list_for_select_hsvType);
		lvMain = (ListView) contextView.findViewById(R.id.food_list_for_select_lvMain);
		vgType = (LinearLayout) contextView.findViewById(R.id.food_list_for_select_vgType);
		tvEmpty = (TextView) contextView.findViewById(R.id.food_list_for_select_tvEmpty);
		vgLoading = (ViewGroup) contextView.findViewById(R.id.food_list_for_select_vgLoading);
		tvNum = (TextView)contextView.findViewById(R.id.food_list_for_select_tvNum);
		tvSumPrice = (TextView)contextView.findViewById(R.id.food_list_for_select_tvSumPrice);
		btSave = (Button)contextView.findViewById(R.id.food_list_for_select_btSave);
		
		tvEmpty.setVisibility(View.INVISIBLE);
		vgLoading.setVisibility(View.VISIBLE);
		lvMain.setVisibility(View.GONE);

		// Each checkbox change marks the page as changed, adds the dish if it is not already
		// present or removes it, then redraws the totals.
		adapter = new FoodForSelectAdapter(this, new FoodForSelectAdapter.SelectionChangedListener(){

			@Override
			public void onChanged(FoodSubListForSelectData item,
					boolean checked) {
				isChanged = true;
				if(checked && !selectList.contains(item)){
					selectList.add(item);
				}else if(!checked){
					selectList.remove(item);
				}
				updateSumInfo();
			}

			@Override
			public void onClickFoodDetail(FoodSubListForSelectData food) {
			}
			
		});
		lvMain.setAdapter(adapter);
		
		lvMain.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// When the first visible dish belongs to a category other than the checked one, the
			// strip scrolls so that category's button is fully visible, and then the button is
			// checked. If setByCode is set, the flag is cleared and the update is skipped. That
			// case is the scroll caused by a radio click's setSelection.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//随滑动菜单列表自动滚动类型列表
				if(setByCode){
					setByCode = false;
				}else{
					try{
						List<FoodSubListForSelectData> list = ((FoodForSelectAdapter)view.getAdapter()).getList();
						if(list.size() >= 1){
							FoodSubListForSelectData data = list.get(firstVisibleItem);
							RadioButton btnTypeChecked = (RadioButton) rgType.findViewById(rgType.getCheckedRadioButtonId());
							if(btnTypeChecked != null){
								String checkdUuid = (String)btnTypeChecked.getTag();
								if(!TextUtils.isEmpty(checkdUuid)){
									if(!data.getTypeId().equals(checkdUuid)){
										RadioButton btnTypeCurrent = radioMap.get(data.getTypeId());
										if(btnTypeCurrent != null){
											// Example, button hidden on the left: scrollX 300 and
											// button left 250 give a scroll of -50. Example,
											// button hidden on the right: right 700, scrollX 300
											// and width 320 give 400, which is more than 320, so
											// the strip scrolls 80.
											if(btnTypeCurrent.getLeft() < hsvType.getScrollX()){
												int dist = hsvType.getScrollX() - btnTypeCurrent.getLeft();
												hsvType.smoothScrollBy(-dist,0);
											}else{
												int distBetween = btnTypeCurrent.getRight() - hsvType.getScrollX();
												if(distBetween > hsvType.getWidth()){
													int dist = distBetween - hsvType.getWidth();
													hsvType.smoothScrollBy(dist,0);
												}
											}
											// Set before setChecked so onCheckedChanged clears the
											// flag instead of moving the list back to the top of
											// that category.
											setByCode = true;
											btnTypeCurrent.setChecked(true);
										}
									}
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}});
		// 类型列表停止滚动后更新左右箭头
		hsvType.setOnTouchListener(new View.OnTouchListener() {
			// Allows only one polling thread at a time. It is volatile because the thread clears
			// it in finally while touches read it on the UI thread.
			volatile boolean isDetecting = false;
			Runnable run = new Runnable() {
				int x = -1;

				@Override
				public void run() {
					try {
						// Reads scrollX every 50 ms until two readings match, which means
						// scrolling has stopped. x starts at -1 and keeps its value across runs,
						// because the same Runnable is reused.
						while (true) {
							SystemClock.sleep(50);
							if (this.x == hsvType.getScrollX()) {
								break;
							} else {
								this.x = hsvType.getScrollX();
							}
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
	                        	// A 5 px tolerance decides the arrow images. Example: with rgType
	                        	// width 800 and strip width 320, scrollX 476 gives 796, which is
	                        	// at least 795, so the right arrow shows the light image.
	                        	if(hsvType.getScrollX() <= 5){
	                        		ivLeftArrow.setBackgroundResource(R.drawable.left_light);
	                        	}else{
	                        		ivLeftArrow.setBackgroundResource(R.drawable.left_deep);
	                        	}
	                        	if(hsvType.getScrollX() + hsvType.getWidth() >= rgType.getWidth() - 5){
	                        		ivRightArrow.setBackgroundResource(R.drawable.right_light);
	                        	}else{
	                        		ivRightArrow.setBackgroundResource(R.drawable.right_deep);
	                        	}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						isDetecting = false;
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isDetecting) {
					isDetecting = true;
					new Thread(this.run).start();
				}
				// Returning false leaves the touch to the HorizontalScrollView, so it still
				// scrolls.
				return false;
			}
			
		});
		rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A user's click moves the list to that category's first dish. setByCode is set
				// first so the onScroll that follows does not re-check a button.
				if(setByCode){
					setByCode = false;
				}else{
					int id = group.getCheckedRadioButtonId();
					if(id != -1){
						View checkedButton = group.findViewById(id);
						setByCode = true;
						lvMain.setSelection(findListPositionByTypeId((String) checkedButton.getTag()));
					}
				}
			}
		});
		btSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				save();
			}
		});
		setBtnCallGone();
		// 填充主内容区
		getMainLayout().addView(contextView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
	}
	
	/**
	 * Returns the index of the first dish whose typeId matches. An unknown id, or no adapter list,
	 * gives 0, the top of the list.
	 */
	private int findListPositionByTypeId(String typeId){
		int position = 0;
		if(adapter != null && adapter.getList() != null){
			List<FoodSubListForSelectData> list = adapter.getList();
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getTypeId().equals(typeId)){
					position = i;
					break;
				}
			}
		}
		return position;
	}
	
	/**
	 * 提交任务获取网络数据
	 */
	private void executeTask() {
		// The first Runnable handles success and the second handles failure. Both hide the loading
		// view and call loadData, passing null when there is nothing to show.
		task = new GetFoodListForSelectTask(null, this, resId);
		task.execute(new Runnable[] { new Runnable() {
			@Override
			public void run() {
				// 请求成功
				vgLoading.setVisibility(View.GONE);
				if (task.dto == null || task.dto.getList() == null
						|| task.dto.getList().size() == 0) {
					tvEmpty.setVisibility(View.VISIBLE);
					lvMain.setVisibility(View.GONE);
					loadData(null);
				} else {
					tvEmpty.setVisibility(View.GONE);
					lvMain.setVisibility(View.VISIBLE);
					loadData(task.dto.getList());
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				// 请求失败
				vgLoading.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.VISIBLE);
				lvMain.setVisibility(View.GONE);
				loadData(null);
			}
		} });
	}

	/**
	 * 加载数据到界面
	 * @param list 数据
	 */
	private void loadData(List<FoodListForSelectData> list) {
		// Categories come first. setList then stamps typeIds and adds preselected dishes, and
		// updateSumInfo runs last so the totals include those preselections.
		setTypeList(list);
		setList(list);
		updateSumInfo();
	}
	
	private void setTypeList(List<FoodListForSelectData> list){
		rgType.removeAllViews();
		if(list == null || list.size() == 0){
			vgType.setVisibility(View.GONE);
		}else{
			// Deduplicates categories by uuid. A repeated uuid gets no second button, but setList
			// still lists its dishes.
			Hashtable<String,String> ht = new Hashtable<String,String>();
			for (FoodListForSelectData type : list) {
				if(!ht.containsKey(type.getUuid())){
					ht.put(type.getUuid(), type.getName());
					RadioButton rb = (RadioButton) View.inflate(this, R.layout.radio_button, null);
					
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
					lp.setMargins(UnitUtil.dip2px(2), UnitUtil.dip2px(0), UnitUtil.dip2px(2), UnitUtil.dip2px(0));
					// The label is the name plus the dish count, for example "热菜(12)". A null dish
					// list counts as 0.
					rb.setText(type.getName()+"("+(type.getList() == null ? 0 : type.getList().size())+")");
					rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					
					rb.setTextColor(getResources().getColorStateList(R.drawable.take_away_menu_list_type_button_text_color));
					rb.setPadding(UnitUtil.dip2px(10), UnitUtil.dip2px(0), UnitUtil.dip2px(10), UnitUtil.dip2px(0));
					rgType.addView(rb,lp);
					// The tag carries the category uuid, which onScroll and onCheckedChanged read
					// back.
					rb.setTag(type.getUuid());
					radioMap.put(type.getUuid(), rb);
				}
			}
			
			if(ht.size() > 0){
				vgType.setVisibility(View.VISIBLE);		
				((RadioButton)rgType.getChildAt(0)).setChecked(true);
			}else{
				vgType.setVisibility(View.GONE);		
			}
			
			try{
				// 触发一次触摸检测以刷新左右箭头
				MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
				hsvType.dispatchTouchEvent(e);
	        }catch(Exception e1){
	        	e1.printStackTrace();
	        }
		}
	}

	private void setList(List<FoodListForSelectData> list) {
		List<FoodSubListForSelectData> newList = new ArrayList<FoodSubListForSelectData>();
		if(list != null && list.size() > 0) {
			for (FoodListForSelectData data : list) {
				if(data.getList() != null && data.getList().size() > 0){
					for (FoodSubListForSelectData subData : data.getList()) {
						// Stamping the parent uuid onto each dish links the flat list to the radio
						// buttons.
						subData.setTypeId(data.getUuid());
					}
					newList.addAll(data.getList());
				}
			}
		}
		if(TextUtils.isEmpty(selectedIds)){
			adapter.setList(newList);
		}else{
			// Ids not found in the new list are dropped. For example, "a,b,x" with no dish x puts
			// a and b into selectList and selectMap. isChanged stays false, so preselection alone
			// never triggers the prompt in finish().
			String[] selectedIdArray = selectedIds.split(",");
			if(selectedIdArray != null && selectedIdArray.length != 0){
				HashMap<String,Boolean> selectMap = new HashMap<String, Boolean>();
				for (String uuid : selectedIdArray) {
					FoodSubListForSelectData subData = findSubData(newList, uuid);
					if(subData != null){
						selectList.add(subData);
						selectMap.put(uuid, true);
					}
				}
				adapter.setList(newList,selectMap);
			}else{
				adapter.setList(newList);
			}
		}
		if(newList == null || newList.size() == 0) {
			tvEmpty.setVisibility(View.VISIBLE);
		}else{
			tvEmpty.setVisibility(View.GONE);
			lvMain.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A linear search that returns the first dish with this uuid. It returns null for an empty
	 * uuid or no match.
	 */
	private FoodSubListForSelectData findSubData(List<FoodSubListForSelectData> list, String uuid){
		if(adapter != null && adapter.getList() != null && !TextUtils.isEmpty(uuid)){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getUuid().equals(uuid)){
					return list.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * 更新底部已选数量和总价
	 */
	private void updateSumInfo(){
		// Nothing selected shows the fixed texts "0" and "￥0.0".
		if(selectList == null || selectList.size() == 0){
			tvNum.setText("0");
			tvSumPrice.setText("￥0.0");
		}else{
			tvNum.setText(String.valueOf(selectList.size()));
			BigDecimal sumPrice = new BigDecimal(0);
			sumPrice.setScale(2, RoundingMode.HALF_UP);
			// Only positive prices are added. BigDecimal avoids binary rounding drift in the sum,
			// for example 12.5 plus 8.0 shows "￥20.5".
			for (FoodSubListForSelectData data : selectList) {
				if(data.getPrice() > 0){
					sumPrice = sumPrice.add(BigDecimal.valueOf(data.getPrice()));
				}
			}
			tvSumPrice.setText("￥"+sumPrice.toString());
		}
	}
	
	/**
	 * There are three outcomes. Nothing picked and nothing saved before gives only an alert.
	 * Nothing picked but earlier ids present asks whether to clear the stored menu, which stores
	 * null for resId. Otherwise the list is stored. super.finish is called directly, so the
	 * unsaved-changes prompt in finish() is skipped.
	 */
	private void save(){
		if(selectList == null || selectList.size() == 0) {
			if(TextUtils.isEmpty(selectedIds)){
				DialogUtil.showAlert(this, "未选择菜", "您未选择任何菜");
			}else{
				DialogUtil.showAlert(this, true, "未选择菜", "您未选择菜，保存将清除这条菜单，是否保存？", "保存",
						"不保存", new DialogInterface.OnClickListener[] {
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										SessionManager.getInstance().setSelectedFood(resId,null);
										DialogUtil.showToast(FoodListForSelectActivity.this, "菜单已清除!");
										FoodListForSelectActivity.super.finish();
									}
								},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								} });
			}
		}else{
			SessionManager.getInstance().setSelectedFood(resId,selectList);
			DialogUtil.showToast(FoodListForSelectActivity.this, "保存成功!");
			FoodListForSelectActivity.super.finish();
		}
	}
}
