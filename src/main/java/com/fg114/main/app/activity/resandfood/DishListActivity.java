/*
 * Shows a restaurant's dishes in one ListView that switches between the full dish list and the
 * order saved on the device for restId. Each count or cooking-method change from DishListAdapter
 * is written into the DishOrderDTO kept by SessionManager and then handed to the order adapter, so
 * both views read the same stored order. A reload fetches the dishes again and copies the stored
 * counts and methods onto them. Reloads happen on create, when switching back from the order view,
 * and after a successful submit. Submitting sends each dish's num plus oldNum, then moves num into
 * oldNum in the stored order.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.fg114.main.R;
import com.fg114.main.app.activity.DishBaseActivity;
import com.fg114.main.app.adapter.DishListAdapter;
import com.fg114.main.app.adapter.RestaurantDishOrderAdapter;
import com.fg114.main.service.dto.DishCommentData;
import com.fg114.main.service.dto.DishData;
import com.fg114.main.service.dto.DishListDTO;
import com.fg114.main.service.dto.DishOrderDTO;
import com.fg114.main.service.task.AddOrUpdateDishOrderTask;
import com.fg114.main.service.task.GetDishListTask;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点菜：餐厅的菜按分类列出，点一个菜展开它的评价和介绍；点菜、改变份数和做法、删除（保存在本地的我的菜单中），
 * 切换到已点菜单，合计栏显示份数和金额；提交菜单时服务器保存（以后修改同一个菜单），提交的份数不能再减少。
 * 参数：restId、tableId（扫描台卡时）、dishSrcPage（入口画面）
 */
public class DishListActivity extends DishBaseActivity {

	/** 菜品评论画面中最新的评论，发表评论后回到本画面时显示在选中的菜上 */
	public static DishCommentData recentCommentData;

	/**
	 * Keys the stored order in SessionManager and is passed to both adapters and to every request.
	 */
	private String restId;
	/**
	 * Sent with the submit request; it is an empty string when the caller gave no tableId.
	 */
	private String tableId;
	private ListView lvDish;
	private Button btnSwitch;
	private DishListAdapter dishAdapter;
	private RestaurantDishOrderAdapter orderAdapter;
	/**
	 * The latest dish-list request. The success callback reads task.dto, so each reload replaces
	 * this field before executing.
	 */
	private GetDishListTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 333 is also the request code given to the login dialog before submitting.
		setActivityId(333);
		Bundle bundle = getIntent().getExtras();
		restId = bundle.getString("restId");
		// A missing extra becomes "" so the submit request never gets a null tableId.
		tableId = bundle.getString("tableId") == null ? "" : bundle.getString("tableId");
		// The result code handed back to the caller is the caller's own fromPage.
		setResult(bundle.getInt("fromPage"));

		getTvTitle().setText(R.string.text_title_dish_list);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		setBtnCallGone();
		findViewById(R.id.dishbase_rgTab).setVisibility(View.GONE);
		findViewById(R.id.dishbase_bottom).setVisibility(View.VISIBLE);

