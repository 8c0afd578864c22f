/*
 * Shows a restaurant's details, comments and pictures. GetPageResInfoDataTask loads the details
 * and comments. Only after it succeeds is the picture list requested by a separate BaseTask.
 * showInfo stores the loaded data in resInfo, and the phone, booking, menu, comment, map and
 * picture-upload actions all read it. Like and dislike need a login and show the returned
 * percentage. onResume reloads the page when the comment screen has flagged this restaurant
 * through Settings.
 */
package com.fg114.main.app.activity.resandfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.WebMapActivity;
import com.fg114.main.app.activity.order.MyBookRestaurantActivity;
import com.fg114.main.app.activity.usercenter.UserLoginActivity;
import com.fg114.main.app.adapter.ImageListAdapterNew;
import com.fg114.main.service.dto.Comment2Data;
import com.fg114.main.service.dto.JsonPack;
import com.fg114.main.service.dto.PageResInfoDTO;
import com.fg114.main.service.dto.ResInfo2Data;
import com.fg114.main.service.dto.ResInfo3Data;
import com.fg114.main.service.dto.ResPicData;
import com.fg114.main.service.dto.ResPicList2DTO;
import com.fg114.main.service.http.A57HttpApiV3;
import com.fg114.main.service.task.BaseTask;
import com.fg114.main.service.task.GetPageResInfoDataTask;
import com.fg114.main.service.task.PostRestLikeTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JsonUtils;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅详细：餐厅的名称、评分、人均、地址、电话、菜系和网友印象；喜欢或不喜欢餐厅（按用户计）；
 * 打开餐厅的地图，拨打餐厅的电话，订座；菜单，写点评；餐厅的图片（点击看大图，拍照上传）和网友的点评（回复），
 * 发表点评后回到本画面时重新取得
 */
public class RestaurantDetailActivity extends MainFrameActivity {

	/**
	 * Taken from the keyId extra. It is used by every request and compared with
	 * Settings.COMMENT_RES_ID on resume.
	 */
	private String restId;
	private View contextView;
	private TextView tvMsg;
	private TextView tvLike;
	/**
	 * Null until the first successful page load, when showInfo sets it.
	 */
	private ResInfo2Data resInfo;
	/**
	 * The latest page request, which finish cancels; the picture task is not kept here.
	 */
	private GetPageResInfoDataTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(32);
		Bundle bundle = getIntent().getExtras();
		restId = bundle.getString("keyId");
		setResult(bundle.getInt("fromPage"));
		String[] content = bundle.getStringArray("content");
		String leftGoBackBtn = bundle.getString("leftGoBackBtn");

		// The title comes from content[0], or a default text. showInfo later replaces it with the
		// loaded name.
		getTvTitle().setText(content != null && content.length > 0 ? content[0] : getString(R.string.text_title_res_detail));
		getBtnGoBack().setText(CheckUtil.isEmpty(leftGoBackBtn) ? getString(R.string.text_button_back) : leftGoBackBtn);
		getBtnOption().setVisibility(View.INVISIBLE);

