/*
 * Lets the user describe a newly taken photo before uploading it. The file at
 * Settings.uploadPictureUri is previewed, a keyword search over this restaurant's menu fills the
 * list, and tapping a row stores that food in foodId. The next button goes through the login
 * dialog helper. uploadPicture then Base64-encodes the file, sends it with restId and foodId, and
 * on success opens RestaurantUploadMoreCommentSubmitActivity with request code 331, carrying the
 * typed price, unit and comment and the returned picture uuid. Settings.NEED_REFRESH_REST_COMMENT
 * is cleared before that jump. onActivityResult closes this screen with result 331 only if, on
 * return, the flag is true and Settings.COMMENT_RES_ID equals restId.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.adapter.SearchFoodListAdapter;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.ResFoodData;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.service.task.BaseTask;
import com.fg114.main.service.task.GetResFoodTaskByType;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

/**
 * 上传图片（拍照后）：照片，在餐厅的菜单中查找照片上的菜（输入菜名搜索，点击选择；不选时为餐厅的图片），
 * 价格、单位和说明；下一步上传照片，再到RestaurantUploadMoreCommentSubmitActivity评分并发表。
 * 发表后回到打开本画面的画面，结果码331，keyId为餐厅ID、菜ID、餐厅名称（菜单画面显示这个菜）。
 * 参数：keyId为餐厅ID和餐厅名称，currentFoodId、currentFoodName为已经选中的菜；照片在Settings.uploadPictureUri
 */
public class RestaurantSearchFoodActivity extends MainFrameActivity {

	private String restId;
	private String restName;
	/**
	 * Stays empty until a food is chosen; an empty id is what uploadPicture sends when nothing is
	 * selected.
	 */
	private String foodId = "";
	private View contextView;
	private EditText etKey;
	private TextView tvSelected;
	private SearchFoodListAdapter adapter;
	/**
	 * Kept in a field so the success callback can read the task's dto.
	 */
	private GetResFoodTaskByType searchTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(331);
		Bundle bundle = getIntent().getExtras();
		String[] keyId = bundle.getStringArray("keyId");
		restId = keyId[0];
		// The name falls back to empty when keyId has a single element or a null second element.
		restName = keyId.length > 1 && keyId[1] != null ? keyId[1] : "";
		// The caller's fromPage value is the result code until onActivityResult replaces it with
		// 331.
		setResult(bundle.getInt("fromPage"));

		getTvTitle().setText(restName);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		setBtnCallGone();