		View contextView = LayoutInflater.from(this).inflate(R.layout.dish_list, null);
		lvDish = (ListView) contextView.findViewById(R.id.dish_list_lvDish);
		btnSwitch = (Button) contextView.findViewById(R.id.dish_list_btnSwitch);
		// On each edit the listener reads the stored order, applies the changed dish, stores the
		// order again and gives it to orderAdapter. This keeps the order view up to date without a
		// reload.
		dishAdapter = new DishListAdapter(this, new DishListAdapter.DishDataChangedListener() {
			@Override
			public void onDishDataChanged(DishData dishData) {
				DishOrderDTO order = SessionManager.getInstance().getDishOrder(DishListActivity.this, restId);
				order.updateDishOrder(dishData);
				SessionManager.getInstance().setDishOrder(DishListActivity.this, order, restId);
				orderAdapter.setDishOrder(order);
			}
		}, lvDish);
		dishAdapter.resId = restId;
		dishAdapter.srcPage = bundle.getInt("dishSrcPage");
		// The list starts with no dishes until the first fetch returns.
		dishAdapter.setList(null, false);
		orderAdapter = new RestaurantDishOrderAdapter(this);
		orderAdapter.resId = restId;
		lvDish.setAdapter(dishAdapter);
		lvDish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row is only selected while the dish adapter is showing. Rows whose uuid is
				// "-1" are never selected.
				if (parent.getAdapter() == dishAdapter && !"-1".equals(dishAdapter.getList().get(position).getUuid())) {
					dishAdapter.setSelectedId(position);
				}
			}
		});
		btnSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showOrder is true when the dish list is showing, so each click toggles the view.
				// The button text then names the view the next click will show.
				boolean showOrder = lvDish.getAdapter() == dishAdapter;
				lvDish.setAdapter(showOrder ? orderAdapter : dishAdapter);
				btnSwitch.setText(showOrder ? R.string.text_button_dish_all : R.string.text_button_dish_order_list);
				if (!showOrder) {
					// 已点菜单中修改的份数显示到菜上
					executeGetDishListTask();
				}
			}
		});
		contextView.findViewById(R.id.dish_list_btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showUserLoginDialogWhenFoodComment(DishListActivity.this, new Runnable() {
					@Override
					public void run() {
						submit();
					}
				}, 333);
			}
		});
		((ViewGroup) findViewById(R.id.dishbase_main_layout)).addView(contextView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The order view is filled before the fetch so it is ready if the user switches before the
		// dishes load.
		orderAdapter.setDishOrder(SessionManager.getInstance().getDishOrder(this, restId));
		executeGetDishListTask();
	}

	/**
	 * 取得餐厅的菜，按分类排列（每类的第一个菜显示分类名），我的菜单中的份数和做法填到菜上
	 */
	private void executeGetDishListTask() {
		task = new GetDishListTask(getString(R.string.text_info_loading), this, restId);
		task.execute(new Runnable() {
			@Override
			public void run() {
				DishOrderDTO order = SessionManager.getInstance().getDishOrder(DishListActivity.this, restId);
				List<DishData> dishes = new ArrayList<DishData>();
				// Flattens the categories into one list. Each dish gets its category id and name,
				// and only index 0 of a category is marked first. For example, a category with
				// three dishes gives the first flags true, false, false.
				for (DishListDTO type : task.dto.getList()) {
					for (int i = 0; i < type.getList().size(); i++) {
						DishData dish = type.getList().get(i);
						dish.setTypeId(type.getTypeId());
						dish.setTypeName(type.getTypeName());
						dish.setFirst(i == 0);
						dish.setCommentDataObj(DishCommentData.toBean(dish.getCommentData()));
						// Dishes are matched by uuid, and a match copies the count, submitted
						// count and cooking method from the stored order. Dishes not in the order
						// keep the values from the server. If the order holds the same uuid twice,
						// the later entry wins.
						for (DishData ordered : order.getDishDataList()) {
							if (ordered.getUuid().equals(dish.getUuid())) {
								dish.setNum(ordered.getNum());
								dish.setOldNum(ordered.getOldNum());
								dish.setSelectProcessTypeId(ordered.getSelectProcessTypeId());
								dish.setSelectProcessTypeName(ordered.getSelectProcessTypeName());
							}
						}
						dishes.add(dish);
					}
				}
				dishAdapter.setList(dishes, true);
			}
		}, new Runnable() {
			@Override
			public void run() {
				// On failure the list is cleared rather than left holding old dishes.
				dishAdapter.setList(null, true);
			}
		});
	}

	/**
	 * 提交我的菜单（还没有提交过时新建，否则修改）。成功后本次点的份数成为已提交的份数
	 */
	private void submit() {
		final DishOrderDTO order = SessionManager.getInstance().getDishOrder(this, restId);
		// An empty order only shows a toast; no request is sent.
		if (order.getDishDataList().isEmpty()) {
			DialogUtil.showToast(this, getString(R.string.text_info_dish_order_empty));
			return;
		}
		JSONArray dishList = new JSONArray();
		try {
			for (DishData dish : order.getDishDataList()) {
				JSONObject item = new JSONObject();
				item.put("uuid", dish.getUuid());
				// The server receives the total count. For example, 2 already submitted plus 1
				// newly added sends num 3.
				item.put("num", dish.getNum() + dish.getOldNum());
				item.put("selectProcessTypeId", dish.getSelectProcessTypeId());
				dishList.put(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty orderId means the order has never been submitted, so ADD is used. Otherwise
		// UPDATE is sent with that id.
		boolean isNew = order.getOrderId().length() == 0;
		AddOrUpdateDishOrderTask submitTask = new AddOrUpdateDishOrderTask(getString(R.string.text_info_uploading),
				this, isNew ? AddOrUpdateDishOrderTask.ADD_FLAG : AddOrUpdateDishOrderTask.UPDATE_FLAG, restId,
				order.getOrderId(), dishList.toString(), tableId,
				SessionManager.getInstance().getUserInfo(this).getToken());
		submitTask.execute(new Runnable() {
			@Override
			public void run() {
				// The stored order is read again here. Each dish's num is then folded into oldNum,
				// so oldNum 2 and num 1 become oldNum 3 and num 0. A later submit therefore sends
				// the same total unless more is added.
				DishOrderDTO saved = SessionManager.getInstance().getDishOrder(DishListActivity.this, restId);
				for (DishData dish : saved.getDishDataList()) {
					dish.setOldNum(dish.getOldNum() + dish.getNum());
					dish.setNum(0);
				}
				SessionManager.getInstance().setDishOrder(DishListActivity.this, saved, restId);
				orderAdapter.setDishOrder(saved);
				// Reloads so the dish rows show the moved counts.
				executeGetDishListTask();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 在本画面发表了菜品的评论：显示在选中的菜上
		if (resultCode == DishFoodCommentSubmitActivity.RESULT_POSTED && recentCommentData != null) {
			// The static field is cleared after use so the same comment is not applied again. The
			// return skips the base class handling for this result.
			dishAdapter.changeCommentData(recentCommentData);
			recentCommentData = null;
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