		contextView = LayoutInflater.from(this).inflate(R.layout.restaurant_detail, null);
		tvMsg = (TextView) contextView.findViewById(R.id.restaurant_detail_tvMsg);
		tvLike = (TextView) contextView.findViewById(R.id.restaurant_detail_tvLike);
		contextView.findViewById(R.id.restaurant_detail_btnLike).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postLike(true);
			}
		});
		contextView.findViewById(R.id.restaurant_detail_btnDislike).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postLike(false);
			}
		});
		contextView.findViewById(R.id.restaurant_detail_btnTel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.callSuper57(RestaurantDetailActivity.this, resInfo.getTel());
			}
		});
		contextView.findViewById(R.id.restaurant_detail_btnMap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMap();
			}
		});
		contextView.findViewById(R.id.restaurant_detail_btnBook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("fromPage", 32);
				bundle.putString("restId", restId);
				bundle.putString("restName", resInfo.getName());
				ActivityUtil.jump(RestaurantDetailActivity.this, MyBookRestaurantActivity.class, 32, bundle);
			}
		});
		contextView.findViewById(R.id.restaurant_detail_btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("fromPage", 32);
				// The same three-part keyId as the comment button: restaurant id, empty order id,
				// restaurant name.
				bundle.putStringArray("keyId", new String[] { restId, "", resInfo.getName() });
				bundle.putString("title", resInfo.getName());
				bundle.putString("leftGoBackBtn", getString(R.string.text_button_back));
				ActivityUtil.jump(RestaurantDetailActivity.this, RestaurantFoodActivity.class, 32, bundle);
			}
		});
		contextView.findViewById(R.id.restaurant_detail_btnComment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("fromPage", 32);
				// The empty second element becomes orderId "" in RestaurantCommentSubmitActivity.
				bundle.putStringArray("keyId", new String[] { restId, "", resInfo.getName() });
				ActivityUtil.jump(RestaurantDetailActivity.this, RestaurantCommentSubmitActivity.class, 32, bundle);
			}
		});
		// The info block stays hidden until showInfo fills it.
		contextView.findViewById(R.id.restaurant_detail_infoLayout).setVisibility(View.GONE);
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		executeGetPageResInfoDataTask();
	}

	private void executeGetPageResInfoDataTask() {
		task = new GetPageResInfoDataTask(null, this, restId);
		task.execute(new Runnable() {
			@Override
			public void run() {
				// Pictures are requested only after the page data arrives, so the upload callback
				// can read resInfo's name.
				if (task.dto != null) {
					showInfo(task.dto.getResInfo());
					showComments(task.dto);
					executeGetResPicListTask();
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				// On failure, the message from the response is shown in place of the details.
				tvMsg.setText(task.jsonPack.getMsg());
				tvMsg.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 本餐厅有新的点评时重新取得
		if (Settings.NEED_REFRESH_REST_COMMENT && restId.equals(Settings.COMMENT_RES_ID)) {
			Settings.NEED_REFRESH_REST_COMMENT = false;
			executeGetPageResInfoDataTask();
		}
	}

	private void showInfo(ResInfo2Data info) {
		resInfo = info;
		// A short copy holding the name and four scores is stored in SessionManager under restId.
		ResInfo3Data brief = new ResInfo3Data();
		brief.setName(info.getName());
		brief.setOverallNum(info.getOverallNum());
		brief.setTasteNum(info.getTasteNum());
		brief.setEnvNum(info.getEnvNum());
		brief.setServiceNum(info.getServiceNum());
		SessionManager.getInstance().setRestaurantInfo(this, restId, brief);
		getTvTitle().setText(info.getName());
		setText(R.id.restaurant_detail_tvName, info.getName());
		// This setText overload does not hide empty text, so these views stay visible with
		// whatever the format string gives.
		setText(R.id.restaurant_detail_tvScore, getString(R.string.text_res_score, info.getOverallNum(),
				info.getTasteNum(), info.getEnvNum(), info.getServiceNum()));
		setText(R.id.restaurant_detail_tvAvgPrice, getString(R.string.text_res_avg_price, info.getAvgPrice()));
		setText(R.id.restaurant_detail_tvAddress, getString(R.string.text_res_address, info.getAddress()));
		setText(R.id.restaurant_detail_tvMenuType, getString(R.string.text_res_menu_type, info.getMenuTypeInfo()));
		setText(R.id.restaurant_detail_tvImpress, getString(R.string.text_res_impress, info.getFriendImpress()));
		setText(R.id.restaurant_detail_btnTel, getString(R.string.text_res_tel, info.getTel()));
		contextView.findViewById(R.id.restaurant_detail_infoLayout).setVisibility(View.VISIBLE);
	}

	/**
	 * 网友的点评：评论人和时间，评分，菜，内容和回复
	 */
	private void showComments(PageResInfoDTO dto) {
		setText(R.id.restaurant_detail_tvCommentNum, getString(R.string.text_res_comment_num, dto.getTotalCommentNum()));
		LinearLayout list = (LinearLayout) contextView.findViewById(R.id.restaurant_detail_commentList);
		// Old rows are removed so a reload does not add the comments a second time.
		list.removeAllViews();
		for (final Comment2Data comment : dto.getCommentList()) {
			View row = LayoutInflater.from(this).inflate(R.layout.list_item_restaurant_comment, list, false);
			setText(row, R.id.list_item_restaurant_comment_tvUser, comment.getUserName() + "  "
					+ ConvertUtil.convertLongToDateString(comment.getCreateTime(), "yyyy-MM-dd"));
			StringBuilder score = new StringBuilder();
			// 上传图片的点评有总评分，点评餐厅的有喜欢与否
			if (comment.getTasteNum() > 0) {
				score.append(getString(R.string.text_res_comment_score, comment.getOverallNum() > 0
						? getString(R.string.text_res_comment_overall, comment.getOverallNum())
						: getString(comment.isLikeTag() ? R.string.text_button_like : R.string.text_button_dislike),
						comment.getTasteNum(), comment.getEnvNum(), comment.getServiceNum())).append(' ');
			}
			if (!CheckUtil.isEmpty(comment.getFoodName())) {
				score.append(getString(R.string.text_res_comment_food, comment.getFoodName()));
			}
			// trim drops the trailing space left when the score part is present but no food name
			// follows.
			setText(row, R.id.list_item_restaurant_comment_tvScore, score.toString().trim());
			setText(row, R.id.list_item_restaurant_comment_tvDetail, comment.getDetail());
			StringBuilder replies = new StringBuilder();
			// Replies are joined with newlines. An empty reply list gives "", which hides the
			// reply view.
			for (Comment2Data reply : comment.getReplyList()) {
				replies.append(replies.length() > 0 ? "\n" : "").append(
						getString(R.string.text_res_comment_reply, reply.getUserName(), reply.getDetail()));
			}
			setText(row, R.id.list_item_restaurant_comment_tvReply, replies.toString());
			row.findViewById(R.id.list_item_restaurant_comment_btnReply).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("fromPage", 32);
					bundle.putString("restId", restId);
					// The whole comment object is passed to the reply screen as a Serializable.
					bundle.putSerializable("restCommentData", comment);
					ActivityUtil.jump(RestaurantDetailActivity.this, RestaurantCommentReplyActivity.class, 32, bundle);
				}
			});
			list.addView(row);
		}
	}

	/**
	 * 餐厅的图片（每行三张，最后是上传图片的按钮：拍照后到上传画面）
	 */
	private void executeGetResPicListTask() {
		// This task is not stored in a field, so finish does not cancel it.
		final BaseTask picTask = new BaseTask(this) {
			@Override
			public JsonPack getData() throws Exception {
				return A57HttpApiV3.getInstance().getResPicList(ActivityUtil.getVersionName(context),
						ActivityUtil.getDeviceId(context), restId, 30, 1);
			}

			@Override
			public void onPreStart() {
			}

			@Override
			public void onStateFinish(JsonPack result) {
				ResPicList2DTO dto = JsonUtils.fromJson(result.getObj().toString(), ResPicList2DTO.class);
				ImageListAdapterNew adapter = new ImageListAdapterNew(context, false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						takePic(new OnShowUploadImageListener() {
							@Override
							public void onGetPic(Bundle bundle) {
								if (bundle != null) {
									// The upload screen opens only when takePic delivers a
									// non-null bundle.
									openPicUpload(restId, resInfo.getName());
								}
							}
						});
					}
				});
				adapter.setList(new ArrayList<ResPicData>(dto.getList()), true);
				// The count is the number of pictures in this response, not a separate total.
				setText(R.id.restaurant_detail_tvPicNum, getString(R.string.text_layout_res_pic_num, dto.getList().size()));
				LinearLayout picList = (LinearLayout) contextView.findViewById(R.id.restaurant_detail_picList);
				picList.removeAllViews();
				// Every row is built at once by calling getView with no convertView and added to a
				// LinearLayout, so no rows are recycled.
				for (int i = 0; i < adapter.getCount(); i++) {
					picList.addView(adapter.getView(i, null, picList));
				}
			}

			@Override
			public void onStateError(JsonPack result) {
				DialogUtil.showToast(context, result.getMsg());
			}
		};
		picTask.execute();
	}

	/**
	 * The row version hides a view whose text is empty, for example a comment with no replies.
	 */
	private static void setText(View row, int id, String text) {
		TextView tv = (TextView) row.findViewById(id);
		tv.setText(text);
		tv.setVisibility(CheckUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	private void setText(int id, String text) {
		((TextView) contextView.findViewById(id)).setText(text);
	}

	/**
	 * 喜欢（likeTag为true）或不喜欢本餐厅，显示喜欢的比例和评价的人数；没有登录时先登录
	 */
	private void postLike(boolean likeTag) {
		if (!SessionManager.getInstance().isUserLogin(this)) {
			Bundle bundle = new Bundle();
			bundle.putInt("fromPage", 32);
			ActivityUtil.jump(this, UserLoginActivity.class, 32, bundle);
			return;
		}
		final PostRestLikeTask likeTask = new PostRestLikeTask(null, this, restId, likeTag);
		likeTask.execute(new Runnable() {
			@Override
			public void run() {
				// With no dto, the like text stays as it was.
				if (likeTask.dto != null) {
					tvLike.setText(getString(R.string.text_res_like, likeTask.dto.getLikePct(),
							likeTask.dto.getVotePeopleNum()));
				}
			}
		});
	}

	/**
	 * 餐厅的地图（与链接restmap相同的参数）
	 */
	private void openMap() {
		// The map screen receives a JSON string with the restaurant id, name, address, and the
		// longitude and latitude written as strings.
		JSONObject restInfo = new JSONObject();
		try {
			restInfo.put("restId", restId);
			restInfo.put("restName", resInfo.getName());
			restInfo.put("restAddress", resInfo.getAddress());
			restInfo.put("lon", String.valueOf(resInfo.getLongitude()));
			restInfo.put("lat", String.valueOf(resInfo.getLatitude()));
		} catch (JSONException e) {
			// A JSON error is saved, and the map still opens with whatever fields were put before
			// it.
			ActivityUtil.saveException(e);
		}
		Bundle bundle = new Bundle();
		bundle.putString("restInfo", restInfo.toString());
		ActivityUtil.jump(this, WebMapActivity.class, 32, bundle);
	}

	@Override
	public void finish() {
		// Cancels a page load that is still running before the screen closes.
		if (task != null) {
			task.cancel(true);
		}
		super.finish();
	}
}