		contextView = LayoutInflater.from(this).inflate(R.layout.restaurant_search_food, null);
		etKey = (EditText) contextView.findViewById(R.id.restaurant_search_food_etKey);
		tvSelected = (TextView) contextView.findViewById(R.id.restaurant_search_food_tvSelected);
		// The preview is best effort: an unreadable file is logged through
		// ActivityUtil.saveException and the image view stays empty.
		if (!CheckUtil.isEmpty(Settings.uploadPictureUri)) {
			try (FileInputStream in = new FileInputStream(Settings.uploadPictureUri)) {
				((ImageView) contextView.findViewById(R.id.restaurant_search_food_ivPic)).setImageBitmap(
						BitmapFactory.decodeStream(in));
			} catch (Exception e) {
				ActivityUtil.saveException(e, "upload picture");
			}
		}
		ListView lvFood = (ListView) contextView.findViewById(R.id.restaurant_search_food_lvFood);
		adapter = new SearchFoodListAdapter(this);
		lvFood.setAdapter(adapter);
		String currentFoodId = bundle.getString("currentFoodId");
		// A preselected id of "0" is handled the same as no preselection.
		if (!CheckUtil.isEmpty(currentFoodId) && !"0".equals(currentFoodId)) {
			select(currentFoodId, bundle.getString("currentFoodName"));
		}
		lvFood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResFoodData data = adapter.getList().get(position);
				// Rows whose uuid is "-1" cannot be selected.
				if (!"-1".equals(data.getUuid())) {
					select(data.getUuid(), data.getName());
				}
			}
		});
		contextView.findViewById(R.id.restaurant_search_food_btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		contextView.findViewById(R.id.restaurant_search_food_btnNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// uploadPicture runs only through the runnable handed to the login dialog helper,
				// together with request code 331.
				DialogUtil.showUserLoginDialogWhenFoodComment(RestaurantSearchFoodActivity.this, new Runnable() {
					@Override
					public void run() {
						uploadPicture();
					}
				}, 331);
			}
		});
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * 选中照片上的菜
	 */
	private void select(String id, String name) {
		foodId = id;
		adapter.setSelectedId(id);
		tvSelected.setText(getString(R.string.text_layout_selected_food, name));
	}

	/**
	 * 在餐厅的菜单中查找名称含有输入文字的菜
	 */
	private void search() {
		String key = etKey.getText().toString().trim();
		if (CheckUtil.isEmpty(key)) {
			DialogUtil.showToast(this, getString(R.string.text_info_please_input_food_name));
			return;
		}
		// Empties the list before the request; the success callback sets the result list (or null
		// when dto is null), and the failure callback sets null.
		adapter.setList(null, false);
		// Searches restaurant restId by the typed keyword, first page, with the other filters
		// empty.
		searchTask = new GetResFoodTaskByType(null, this, restId, "", key, "", 1);
		searchTask.execute(new Runnable() {
			@Override
			public void run() {
				adapter.setList(searchTask.dto == null ? null : searchTask.dto.getList(), true);
			}
		}, new Runnable() {
			@Override
			public void run() {
				adapter.setList(null, true);
			}
		});
	}

	/**
	 * Reads and trims an EditText by id; it is called only after the upload succeeds, so price,
	 * unit and comment are whatever is typed at that moment.
	 */
	private String text(int id) {
		return ((EditText) contextView.findViewById(id)).getText().toString().trim();
	}

	/**
	 * 上传照片，成功后到评分画面
	 */
	private void uploadPicture() {
		final String token = SessionManager.getInstance().getUserInfo(this).getToken();
		final String picture;
		try {
			// Reads the whole file into memory and encodes it without line breaks; any failure,
			// including a null path, shows a toast and sends nothing.
			picture = Base64.encodeToString(Files.readAllBytes(new File(Settings.uploadPictureUri).toPath()),
					Base64.NO_WRAP);
		} catch (Exception e) {
			DialogUtil.showToast(this, "没有选择任何图片");
			return;
		}
		final BaseTask task = new BaseTask(getString(R.string.text_info_uploading), this) {
			String pictureUuid;

			@Override
			public JsonPack getData() throws Exception {
				return A57HttpApiV3.getInstance().uploadPicture(token, restId, foodId, picture);
			}

			@Override
			public void onPreStart() {
			}

			@Override
			public void onStateFinish(JsonPack result) {
				// The uuid from the response object becomes uploadPictureUUID for the rating
				// screen.
				pictureUuid = result.getObj().optString("uuid");
				Bundle bundle = new Bundle();
				bundle.putInt("fromPage", 331);
				bundle.putString("uploadRestaurantId", restId);
				bundle.putString("uploadRestaurantName", restName);
				bundle.putString("uploadFoodId", foodId);
				bundle.putString("uploadPrice", text(R.id.restaurant_search_food_etPrice));
				bundle.putString("uploadUnit", text(R.id.restaurant_search_food_etUnit));
				bundle.putString("uploadComment", text(R.id.restaurant_search_food_etComment));
				bundle.putString("uploadPictureUUID", pictureUuid);
				// Cleared before the jump, so a true value seen in onActivityResult must have been
				// set after this point.
				Settings.NEED_REFRESH_REST_COMMENT = false;
				ActivityUtil.jump(RestaurantSearchFoodActivity.this, RestaurantUploadMoreCommentSubmitActivity.class,
						331, bundle);
			}

			@Override
			public void onStateError(JsonPack result) {
				DialogUtil.showToast(context, result.getMsg());
			}
		};
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 评分画面发表了点评：回到打开本画面的画面，显示这个菜
		if (requestCode == 331 && Settings.NEED_REFRESH_REST_COMMENT && restId.equals(Settings.COMMENT_RES_ID)) {
			// Clears the photo path that the preview and uploadPicture read, then hands restId,
			// foodId and restName back with result 331.
			Settings.uploadPictureUri = null;
			Intent intent = new Intent();
			intent.putExtra("keyId", new String[] { restId, foodId, restName });
			setResult(331, intent);
			finish();
			return;
		}
		// Other request codes, and returns without a posted comment for this restaurant, fall
		// through to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
