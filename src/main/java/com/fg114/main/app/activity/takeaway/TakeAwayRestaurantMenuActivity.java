/*
 * Shows one takeout restaurant's details and menu, loaded by restaurant id from the launching
 * intent. onCreate checks the id and starts a GetTakeawayMenuDataTask. When the task returns data,
 * fillRestAndTypeData fills the header and the call button and adds one radio button per food
 * type. It then selects the first type, and the group's change listener loads that type's dishes
 * into the list. A touch listener on the horizontal scroll view waits on a worker thread until
 * scrolling stops, then greys or darkens the left and right arrows.
 */
package com.fg114.main.app.activity.takeaway;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.analytics.TraceManager;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.service.dto.CommonTypeDTO;
import com.fg114.main.service.dto.CommonTypeListDTO;
import com.fg114.main.service.dto.TakeoutRestInfoData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.service.task.GetTakeawayMenuDataTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeAwayRestaurantMenuActivity extends MainFrameActivity {

	private LinearLayout buttonLayout;
	private LinearLayout menuLayout;
	private TextView messageLayout;
	private Button callTakeaway;
	private TextView serviceTime;
	private TextView minCount;
	private TextView address;
	private HorizontalScrollView hScrollView;
	private RadioGroup radioGroup;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private ListView listview;
	/**
	 * Comes from the "fromPage" extra, stays 0 when there are no extras, and is handed back
	 * through setResult.
	 */
	private int fromPage = 0;
	/**
	 * Required: without it onCreate finishes the activity before any view is built.
	 */
	private String restId;
	/**
	 * Kept in a field so the cancel listener and the completion callbacks can reach the running
	 * task and its dto.
	 */
	private GetTakeawayMenuDataTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(905);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			fromPage = bundle.getInt("fromPage");
			restId = bundle.getString("restId");
		}
		
		//如果没有餐厅id，则返回
		if(CheckUtil.isEmpty(restId)){
			DialogUtil.showToast(this, "未找到餐厅!");
			finish();
			return;
		}
		TraceManager.getInstance().enterPage("/takeout/detail/"+restId);
		// The result code is the caller's own fromPage value, so the caller can tell which page
		// this activity returned to.
		setResult(fromPage);
		
		initComponent();
		
		boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
		if (!isNetAvailable) {//如果网络不可用
			Bundle bund = new Bundle();
			bund.putString("content", getString(R.string.text_info_net_unavailable));
			// The error page is opened with request code 13, but execution goes on and the task
			// below is still started.
			ActivityUtil.jump(this, ShowErrorActivity.class, 13, bund);
		}
		
		//加载餐厅与菜单数据
		excuteTask();
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	private void initComponent() {
		getTvTitle().setText("外卖餐厅");
		getBtnGoBack().setText(R.string.text_button_back);
		
		getBtnOption().setVisibility(View.VISIBLE);
		setBtnCallGone();

		getBtnOption().setText("有奖报错");
		
		
		View main = View.inflate(this, R.layout.take_away_restaurant_menu, null);
		
		callTakeaway = (Button) main.findViewById(R.id.take_away_restaurant_menu_call_take_away_button);
		leftArrow = (ImageView) main.findViewById(R.id.arrow_left);
		rightArrow = (ImageView) main.findViewById(R.id.arrow_right);
		radioGroup = (RadioGroup) main.findViewById(R.id.radio_group);
		serviceTime = (TextView) main.findViewById(R.id.take_away_menu_service_time);
		minCount = (TextView) main.findViewById(R.id.take_away_menu_min_count);
		address = (TextView) main.findViewById(R.id.take_away_menu_address);
		hScrollView = (HorizontalScrollView) main.findViewById(R.id.horizontal_scroll_view);
		listview = (ListView) main.findViewById(R.id.take_away_menu_listview);
		buttonLayout = (LinearLayout) main.findViewById(R.id.take_away_restaurant_menu_call_take_away_layout);
		menuLayout = (LinearLayout) main.findViewById(R.id.menu_layout);
		messageLayout = (TextView) main.findViewById(R.id.message_layout);
		buttonLayout.setVisibility(View.GONE);

		hScrollView.setOnTouchListener(new View.OnTouchListener() {

			// Volatile because it is set on the UI thread and cleared in the worker's finally
			// block; it keeps at most one polling thread alive per listener.
			volatile boolean isDetecting = false;
			Runnable run = new Runnable() {
				// Keeps its last value between runs because the same Runnable is reused, so a
				// touch that doesn't move the view ends after a single 50 ms sample.
				int x = -1;
				@Override
				public void run() {
					try {
						//每50毫秒检查一次，直到滚动停止
						while (true) {
							SystemClock.sleep(50);
							if (x == hScrollView.getScrollX()) {
								break;
							}
							x = hScrollView.getScrollX();
						}
						//更新左右的箭头图标为浅色或深色
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A margin of 5 px counts as the edge. For example, a group 800
								// wide in a 480-wide view at scrollX 318 gives 318+480=798 ≥ 795,
								// so the right arrow turns light.
								if (hScrollView.getScrollX() <= 5) {
									leftArrow.setBackgroundResource(R.drawable.left_light);
								} else {
									leftArrow.setBackgroundResource(R.drawable.left_deep);
								}
								if (hScrollView.getScrollX() + hScrollView.getWidth() >= radioGroup.getWidth() - 5) {
									rightArrow.setBackgroundResource(R.drawable.right_light);
								} else {
									rightArrow.setBackgroundResource(R.drawable.right_deep);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally{
						isDetecting = false;
					}
				}
			};
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(isDetecting==false){//开启一个新的检查线程
					isDetecting = true;
					new Thread(run).start();
				};
				// Returning false leaves the event to the scroll view, so scrolling itself is not
				// affected.
				return false;
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int id = group.getCheckedRadioButtonId();
				if (id != -1) {
					View view = group.findViewById(id);
					// The tag is the CommonTypeListDTO attached to each button in
					// fillRestAndTypeData.
					CommonTypeListDTO data = (CommonTypeListDTO) view.getTag();
					setListViewData(data);
				}
			}
		});

		callTakeaway.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final List<CommonTypeDTO> phoneList = (List<CommonTypeDTO>) callTakeaway.getTag();
				// A null tag means fillRestAndTypeData found no usable phone. The click is then
				// forwarded to the option button, whose listener opens the error-report dialog.
				if(phoneList==null){//无电话号码时，供用户上报
					//有奖报错
					getBtnOption().performClick();
				}
				else{//有电话号码时，供用户拨打
					//如果只有一个号码，直接拨打，如果有多个，让用户做出选择
					if(phoneList.size()!=1){
						AlertDialog.Builder bd = new AlertDialog.Builder(TakeAwayRestaurantMenuActivity.this);
						bd.setTitle("拨打餐厅电话");
						bd.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				
						int length = phoneList.size();
						String[] itemTexts = new String[length];
						for(int i=0;i<length;i++){
							// Items read like "电话2: " followed by the entry's name. The number
							// that is actually dialled comes from getPhone of the chosen index.
							itemTexts[i] = "电话" + (i+1) + ": "+ phoneList.get(i).getName();
						}
						bd.setItems(itemTexts, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialPhone(phoneList.get(which).getPhone());
								dialog.dismiss();
							}
						});
						bd.show();
					}
					else{
						dialPhone(phoneList.get(0).getPhone());
					}
				}
			}
		});
		
		this.getMainLayout().addView(main,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
	}

	private void dialPhone(final String dialPhone) {

		//获取用户电话
		final String userPhone = SessionManager.getInstance().getUserInfo(this).getTel();
		// The dial action starts first. The call log is then sent on a separate thread so the
		// network request does not block this one, and any failure in it is only printed.
		ActivityUtil.callSuper57(this,dialPhone);
		
		//记录拨打电话的用户电话和拨打的哪个商家到拨打电话日志
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					A57HttpApiV3.getInstance().call2(
							ActivityUtil
									.getVersionName(TakeAwayRestaurantMenuActivity.this),
							ActivityUtil
									.getDeviceId(TakeAwayRestaurantMenuActivity.this),
							restId, "",
							TakeAwayRestaurantMenuActivity.this.getClass()
									.getSimpleName(), userPhone,
							SessionManager.getInstance().getUserInfo(
									TakeAwayRestaurantMenuActivity.this).getToken(),
							dialPhone, "takeout");
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			
			
		}).start();
		

	}

	private void excuteTask() {
		task = new GetTakeawayMenuDataTask("正在获取外卖数据，请稍候...", this,
				restId);
		task.setCanCancel(true);
		// Cancelling the progress dialog cancels the task and also closes this activity, because
		// the page has nothing to show without the data.
		task.setCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					if (task != null) {
						task.cancel(true);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		task.execute(new Runnable[] {
				new Runnable() {
					
					@Override
					public void run() {
						// The first runnable handles the loaded result. The second one below only
						// closes the progress dialog.
						task.closeProgressDialog();
						if (task.dto == null) {
							runOnUiThread(new Runnable() {
								public void run() {
									DialogUtil.showToast(TakeAwayRestaurantMenuActivity.this, "没有外卖数据！");
								}
							});
						} else {
							//提取dto中的数据,显示在页面上
							fillRestAndTypeData(task.dto);
							// Checking the first button fires the group's change listener, which
							// fills the list with that type's dishes. With no types at all, the
							// menu is swapped for the message view instead.
							if(radioGroup.getChildCount()>0){
								((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
							}
							else{
								menuLayout.setVisibility(View.GONE);
								messageLayout.setVisibility(View.VISIBLE);
							}
						}
						
					}

				},
				//finished
				new Runnable() {
					
					@Override
					public void run() {
						task.closeProgressDialog();						
					}
				}
			});
	}
	

	private void fillRestAndTypeData(final TakeoutRestInfoData dto) {
		
		if(dto != null){
			getTvTitle().setText(dto.getName());
			serviceTime.setText(dto.getOpenTime());
			minCount.setText(dto.getSendLimit());
			address.setText(dto.getAddress());
			
			String phone = "";
			//取第一个电话为主电话
			if(dto.getPhoneList()!=null&&dto.getPhoneList().size()>0){
				// The first entry's name is used only as the button caption. Each entry's getPhone
				// value is what gets dialled.
				phone = dto.getPhoneList().get(0).getName();
				dto.getPhoneList().get(0).getPhone();
			}
			//如果有电话，显示该电话，没有电话，显示“提交有奖”
			if(CheckUtil.isEmpty(phone)==false){
				//显示拨打按钮
				buttonLayout.setVisibility(View.VISIBLE);
				callTakeaway.setText("餐厅电话：" + phone);
				// The whole list goes into the tag, so the click handler can offer every number
				// and not just the caption's one.
				callTakeaway.setTag(dto.getPhoneList());
			}
			else{
				callTakeaway.setText("暂无外卖电话信息：提交有奖");
				callTakeaway.setTag(null);
				// The button is shown in both branches. Only its caption and tag differ.
				buttonLayout.setVisibility(View.VISIBLE);
			}
			
			//绑定“有奖报错”按钮事件
			getBtnOption().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// 905 matches this activity's own id set in onCreate. restId is sent both as
					// "UUID" and as "restId", and "-" stands in for a missing name.
					bundle.putInt("fromPage", 905);

					bundle.putString("UUID", restId);//餐厅UUID
					bundle.putString("restId", restId);//餐厅Id
					bundle.putString("restName", dto.getName() != null ? dto.getName()
							: "-");//餐厅名称
					
					bundle.putDouble("restLongitude", dto.getLongitude());
					bundle.putDouble("restLatitude", dto.getLatitude());
					
					// 区分外卖和餐厅的有奖报错
					bundle.putBoolean("isFromTakeout", true);

					// 弹出页面
					try {
						DialogUtil.showErrorReportTypeSelectionDialog(TakeAwayRestaurantMenuActivity.this, bundle);
					} catch (Exception ex) {
						Log.e("TakeAwayRestaurantMenuActivity: Error report", ex.getMessage(), ex);
					}
				}
			});
			
			//填充分类radio数据
			if(dto.getFoodTypeList()==null||dto.getFoodTypeList().size()==0){
				// Returning here adds no radio buttons, so the caller sees zero children and hides
				// the menu.
				return;
			}
			for(CommonTypeListDTO d : dto.getFoodTypeList()){
				RadioButton rb = (RadioButton) View.inflate(this, R.layout.radio_button_take_away_menu, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						RadioGroup.LayoutParams.WRAP_CONTENT,
						RadioGroup.LayoutParams.FILL_PARENT);
				// Each type button fills the group's height, with 2 dp side margins, 10 dp side
				// padding and 16 dip text overriding the inflated layout.
				lp.setMargins(UnitUtil.dip2px(2), UnitUtil.dip2px(0), UnitUtil.dip2px(2), UnitUtil.dip2px(0));
				//覆盖默认样式
				rb.setText(d.getName());
				rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				rb.setTextColor(getResources().getColorStateList(R.drawable.take_away_menu_list_type_button_text_color));
				rb.setPadding(UnitUtil.dip2px(10), UnitUtil.dip2px(0), UnitUtil.dip2px(10), UnitUtil.dip2px(0));
				radioGroup.addView(rb, lp);
				rb.setTag(d);
			}
			try {
				//手动调用一次滚动后方法，以更新左右的箭头图标为浅色或深色
				MotionEvent e = MotionEvent.obtain(
						SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
						MotionEvent.ACTION_CANCEL, 0, 0, 0);
				// A synthetic ACTION_CANCEL runs the touch listener once, so the arrows match the
				// new group width without waiting for a real touch.
				hScrollView.dispatchTouchEvent(e);
			} catch (Exception e) {
				e.printStackTrace();
			}

			
		}
		
	}
	
	/**
	 * 绑定菜单listview
	 * @param data 绑定对象 
	 */
	private void setListViewData(CommonTypeListDTO data) {
		// "name" goes to the dish-name view and "memo" to the price view.
		SimpleAdapter adapter = new SimpleAdapter(this, convertToMapList(data.getList()),
				R.layout.take_away_restaurant_menu_list_item, new String[]{"name","memo"},
				new int[]{R.id.take_away_menu_list_item_dish_name,R.id.take_away_menu_list_item_dish_price});
		listview.setAdapter(adapter);
	}
	
	private List<Map<String,String>> convertToMapList(List<CommonTypeDTO> dataList){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		// Null or empty input gives an empty list, so the adapter shows no rows instead of
		// failing.
		if(dataList==null||dataList.size()==0){
			return list;
		}
		for(CommonTypeDTO data : dataList){
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("name", data.getName());
			map.put("memo", data.getMemo());
			list.add(map);
		}
		return list;
	}
	
	

}
