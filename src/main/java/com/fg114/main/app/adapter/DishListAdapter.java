/*
 * Backs a dish ListView in which each row shows one DishData with its photo, price, order button,
 * rating counts and newest comment, and can expand to show the intro and the comment area. The
 * list can end with a message row (uuid "-1"), built by createMsgDataToList, that shows loading,
 * not-found or no-network text. setSelectedId tracks the expanded row, and updateExpandView
 * restyles only the affected visible rows. updateList refreshes one order button after the order
 * dialog returns. Visible rows are found by findViewWithTag with a new ViewHolder whose equals
 * compares only position, so getView must tag every row with its holder.
 */
package com.fg114.main.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.DishFoodCommentActivity;
import com.fg114.main.app.activity.resandfood.DishFoodCommentSubmitActivity;
import com.fg114.main.app.activity.resandfood.FoodInfoActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.DishCommentData;
import com.fg114.main.service.dto.DishCommentListDTO;
import com.fg114.main.service.dto.DishData;
import com.fg114.main.service.task.GetDishFoodCommentListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.ConvertUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.DialogUtil.DialogCallback;
import com.fg114.main.util.SyncImageLoader;
import com.fg114.main.util.UnitUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DishListAdapter extends BaseAdapter {

	private static final String TAG = DishListAdapter.class.getSimpleName();
	private static final boolean DEBUG = false;

	public AtomicBoolean mIsScroll = new AtomicBoolean(false);
	/**
	 * Photo loader; loadImage narrows it to a range of positions and then unlocks it.
	 */
	public SyncImageLoader syncImageLoader;
	/**
	 * Collects every dish photo view that getView binds; being a set, a recycled view that is
	 * added again is stored once.
	 */
	public Set<MyImageView> viewList = new HashSet<MyImageView>();
	/**
	 * Rows of the adapter, possibly ending with a message row; setList(List) may set it to null,
	 * which getCount treats as empty.
	 */
	private List<DishData> list = new ArrayList<DishData>();
	private Context context;
	private LayoutInflater mInflater = null;
	/**
	 * Whether the row at mSelectedId is open; when false, mSelectedId is kept but no row is shown
	 * expanded.
	 */
	private boolean mIsExpand = false;
	/**
	 * Position of the last tapped row, -1 until setSelectedId is first called; lastSelectedId
	 * keeps the previous value so updateExpandView can collapse that row.
	 */
	private int mSelectedId = -1;
	private int lastSelectedId = -1;
	/**
	 * True while the open row's comment data is being prepared; that row then shows llDetailMsg in
	 * place of llDetail.
	 */
	private AtomicBoolean mIsLoading = new AtomicBoolean(false);
	/**
	 * Comment lists keyed by dish uuid, filled by genData.
	 */
	private HashMap<String, DishCommentListDTO> mapDetail = new HashMap<String, DishCommentListDTO>();
	/**
	 * Told of each dish changed through the order dialog; may be null, and every call is
	 * null-checked.
	 */
	private DishDataChangedListener mListener;
	/**
	 * The list view that hosts the rows, searched by tag so a single row can be restyled without
	 * rebinding all of them.
	 */
	private ListView lvDish;
	private GetDishFoodCommentListTask task;
	private boolean isOnlyUpdateSelected = false;
	/**
	 * When false, the order button shows a scan prompt in place of the order dialog.
	 */
	private boolean isCanDish = true;

	/**
	 * Passed to the dish info screen under "dishSrcPage".
	 */
	public int srcPage;// 入口页面

	/**
	 * The context is cast to Activity by the click handlers and dialogs, so it must be one;
	 * listView is the list these rows live in and is used for the tag lookups.
	 */
	public DishListAdapter(Context context, DishDataChangedListener listener,
			ListView listView) {
		syncImageLoader = new SyncImageLoader(context);
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListener = listener;
		this.lvDish = listView;
	}

	/**
	 * Limits image loading to the visible rows and resumes the loader. The last visible position
	 * can be past the data, so it is clamped: with 10 items and a last visible position of 11,
	 * loading covers start through 9.
	 */
	public void loadImage() {
		int start = lvDish.getFirstVisiblePosition();
		int end = lvDish.getLastVisiblePosition();
		if (end >= getCount()) {
			end = getCount() - 1;
		}
		syncImageLoader.setLoadLimit(start, end);
		syncImageLoader.unlock();
	}

	/**
	 * Loads the photo of one row only, by giving the loader a range that is that single position.
	 */
	public void loadImage(int position) {
		syncImageLoader.setLoadLimit(position, position);
		syncImageLoader.unlock();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are the positions themselves, so an id follows the row slot, not the dish.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Icons for a comment's like type, indexed by tag minus one: tag 1 gives index 0, tag 3 gives
	 * index 2. getView and updateExpandView check the 1..3 range before indexing.
	 */
	private static final int[] TAG_RES_ID = {
			R.drawable.food_comment_like,
			R.drawable.food_comment_general,
			R.drawable.food_comment_dislike
	};

	/**
	 * Builds or rebinds one row. A new row has its views looked up once into a ViewHolder, and a
	 * recycled row reuses the holder from its tag. The holder is set as the tag at the end, and
	 * the findViewWithTag lookups in updateList, updateExpandView and imageLoadListener match on
	 * it. Listeners are created again on every bind so that they capture the current dishData.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_dish_list, null);

			holder.llItem = (LinearLayout) convertView
					.findViewById(R.id.dish_list_item_llItem);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvTitle);
			holder.rlMain = (RelativeLayout) convertView
					.findViewById(R.id.dish_list_item_rlMain);

			holder.ivDishPic = (MyImageView) convertView
					.findViewById(R.id.dish_list_item_ivDishPic);
			holder.ivRankNum = (ImageView) convertView
					.findViewById(R.id.dish_list_item_ivRankNum);
			holder.ivArrow = (ImageView) convertView
					.findViewById(R.id.dish_list_item_ivArrow);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvName);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvPrice);
			holder.tvOrderNum = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvOrderNum);
			holder.btnOrder = (Button) convertView
					.findViewById(R.id.dish_list_item_btnOrder);

			holder.btnLike = (Button) convertView
					.findViewById(R.id.dish_list_item_btnLike);
			holder.btnOk = (Button) convertView
					.findViewById(R.id.dish_list_item_btnOk);
			holder.btnDislike = (Button) convertView
					.findViewById(R.id.dish_list_item_btnDislike);
			holder.tvRecommend = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvRecommend);

			holder.llDetail = (LinearLayout) convertView
					.findViewById(R.id.dish_list_item_llDetail);
			holder.rlDishDetail = (RelativeLayout) convertView
					.findViewById(R.id.dish_list_item_rlDishDetail);
			holder.tvDetail = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvDetail);

			holder.rlComment = (RelativeLayout) convertView
					.findViewById(R.id.dish_list_item_rlComment);
			holder.btnSubComment = (Button) convertView
					.findViewById(R.id.dish_list_item_btnSubComment);
			holder.tvCommentCount = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvCommentCount);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvUserName);
			holder.tvCommentTime = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvCommentTime);
			holder.tvCommentDetail = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvCommentDetail);
			holder.ivCommentTag = (ImageView) convertView
					.findViewById(R.id.dish_list_item_ivCommentTag);

			holder.llDetailMsg = (LinearLayout) convertView
					.findViewById(R.id.dish_list_item_llDetailMsg);

			holder.msgLayout = (LinearLayout) convertView
					.findViewById(R.id.dish_list_item_msgLayout);
			holder.pbBar = (ProgressBar) convertView
					.findViewById(R.id.dish_list_item_pBar);
			holder.tvMsg = (TextView) convertView
					.findViewById(R.id.dish_list_item_tvMsg);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on both new and recycled holders, so a recycled row is found under its new position
		// and not its old one.
		holder.position = position;

		// A null item, an empty uuid or uuid "-1" marks a message row: the dish layout is hidden
		// and the item's name is shown as text, with the spinner shown only when that text equals
		// the loading string.
		final DishData dishData = list.get(position);
		if (dishData == null || CheckUtil.isEmpty(dishData.getUuid())
				|| String.valueOf(-1).equals(dishData.getUuid())) {
			holder.llItem.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.VISIBLE);

			String msg = dishData == null ? "" : dishData.getName();
			if (context.getString(R.string.text_info_loading).equals(msg)) {
				holder.pbBar.setVisibility(View.VISIBLE);
			} else {
				holder.pbBar.setVisibility(View.GONE);
			}
			holder.tvMsg.setText(msg);
		} else {
			holder.llItem.setVisibility(View.VISIBLE);
			holder.msgLayout.setVisibility(View.GONE);
			// 加入图片viewList
			viewList.add(holder.ivDishPic);
			// The photo view is remembered in viewList and given the row position, so loader
			// callbacks can be tied back to this row.
			holder.ivDishPic.setImageByUrl(dishData.getPicUrl(), true,
					position, ScaleType.CENTER_CROP);
			// 点击看大图
			callPicView listener = new callPicView(convertView, dishData
					.getPicUrl().replace("small", ""));
			// The full-size URL is the thumbnail URL with every "small" removed, and the panel
			// opens over this row.
			holder.ivDishPic.setOnClickListener(listener);
			holder.tvName.setText(dishData.getName());
			// A dish flagged isCurrentPriceTag shows a fixed label in place of its price and unit.
			if (dishData.isCurrentPriceTag()) {
				holder.tvPrice.setText("时价");
			} else {
				holder.tvPrice.setText(String.valueOf(dishData.getPrice())
						+ dishData.getUnit());
			}
			holder.tvOrderNum.setText(String
					.valueOf(dishData.getOrderNum() + "人点过"));

			holder.btnLike.setText(String.valueOf(dishData.getGoodLikeNum()));
			holder.btnOk.setText(String.valueOf(dishData.getGeneralLikeNum()));
			holder.btnDislike
					.setText(String.valueOf(dishData.getBadLikeNum()));

			// The ordered count is the new amount plus the amount already submitted: num 2 and
			// oldNum 1 gives the ordered label followed by 3. updateList repeats this styling for
			// a row already on screen, so the two must stay in step.
			if (dishData.getNum() > 0 || dishData.getOldNum() > 0) {
				holder.btnOrder
						.setText(context
								.getString(R.string.text_button_dish_list_dish_already_order)
								+ String.valueOf((dishData.getNum() + dishData
										.getOldNum())) + "份");
				holder.btnOrder.setTextColor(Color.BLACK);
				holder.btnOrder
						.setBackgroundResource(R.drawable.dish_list_already_order);
				holder.btnOrder.setPadding(0, 0, UnitUtil.dip2px(15), 0);
			} else {
				holder.btnOrder
						.setText(R.string.text_button_dish_list_dish_order);
				holder.btnOrder.setTextColor(Color.WHITE);
				holder.btnOrder.setBackgroundResource(R.drawable.dish_button);
				holder.btnOrder.setPadding(0, 0, 0, 0);
			}

			// Guards the intro and comment binding. When noOfComment is above zero but
			// getCommentDataObj is null, the call on comment throws. The name then already holds
			// the no-comment text, and the catch lets the rest of the row bind.
			try {
				// 菜品介绍
				if (CheckUtil.isEmpty(dishData.getIntro())) {
					holder.rlDishDetail.setVisibility(View.GONE);
				} else {
					holder.rlDishDetail.setVisibility(View.VISIBLE);
					holder.tvDetail.setText(dishData.getIntro());
				}

				// 评论总数
				holder.tvCommentCount.setText("(" + dishData.getNoOfComment()
						+ ")");

				// 菜品评价
				if (dishData.getNoOfComment() == 0) {
					holder.tvUserName
							.setText(R.string.text_layout_dish_no_comment);

					holder.tvCommentDetail
							.setText(R.string.text_layout_dish_no_comment_detail);
					holder.ivCommentTag.setVisibility(Button.INVISIBLE);
					holder.tvCommentTime.setVisibility(View.GONE);
					holder.tvCommentDetail.setVisibility(View.VISIBLE);
				} else {
					holder.tvUserName
							.setText(R.string.text_layout_dish_no_comment);
					holder.tvCommentTime.setVisibility(View.VISIBLE);
					holder.tvCommentDetail.setVisibility(View.VISIBLE);

					DishCommentData comment = dishData.getCommentDataObj();
					holder.tvUserName.setText(comment.getUserName());
					// Tag 2, for example, shows TAG_RES_ID[1]. Tags outside 1..3 hide the icon but
					// keep its space.
					if (comment.getLikeTypeTag() >= 1
							&& comment.getLikeTypeTag() <= 3) {
						holder.ivCommentTag.setVisibility(Button.VISIBLE);
						holder.ivCommentTag
								.setImageResource(TAG_RES_ID[comment
										.getLikeTypeTag() - 1]);
					} else {
						holder.ivCommentTag.setVisibility(Button.INVISIBLE);
					}

					holder.tvCommentTime
							.setText(ConvertUtil.convertLongToDateString(
									comment.getCreateTime(), "yyyy-MM-dd"));
					holder.tvCommentDetail.setText(comment.getDetail());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The recommended label takes precedence over any rank. Ranks 1 to 3 each show their
			// own image, and other ranks show neither.
			if (dishData.isRecommendTag()) {
				holder.ivRankNum.setVisibility(View.INVISIBLE);
				holder.tvRecommend.setVisibility(View.VISIBLE);
			} else if (dishData.getRankNum() == 1) {
				holder.ivRankNum.setVisibility(View.VISIBLE);
				holder.tvRecommend.setVisibility(View.INVISIBLE);
				holder.ivRankNum.setImageResource(R.drawable.dish_list_1st);
			} else if (dishData.getRankNum() == 2) {
				holder.ivRankNum.setVisibility(View.VISIBLE);
				holder.tvRecommend.setVisibility(View.INVISIBLE);
				holder.ivRankNum.setImageResource(R.drawable.dish_list_2nd);
			} else if (dishData.getRankNum() == 3) {
				holder.ivRankNum.setVisibility(View.VISIBLE);
				holder.tvRecommend.setVisibility(View.INVISIBLE);
				holder.ivRankNum.setImageResource(R.drawable.dish_list_3rd);
			} else {
				holder.ivRankNum.setVisibility(View.INVISIBLE);
				holder.tvRecommend.setVisibility(View.INVISIBLE);
			}

			// An item flagged isFirst shows its type name as a title above the row.
			if (dishData.isFirst()) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText(dishData.getTypeName());
			} else {
				holder.tvTitle.setVisibility(View.GONE);
			}

			// Mirrors updateExpandView so a rebound row matches the expand state: only the row at
			// mSelectedId, while mIsExpand holds, shows the rating buttons and either the loading
			// view or the detail.
			if (mIsExpand) {
				if (position == mSelectedId) {
					holder.ivArrow.setImageResource(R.drawable.arrow_up);
					holder.llItem.setBackgroundResource(R.drawable.bg_expand);
					holder.btnLike.setVisibility(View.VISIBLE);
					holder.btnOk.setVisibility(View.VISIBLE);
					holder.btnDislike.setVisibility(View.VISIBLE);

					if (mIsLoading.get()) {
						holder.llDetailMsg.setVisibility(View.VISIBLE);
						holder.llDetail.setVisibility(View.GONE);
					} else {
						holder.llDetailMsg.setVisibility(View.GONE);
						holder.llDetail.setVisibility(View.VISIBLE);
					}
				} else {
					holder.ivArrow.setImageResource(R.drawable.arrow_right);
					holder.llItem.setBackgroundResource(R.drawable.bg_repeat);
					holder.btnLike.setVisibility(View.INVISIBLE);
					holder.btnOk.setVisibility(View.INVISIBLE);
					holder.btnDislike.setVisibility(View.INVISIBLE);

					holder.llDetail.setVisibility(View.GONE);
					holder.llDetailMsg.setVisibility(View.GONE);
				}
			} else {
				holder.ivArrow.setImageResource(R.drawable.arrow_right);
				holder.llItem.setBackgroundResource(R.drawable.bg_repeat);
				holder.btnLike.setVisibility(View.INVISIBLE);
				holder.btnOk.setVisibility(View.INVISIBLE);
				holder.btnDislike.setVisibility(View.INVISIBLE);

				holder.llDetail.setVisibility(View.GONE);
				holder.llDetailMsg.setVisibility(View.GONE);
			}

			// 点击事件
			holder.btnOrder.setOnClickListener(new View.OnClickListener() {

				// Without isCanDish, a confirm dialog is shown whose two actions do nothing.
				// Otherwise the order dialog opens with amountMin set to the already submitted
				// amount, plus a warning text when that amount is above zero.
				@Override
				public void onClick(View v) {
					try {
						if (!isCanDish) {
							DialogUtil.showComfire(context,
									null,
									"本功能只支持在餐厅中使用,如果您正在餐厅用餐,请扫描您台卡的二维码。",
									new String[] { "扫描", "取消" }, new Runnable() {

										@Override
										public void run() {
										}

									}, new Runnable() {

										@Override
										public void run() {
										}
									});
						} else {
							Bundle bundle = new Bundle();
							bundle.putInt("amountMin", dishData.getOldNum());
							if (dishData.getOldNum() > 0) {
								bundle.putString("amountMinWarning", "抱歉您的菜单已提交到帐台，如要撤销请联系服务员");
							}
							DialogUtil.showOrderDishDialog(
									((Activity) context), dishData,
									new DialogCallback() {

										// Confirm and delete both write the returned dish back
										// through updateList and pass it on to mListener; cancel
										// leaves everything as it was.
										@Override
										public void onDialogConfirm(
												DishData result) {
											updateList(result);
											if (mListener != null) {
												mListener
														.onDishDataChanged(result);
											}
										}

										@Override
										public void onDialogDelete(
												DishData result) {
											updateList(result);
											if (mListener != null) {
												mListener
														.onDishDataChanged(result);
											}
										}

										@Override
										public void onDialogCancel() {
										}

									}, bundle);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			// 发表评论
			holder.btnSubComment.setOnClickListener(new OnClickListener() {

				// After the login dialog runs this action, opens the comment form with the dish
				// uuid and name. dishTag holds the preselected rating at index 0 and the three
				// rating counts at indexes 1 to 3. Here index 0 stays 0, while the like, ok and
				// dislike buttons below put 1, 2 and 3 there.
				@Override
				public void onClick(View v) {
					DialogUtil
							.showUserLoginDialogWhenFoodComment(
									(Activity) context, new Runnable() {

										@Override
										public void run() {
											Bundle bundle = new Bundle();
											String[] keyId = new String[] {
													dishData.getUuid(),
													dishData.getName() };
											bundle.putStringArray("keyId",
													keyId);
											bundle.putInt("fromPage",
													333);
											int[] dishTag = new int[4];
											dishTag[1] = dishData
													.getGoodLikeNum();
											dishTag[2] = dishData
													.getGeneralLikeNum();
											dishTag[3] = dishData
													.getBadLikeNum();
											bundle.putIntArray("dishTag",
													dishTag);
											ActivityUtil
													.jump(context,
															DishFoodCommentSubmitActivity.class,
															333,
															bundle);
										}

									}, 333);
				}

			});

			// 好评
			holder.btnLike.setOnClickListener(new OnClickListener() {

				// Same as the comment button, with rating 1 preselected in dishTag[0].
				@Override
				public void onClick(View v) {
					DialogUtil
							.showUserLoginDialogWhenFoodComment(
									(Activity) context, new Runnable() {

										@Override
										public void run() {
											Bundle bundle = new Bundle();
											String[] keyId = new String[] {
													dishData.getUuid(),
													dishData.getName() };
											bundle.putStringArray("keyId",
													keyId);
											bundle.putInt("fromPage",
													333);
											int[] dishTag = new int[] { 1,
													dishData.getGoodLikeNum(),
													dishData.getGeneralLikeNum(),
													dishData.getBadLikeNum() };
											bundle.putIntArray("dishTag",
													dishTag);
											ActivityUtil
													.jump(context,
															DishFoodCommentSubmitActivity.class,
															333,
															bundle);
										}

									}, 333);
				}

			});

			// 中评
			holder.btnOk.setOnClickListener(new OnClickListener() {

				// Same as the comment button, with rating 2 preselected in dishTag[0].
				@Override
				public void onClick(View v) {
					DialogUtil
							.showUserLoginDialogWhenFoodComment(
									(Activity) context, new Runnable() {

										@Override
										public void run() {
											Bundle bundle = new Bundle();
											String[] keyId = new String[] {
													dishData.getUuid(),
													dishData.getName() };
											bundle.putStringArray("keyId",
													keyId);
											bundle.putInt("fromPage",
													333);
											int[] dishTag = new int[] { 2,
													dishData.getGoodLikeNum(),
													dishData.getGeneralLikeNum(),
													dishData.getBadLikeNum() };
											bundle.putIntArray("dishTag",
													dishTag);
											ActivityUtil
													.jump(context,
															DishFoodCommentSubmitActivity.class,
															333,
															bundle);
										}

									}, 333);
				}

			});

			// 差评
			holder.btnDislike.setOnClickListener(new OnClickListener() {

				// Same as the comment button, with rating 3 preselected in dishTag[0].
				@Override
				public void onClick(View v) {
					DialogUtil
							.showUserLoginDialogWhenFoodComment(
									(Activity) context, new Runnable() {

										@Override
										public void run() {
											Bundle bundle = new Bundle();
											String[] keyId = new String[] {
													dishData.getUuid(),
													dishData.getName() };
											bundle.putStringArray("keyId",
													keyId);
											bundle.putInt("fromPage",
													333);
											int[] dishTag = new int[] { 3,
													dishData.getGoodLikeNum(),
													dishData.getGeneralLikeNum(),
													dishData.getBadLikeNum() };
											bundle.putIntArray("dishTag",
													dishTag);
											ActivityUtil
													.jump(context,
															DishFoodCommentSubmitActivity.class,
															333,
															bundle);
										}

									}, 333);
				}

			});

			// 点击菜品进入菜品详情
			holder.rlDishDetail.setOnClickListener(new OnClickListener() {

				// Opens the dish info screen with the intro, resId under "restId", and srcPage.
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					String[] keyId = new String[] { dishData.getUuid(),
							dishData.getName() };
					bundle.putStringArray("keyId", keyId);
					bundle.putInt("fromPage", 333);
					bundle.putString("foodInfo", dishData.getIntro());
					bundle.putString("restId", resId);
					bundle.putInt("dishSrcPage", srcPage);
					ActivityUtil.jump(context, FoodInfoActivity.class,
							333, bundle);
				}
			});

			// 点击菜品评价进入菜品评价详情
			holder.rlComment.setOnClickListener(new OnClickListener() {

				// Opens the full comment list only when the dish has comments; with zero comments
				// the tap does nothing.
				@Override
				public void onClick(View v) {
					if (dishData.getNoOfComment() != 0) {
						Bundle bundle = new Bundle();
						String[] keyId = new String[] { dishData.getUuid(),
								dishData.getName() };
						bundle.putStringArray("keyId", keyId);
						bundle.putInt("fromPage", 333);
						bundle.putString("restId", resId);
						ActivityUtil.jump(context,
								DishFoodCommentActivity.class,
								333, bundle);
					}
				}
			});
		}

		convertView.setTag(holder);

		return convertView;
	}

	/**
	 * 提交点菜后更新列表
	 * 
	 * @param result
	 */
	private void updateList(DishData result) {
		// Replaces every entry whose uuid matches result, and restyles that entry's order button
		// in place when its row is visible, which avoids a full rebind. A null result or a null
		// uuid changes nothing.
		for (int i = 0; i < list.size(); i++) {
			if (result != null && result.getUuid() != null
					&& result.getUuid().equals(list.get(i).getUuid())) {
				list.set(i, result);
				ViewHolder vh = new ViewHolder();
				vh.position = i;
				// A new holder with position i equals the tag of whichever visible row is bound to
				// i; off-screen rows give null and are skipped.
				View parentView = lvDish.findViewWithTag(vh);
				if (parentView != null) {
					Button btnOrder = (Button) parentView
							.findViewById(R.id.dish_list_item_btnOrder);
					if (result.getNum() > 0 || result.getOldNum() > 0) {
						btnOrder.setText(context
								.getString(R.string.text_button_dish_list_dish_already_order)
								+ String.valueOf((result.getNum() + result
										.getOldNum())) + "份");
						btnOrder.setTextColor(Color.BLACK);
						btnOrder.setBackgroundResource(R.drawable.dish_list_already_order);
						btnOrder.setPadding(0, 0, UnitUtil.dip2px(15), 0);
					} else {
						btnOrder.setText(R.string.text_button_dish_list_dish_order);
						btnOrder.setTextColor(Color.WHITE);
						btnOrder.setBackgroundResource(R.drawable.dish_button);
						btnOrder.setPadding(0, 0, 0, 0);
					}
				}
			}
		}
	}

	/**
	 * @return the list
	 */
	public List<DishData> getList() {
		return list;
	}

	/**
	 * 点击列表事件改变列表item(展开收起事件)
	 */
	public void setSelectedId(int selectedId) {
		// Tapping the selected row toggles it, and tapping another row selects and opens that row.
		// For example, with row 2 open, setSelectedId(2) closes it, while setSelectedId(5) moves
		// the opening to row 5 with lastSelectedId 2, so row 2 is collapsed on screen. When
		// opening, selectedId must be a valid index, because list.get is called on it.
		lastSelectedId = mSelectedId;
		if (mSelectedId == selectedId) {
			mIsExpand = !mIsExpand;
		} else {
			mSelectedId = selectedId;
			mIsExpand = true;
		}
		// 默认展开拉取评论数据
		mIsLoading.set(true);
		// Loading is assumed first. It clears at once when the comment object already exists;
		// otherwise excuteGetFoodCommentListTask clears it after building the object.
		if (mIsExpand) {
			DishData dish = list.get(selectedId);
			if (dish.getCommentDataObj() == null) {
				excuteGetFoodCommentListTask();
			} else {
				mIsLoading.set(false);
			}
		}
		// Restyles the previous row and the current row from the state set above.
		updateExpandView(lastSelectedId);
	}

	/**
	 * @param list
	 *            the list to set 设置列表
	 */
	public void setList(List<DishData> list) {
		// Stores the caller's list itself, adds no message row, and may store null; later addList
		// and updateList change that same list.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 设置列表并处理最后状态
	 * 
	 * @param list
	 * @param isLast
	 */
	public void setList(List<DishData> list, boolean isLast) {
		// Null becomes an empty list, so a message row can still be produced. The given list
		// itself is appended to and kept.
		this.list = createMsgDataToList((list == null ? new ArrayList<DishData>()
				: list), isLast);
		notifyDataSetChanged();
	}

	/**
	 * 增加更多列表并处理最后状态
	 * 
	 * @param list
	 * @param isLast
	 */
	public void addList(List<DishData> list, boolean isLast) {
		// Drops the last entry, which is expected to be the loading row added while isLast was
		// false, before appending the next page and its own message row. The current list must not
		// be empty.
		this.list.remove(this.list.size() - 1);
		this.list.addAll(createMsgDataToList(list, isLast));
		notifyDataSetChanged();
	}

	/**
	 * 列表提示信息
	 * 
	 * @param list
	 * @param isLast
	 * @return
	 */
	private List<DishData> createMsgDataToList(List<DishData> list,
			boolean isLast) {
		// Appends a message row with uuid "-1", which getView renders as text. An empty list with
		// isLast gives the no-network or not-found text, depending on connectivity. isLast false
		// gives the loading text. isLast with items adds nothing, because the message stays empty.
		// The same list is changed and returned.
		DishData msgData = new DishData();
		msgData.setUuid(String.valueOf(-1));
		String msg = "";
		if (list.size() == 0 && isLast) {// 没有记录能够使用
			boolean isNetAvailable = ActivityUtil
					.isNetWorkAvailable(context.getApplicationContext());
			if (!isNetAvailable) {// 网络不可用的情况
				msg = context.getString(R.string.text_info_net_unavailable);

			} else {// 网络可用却没有信息
				msg = context.getString(R.string.text_info_not_found);
			}
		} else if (!isLast) {// 加载信息状态
			msg = context.getString(R.string.text_info_loading);
		}
		msgData.setName(msg);
		if (!"".equals(msg)) {
			list.add(msgData);
		}
		return list;
	}

	/**
	 * 执行此方法一定传递了mSelectedId
	 */
	public void excuteGetFoodCommentListTask() {
		// Builds the selected dish's comment object from its commentData string when the dish has
		// none yet, then ends loading and restyles the rows. An out-of-range mSelectedId does
		// nothing and leaves mIsLoading as it was. A parse failure ends loading without restyling.
		try {
			if (mSelectedId >= 0 && mSelectedId < list.size()) {
				DishData dish = list.get(mSelectedId);
				if (dish.getCommentDataObj() == null
						&& !CheckUtil.isEmpty(dish.getCommentData())) {// 此坎特殊处理为直接得到评论对象转换
					dish.setCommentDataObj(DishCommentData.toBean(dish
							.getCommentData()));
				}
				mIsLoading.set(false);
				updateExpandView(lastSelectedId);
			}
		} catch (Exception e) {
			mIsLoading.set(false);
		}
	}

	/**
	 * 更改评论对象
	 * 
	 * @param commentData
	 */
	public void changeCommentData(DishCommentData commentData) {
		// Applies a newly posted comment to the selected dish: its rating count for tag 1, 2 or 3
		// rises by one, it becomes the shown comment, and the comment count rises. For example,
		// tag 3 on a dish with 4 dislikes and 10 comments gives 5 and 11. mSelectedId must be a
		// valid index.
		DishData dishData = list.get(mSelectedId);
		if (commentData.getLikeTypeTag() == 1) {
			dishData.setGoodLikeNum(dishData.getGoodLikeNum() + 1);
		} else if (commentData.getLikeTypeTag() == 2) {
			dishData.setGeneralLikeNum(dishData.getGeneralLikeNum() + 1);
		} else if (commentData.getLikeTypeTag() == 3) {
			dishData.setBadLikeNum(dishData.getBadLikeNum() + 1);
		}
		dishData.setCommentDataObj(commentData);
		dishData.setNoOfComment(dishData.getNoOfComment() + 1);
		list.set(mSelectedId, dishData);
		updateExpandView(lastSelectedId);
	}

	/**
	 * @DEBUG
	 */
	private void genData(int selectedId) {
		// Fills mapDetail with a sample comment list for one dish, then ends loading and rebinds
		// all rows. Even positions get five comments whose tags cycle 1, 2, 3, 1, 2 from (j % 3) +
		// 1; odd positions get an empty list.
		DishData dishData = list.get(selectedId);
		DishCommentListDTO dishCommentListDTO = new DishCommentListDTO();
		dishCommentListDTO.setDishData(dishData);
		dishCommentListDTO
				.getDishData()
				.setIntro(
						"这是菜品介绍这是菜品介绍这是菜品介绍\n这是菜品介绍这是菜品介绍这是菜品介绍这是菜品介绍这是菜品介绍这是菜品介绍");
		List<DishCommentData> dcList = new ArrayList<DishCommentData>();
		if (selectedId % 2 == 0) {
			for (int j = 0; j < 5; j++) {
				DishCommentData dishCommentData1 = new DishCommentData();
				dishCommentData1.setUuid(String.valueOf(j));
				dishCommentData1.setUserName("评论人" + j);
				dishCommentData1.setCreateTime(System.currentTimeMillis());
				dishCommentData1
						.setDetail("评论内容速度撒旦ADWRWQQFAV发的合同欢迎加入彩屏评论发放其味无穷\n 完全全文 范文芳");
				dishCommentData1.setLikeTypeTag((j % 3) + 1);
				dcList.add(dishCommentData1);
			}
		}
		dishCommentListDTO.setList(dcList);

		mapDetail.put(dishData.getUuid(), dishCommentListDTO);

		mIsLoading.set(false);
		notifyDataSetChanged();
	}

	/**
	 * 处理View的样式 lastPosition为展开打开的上一个位置
	 */
	public void updateExpandView(int lastPosition) {
		// First resets the row at lastPosition to the collapsed style, then styles the row at
		// mSelectedId from mIsExpand and mIsLoading. The order matters when both are the same row,
		// as when toggling, because the second pass sets its final look. Rows that are off screen
		// are not found and take their style from getView when bound.
		ViewHolder vh = new ViewHolder();
		vh.position = lastPosition;
		View parentView = lvDish.findViewWithTag(vh);
		if (parentView != null) {
			ImageView ivArrow = (ImageView) parentView
					.findViewById(R.id.dish_list_item_ivArrow);
			LinearLayout llItem = (LinearLayout) parentView
					.findViewById(R.id.dish_list_item_llItem);
			Button btnLike = (Button) parentView
					.findViewById(R.id.dish_list_item_btnLike);
			Button btnOk = (Button) parentView
					.findViewById(R.id.dish_list_item_btnOk);
			Button btnDislike = (Button) parentView
					.findViewById(R.id.dish_list_item_btnDislike);
			LinearLayout llDetail = (LinearLayout) parentView
					.findViewById(R.id.dish_list_item_llDetail);
			LinearLayout llDetailMsg = (LinearLayout) parentView
					.findViewById(R.id.dish_list_item_llDetailMsg);
			ivArrow.setImageResource(R.drawable.arrow_right);
			llItem.setBackgroundResource(R.drawable.bg_repeat);
			btnLike.setVisibility(View.INVISIBLE);
			btnOk.setVisibility(View.INVISIBLE);
			btnDislike.setVisibility(View.INVISIBLE);
			llDetail.setVisibility(View.GONE);
			llDetailMsg.setVisibility(View.GONE);
		}

		vh = new ViewHolder();
		vh.position = mSelectedId;
		parentView = lvDish.findViewWithTag(vh);
		if (parentView != null) {
			ImageView ivArrow = (ImageView) parentView
					.findViewById(R.id.dish_list_item_ivArrow);
			LinearLayout llItem = (LinearLayout) parentView
					.findViewById(R.id.dish_list_item_llItem);
			Button btnLike = (Button) parentView
					.findViewById(R.id.dish_list_item_btnLike);
			Button btnOk = (Button) parentView
					.findViewById(R.id.dish_list_item_btnOk);
			Button btnDislike = (Button) parentView
					.findViewById(R.id.dish_list_item_btnDislike);
			LinearLayout llDetail = (LinearLayout) parentView
					.findViewById(R.id.dish_list_item_llDetail);
			LinearLayout llDetailMsg = (LinearLayout) parentView
					.findViewById(R.id.dish_list_item_llDetailMsg);

			if (mIsExpand) {
				ivArrow.setImageResource(R.drawable.arrow_up);
				llItem.setBackgroundResource(R.drawable.bg_expand);
				btnLike.setVisibility(View.VISIBLE);
				btnOk.setVisibility(View.VISIBLE);
				btnDislike.setVisibility(View.VISIBLE);

				if (mIsLoading.get()) {
					llDetailMsg.setVisibility(View.VISIBLE);
					llDetail.setVisibility(View.GONE);
				} else {
					llDetailMsg.setVisibility(View.GONE);
					llDetail.setVisibility(View.VISIBLE);

					// The detail is filled only once loading has finished. A dish with comments but
					// no newest comment object keeps the comment views that getView bound.
					DishData dishData = list.get(mSelectedId);

					RelativeLayout rlDishDetail = (RelativeLayout) parentView
							.findViewById(R.id.dish_list_item_rlDishDetail);
					TextView tvDetail = (TextView) parentView
							.findViewById(R.id.dish_list_item_tvDetail);
					TextView tvCommentCount = (TextView) parentView
							.findViewById(R.id.dish_list_item_tvCommentCount);
					TextView tvUserName = (TextView) parentView
							.findViewById(R.id.dish_list_item_tvUserName);
					TextView tvCommentTime = (TextView) parentView
							.findViewById(R.id.dish_list_item_tvCommentTime);
					TextView tvCommentDetail = (TextView) parentView
							.findViewById(R.id.dish_list_item_tvCommentDetail);
					ImageView ivCommentTag = (ImageView) parentView
							.findViewById(R.id.dish_list_item_ivCommentTag);

					if (CheckUtil.isEmpty(dishData.getIntro())) {
						rlDishDetail.setVisibility(View.GONE);
					} else {
						rlDishDetail.setVisibility(View.VISIBLE);
						tvDetail.setText(dishData.getIntro());
					}

					tvCommentCount.setText("(" + dishData.getNoOfComment()
							+ ")");

					if (dishData.getNoOfComment() == 0) {
						tvUserName
								.setText(R.string.text_layout_dish_no_comment);

						tvCommentDetail
								.setText(R.string.text_layout_dish_no_comment_detail);
						ivCommentTag.setVisibility(Button.INVISIBLE);
						tvCommentTime.setVisibility(View.GONE);
						tvCommentDetail.setVisibility(View.VISIBLE);
					} else if (dishData.getCommentDataObj() != null) {
						tvUserName
								.setText(R.string.text_layout_dish_no_comment);
						tvCommentTime.setVisibility(View.VISIBLE);
						tvCommentDetail.setVisibility(View.VISIBLE);

						DishCommentData comment = dishData.getCommentDataObj();
						tvUserName.setText(comment.getUserName());
						if (comment.getLikeTypeTag() >= 1
								&& comment.getLikeTypeTag() <= 3) {
							ivCommentTag.setVisibility(Button.VISIBLE);
							ivCommentTag.setImageResource(TAG_RES_ID[comment
									.getLikeTypeTag() - 1]);
						} else {
							ivCommentTag.setVisibility(Button.INVISIBLE);
						}

						tvCommentTime.setText(ConvertUtil
								.convertLongToDateString(
										comment.getCreateTime(), "yyyy-MM-dd"));
						tvCommentDetail.setText(comment.getDetail());
					}
				}
			} else {
				ivArrow.setImageResource(R.drawable.arrow_right);
				llItem.setBackgroundResource(R.drawable.bg_repeat);
				btnLike.setVisibility(View.INVISIBLE);
				btnOk.setVisibility(View.INVISIBLE);
				btnDislike.setVisibility(View.INVISIBLE);

				llDetail.setVisibility(View.GONE);
				llDetailMsg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置当前数据发生变化的回调接口
	 */
	public interface DishDataChangedListener {
		/**
		 * Called with the dish returned by the order dialog after confirm or delete.
		 */
		public void onDishDataChanged(DishData dishData);
	}

	/**
	 * Click handler for a dish photo; it opens the image panel for the given URL, anchored on the
	 * row view.
	 */
	private class callPicView implements android.view.View.OnClickListener {

		private View _parentView;
		private String url;

		public callPicView(View parentView, String url) {
			_parentView = parentView;
			this.url = url;
		}

		@Override
		public void onClick(View v) {

			DialogUtil.createImageViewPanel((Activity) context, _parentView,
					url);
		}
	}

	/**
	 * @return the isCanDish
	 */
	public boolean isCanDish() {
		return isCanDish;
	}

	/**
	 * @param isCanDish
	 *            the isCanDish to set
	 */
	public void setCanDish(boolean isCanDish) {
		this.isCanDish = isCanDish;
	}

	/**
	 * 总视图容器控件
	 * 
	 */
	private static class ViewHolder {
		/**
		 * Holds a row's views and its current position. It is also the row's tag, and because
		 * equality is by position, a new holder can find that row.
		 */
		Button btnDislike;
		Button btnLike;
		Button btnOk;
		Button btnOrder;
		Button btnSubComment;
		ImageView ivArrow;
		ImageView ivCommentTag;
		MyImageView ivDishPic;
		ImageView ivRankNum;
		LinearLayout llDetail;
		LinearLayout llDetailMsg;
		LinearLayout llItem;
		LinearLayout msgLayout;
		ProgressBar pbBar;
		int position;
		RelativeLayout rlComment;
		RelativeLayout rlDishDetail;
		RelativeLayout rlMain;
		TextView tvCommentCount;
		TextView tvCommentDetail;
		TextView tvCommentTime;
		TextView tvDetail;
		TextView tvMsg;
		TextView tvName;
		TextView tvOrderNum;
		TextView tvPrice;
		TextView tvRecommend;
		TextView tvTitle;
		TextView tvUserName;

		/**
		 * Two holders are equal when their positions match, whatever their views are; o must be a
		 * ViewHolder or null.
		 */
		@Override
		public boolean equals(Object o) {
			boolean flag = false;

			if (o != null) {
				ViewHolder vh = (ViewHolder) o;
				if (vh.position == this.position) {
					flag = true;
				}
			}

			return flag;
		}

	}

	// 添加加载图片的imageLoadListener
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
		// Puts a loaded photo on the row currently bound to position t, if that row is visible; a
		// null drawable shows the placeholder picture centered inside the view.
		@Override
		public void onImageLoad(Integer t, Drawable drawable, View viewt) {
			ViewHolder vh = new ViewHolder();
			vh.position = t;
			View parentView = lvDish.findViewWithTag(vh);
			if (parentView != null) {
				ImageView imageView = (ImageView) parentView
						.findViewById(R.id.dish_list_item_ivDishPic);
				if (drawable == null) {
					imageView.setScaleType(ScaleType.CENTER_INSIDE);
					imageView.setImageResource(R.drawable.nopic);
				} else {
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setImageDrawable(drawable);
				}
			}
		}

		// On error, the visible row's photo becomes the placeholder picture, center-cropped.
		@Override
		public void onError(Integer t, View viewt) {
			ViewHolder vh = new ViewHolder();
			vh.position = t;
			View parentView = lvDish.findViewWithTag(vh);
			if (parentView != null) {
				ImageView imageView = (ImageView) parentView
						.findViewById(R.id.dish_list_item_ivDishPic);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setImageResource(R.drawable.nopic);
			}

		}
	};

	/**
	 * Sent as "restId" to the info and comment screens; it stays empty until the owner sets it.
	 */
	public String resId = "";
}
