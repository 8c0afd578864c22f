/*
 * Lists meal combos for the current city, optionally narrowed to one restaurant by restId, 20 at a
 * time through the inner adapter. The adapter fetches each page from the server, advances its page
 * counter only on success and records whether the server flagged the last page. Empty and failure
 * states are shown as plain message rows. Tapping a row opens the web detail or the native detail
 * screen.
 */
package com.fg114.main.app.activity.mealcombo;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.resandfood.FavourableActivity;
import com.fg114.main.app.adapter.BaseListAdapter;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.MealComboData;
import com.fg114.main.service.dto.MealComboListDTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.SessionManager;

import java.util.List;

/**
 * 优惠套餐列表：当前城市（或restId的餐厅）的套餐，分页。点击套餐时有详情网页的打开网页，否则打开套餐详情；
 * 标题栏的"现金券"按钮切换到现金券列表（从现金券列表来时返回）
 */
public class MealComboListActivity extends MainFrameActivity {

	private static final int PAGE_SIZE = 20;

	/**
	 * fromPage is echoed back as the result code and picks the back-button label (1 shows the
	 * goto-index text). fromPage2 is read only by the option button.
	 */
	private int fromPage;
	private int fromPage2;
	/**
	 * Stays an empty string rather than null when no restId is given, so the request always gets a
	 * value.
	 */
	private String restId = "";
	private ListView listView;
	private ComboAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(512);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromPage = bundle.getInt("fromPage");
			fromPage2 = bundle.getInt("fromPage2");
			if (bundle.getString("restId") != null) {
				restId = bundle.getString("restId");
			}
		}
		setResult(fromPage);
		getTvTitle().setText(R.string.text_title_meal_combo);
		getBtnGoBack().setText(fromPage == 1 ? R.string.text_button_goto_index : R.string.text_button_back);
		getBtnOption().setVisibility(View.VISIBLE);
		getBtnOption().setText(R.string.text_title_user_crash);
		getBtnOption().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从现金券列表来时返回，否则打开现金券列表
				if (fromPage2 == 336) {
					setResult(336);
					finish();
				} else {
					Bundle data = new Bundle();
					data.putInt("fromPage", fromPage);
					data.putInt("fromPage2", 512);
					// fromPage is forwarded unchanged, and 512 goes into fromPage2 and also serves
					// as the request code.
					ActivityUtil.jump(MealComboListActivity.this, FavourableActivity.class, 512, data);
				}
			}
		});
		listView = new ListView(this);
		adapter = new ComboAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MealComboData combo = adapter.getItem(position);
				if (combo != null) {
					openCombo(combo);
				}
			}
		});
		getMainLayout().addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		adapter.init(null);
	}

	/**
	 * 有详情网页的套餐打开网页，否则打开套餐详情
	 */
	private void openCombo(MealComboData combo) {
		Bundle bundle = new Bundle();
		bundle.putInt("fromPage", 512);
		// The web detail is chosen whenever detailUrl is non-empty. The two screens read the combo
		// under different keys: "BUNDLE_MEAL_COMBO_DATA" and "content".
		if (!CheckUtil.isEmpty(combo.getDetailUrl())) {
			bundle.putSerializable("BUNDLE_MEAL_COMBO_DATA", combo);
			bundle.putString("BUNDLE_KEY_WEB_TITLE", combo.getName());
			ActivityUtil.jump(this, MealComboDetailOfWebViewActivity.class, 512, bundle);
		} else {
			bundle.putSerializable("content", combo);
			ActivityUtil.jump(this, MealComboDetailActivity.class, 512, bundle);
		}
	}

	/**
	 * 套餐的列表：每页在后台向服务器取得，取得的时间记入各套餐供倒计时使用
	 */
	private class ComboAdapter extends BaseListAdapter<MealComboData> {

		/**
		 * Starts at 1 and is incremented only after a successful page, so a failed request asks
		 * for the same page again.
		 */
		private int pageNo = 1;
		private boolean lastPage;
		/**
		 * Holds the server message of the last non-200 response. While it is empty, the fail view
		 * uses the generic net-unavailable text.
		 */
		private String failMsg = "";

		ComboAdapter() {
			super(MealComboListActivity.this);
		}

		@Override
		protected List<MealComboData> cacheData() throws Exception {
			JsonPack pack = A57HttpApiV3.getInstance().getMealComboList(
					SessionManager.getInstance().getCityInfo(MealComboListActivity.this).getId(), restId, PAGE_SIZE, pageNo);
			// Any status other than 200 returns null without touching pageNo or lastPage.
			if (pack.getRe() != 200) {
				failMsg = pack.getMsg();
				return null;
			}
			MealComboListDTO dto = MealComboListDTO.toBean_2(pack.getObj());
			// Stamps the list with the elapsed-realtime clock of this fetch, which does not move
			// when the wall clock is changed.
			dto.setListTimestamp(SystemClock.elapsedRealtime());
			// Example: a page whose pgInfo has lastTag true sets lastPage, and hasMoreData then
			// reports false.
			lastPage = dto.getPgInfo().isLastTag();
			pageNo++;
			return dto.getList();
		}

		@Override
		protected boolean hasMoreData() {
			return !lastPage;
		}

		@Override
		protected View getItemView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only if it contains the combo name view, because the list
			// can also hand back the message TextViews built below.
			View row = convertView != null && convertView.findViewById(R.id.list_item_meal_combo_tvName) != null ? convertView
					: LayoutInflater.from(MealComboListActivity.this).inflate(R.layout.list_item_meal_combo, parent, false);
			MealComboData combo = getItem(position);
			((TextView) row.findViewById(R.id.list_item_meal_combo_tvName)).setText(combo.getName());
			((TextView) row.findViewById(R.id.list_item_meal_combo_tvInfo)).setText(getString(R.string.text_meal_combo_item,
					combo.getRestName(), combo.getStrUnitPriceNum(), combo.getStrOldUnitPriceNum(), combo.getRemainNum()));
			return row;
		}

		@Override
		protected View getEmptyView(int position, View convertView, ViewGroup parent) {
			return message(getString(R.string.text_info_no_meal_combo));
		}

		@Override
		protected View getFailView(int position, View convertView, ViewGroup parent) {
			return message(CheckUtil.isEmpty(failMsg) ? getString(R.string.text_info_net_unavailable) : failMsg);
		}

		private View message(String text) {
			TextView tv = new TextView(MealComboListActivity.this);
			// These padding values are raw pixels, not dp.
			tv.setPadding(16, 16, 16, 16);
			tv.setText(text);
			return tv;
		}
	}
}
