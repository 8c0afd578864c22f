/*
 * Lists a restaurant's dishes as expandable rows where one row at a time shows its detail panel,
 * and appends a message row with loading, not-found or network-unavailable text. setList and
 * addList pass each page through createMsgDataToList, which gives the message row uuid "-1" so
 * getView can tell it from a dish and show only its text and, while loading, a progress bar. For
 * dish rows selectedId picks the expanded row: "-2" collapses all, empty expands the first row,
 * any other value expands the row with that uuid, and the expanded row's name is saved for
 * getSelectName. Row buttons open image upload, error report, similar dishes and a full-size image
 * panel.
 */
package com.fg114.main.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.RestaurantFoodActivity;
import com.fg114.main.app.activity.resandfood.SimilarFoodListActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.ResFoodData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.ButtonPanelUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 饭店菜单适配器
 * 
 */
public class FoodListAdapter extends BaseAdapter {

	private static final String TAG = "FoodListAdapter";
	private static final boolean DEBUG = false;
	private String restId;
	private List<ResFoodData> list = null;
	private LayoutInflater mInflater = null;
	private Context context;
	/**
	 * Every logo image view bound so far; being a set, a recycled view is held once however often
	 * it is rebound.
	 */
	public Set<MyImageView> viewList = new HashSet<MyImageView>();
	/**
	 * Uuid of the expanded row; null or empty expands the first row and "-2" expands none, as
	 * decided in getView.
	 */
	private String selectedId = null;
	private String mFoodName = null;

	public FoodListAdapter(Context c) {
		this.context = c;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_restaurant_food,
					null);
			holder.titleLayout = (TableLayout) convertView
					.findViewById(R.id.food_list_item_title);
			holder.foodLayout = (LinearLayout) convertView
					.findViewById(R.id.food_list_item_foodLayout);
			holder.detailLayout = (LinearLayout) convertView
					.findViewById(R.id.food_list_item_detailLayout);
			holder.msgLayout = (LinearLayout) convertView
					.findViewById(R.id.food_list_item_msgLayout);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.food_list_item_tvName);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.food_list_item_tvPrice);
			holder.ivLogo = (MyImageView) convertView
					.findViewById(R.id.food_list_item_ivLogo);
			holder.tvFoodName = (TextView) convertView
					.findViewById(R.id.food_list_item_tvFoodName);
			holder.tvIntroduce = (TextView) convertView
					.findViewById(R.id.food_list_item_tvIntroduce);
			holder.tvFoodPrice = (TextView) convertView
					.findViewById(R.id.food_list_item_tvFoodPrice);
			holder.tvPopularity = (TextView) convertView
					.findViewById(R.id.food_list_item_tvPopularity);

			holder.tvMsg = (TextView) convertView
					.findViewById(R.id.food_list_item_tvMsg);
			holder.pbBar = (ProgressBar) convertView
					.findViewById(R.id.food_list_item_pBar);
			holder.ivArrow = (ImageView) convertView
					.findViewById(R.id.food_list_item_ivArrow);
			holder.tvUpImage = (TextView) convertView
					.findViewById(R.id.food_list_item_tvUpImage);
			holder.btnSamefood = (Button) convertView
					.findViewById(R.id.food_list_item_btnSamefoodRecommend);
			holder.btnFoodErrorReport = (Button) convertView
					.findViewById(R.id.food_list_item_btnFoodErrorReport);

			// The upload listener does not depend on the row, so it is attached once at inflation
			// and kept on recycled views.
			holder.tvUpImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The casts require the adapter's context to be a RestaurantFoodActivity; the
					// Uri picked in the upload panel is stored in that activity's takePhotoUri.
					if (ActivityUtil.checkMysoftStage(context)) {
						((RestaurantFoodActivity)context).mFlag=1;//菜单中上传图片设置1
						// 按钮面板
			            ButtonPanelUtil pan = new ButtonPanelUtil();
			            pan.showUploadPanel(v, (Activity) context, null);
			            pan.setOnGetUriListener(new ButtonPanelUtil.OnGetUriListener() {
							public void onGetUri(Uri uri) {
								((RestaurantFoodActivity)context).takePhotoUri = uri;
							}
			            });
					}
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ResFoodData data = list.get(position);

		// 纠错按钮
		holder.btnFoodErrorReport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Row-dependent listeners are rebound on every call because the bound data changes
				// when the view is recycled; the report dialog gets the dish uuid, and any
				// exception it throws is only printed.
				Bundle b = new Bundle();
				b.putInt("fromPage", 326);//菜单标记326
				b.putString("UUID", data.getUuid());
				try {
					DialogUtil.showErrorReportTypeSelectionDialog(context, b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 相同菜
		holder.btnSamefood.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("fromPage", 326);//菜单标记326
				// With no small style id, the empty id is still passed and the dish's own name
				// stands in as the style name for the similar-dish screen.
				if (!CheckUtil.isEmpty(data.getSmallStyleId())) {
					b.putString("smallStyleId", data.getSmallStyleId());
					b.putString("smallStyleName", data.getSmallStyleName());
				} else {
					b.putString("smallStyleId", data.getSmallStyleId());
					b.putString("smallStyleName", data.getName());
				}
				ActivityUtil.jump(context, SimilarFoodListActivity.class,
						326, b);
			}
		});

		// The message row built by createMsgDataToList has uuid "-1" and carries its text in the
		// name field.
		if (String.valueOf(-1).equals(data.getUuid())) {
			holder.foodLayout.setVisibility(View.GONE);
			holder.msgLayout.setVisibility(View.VISIBLE);
			holder.tvMsg.setText(data.getName());
			// The spinner shows only for the loading text; the not-found and network messages
			// appear without it.
			if (context.getString(R.string.text_info_loading).equals(
					data.getName())) {
				holder.pbBar.setVisibility(View.VISIBLE);
			} else {
				holder.pbBar.setVisibility(View.GONE);
			}
		} else {
			holder.foodLayout.setVisibility(View.VISIBLE);
			holder.msgLayout.setVisibility(View.GONE);

			// "-2" collapses every row: no detail panel, plain title background, black name and
			// red price.
			if ("-2".equals(selectedId)) {
				holder.detailLayout.setVisibility(View.GONE);
				holder.titleLayout
						.setBackgroundResource(R.drawable.bg_food_list_item_title);
				holder.ivArrow.setImageResource(R.drawable.arrow);
				holder.tvName.setTextColor(0xff000000);
				holder.tvPrice.setTextColor(0xffff0000);
			} else if (CheckUtil.isEmpty(selectedId)) {
				// With no selection the first row, found by comparing uuids, is expanded and its
				// name recorded so getSelectName has a value before any tap; for rows A and B with
				// selectedId null, A expands and B collapses.
				if (data.getUuid().equals(list.get(0).getUuid())) {
					holder.detailLayout.setVisibility(View.VISIBLE);
					holder.titleLayout
							.setBackgroundResource(R.drawable.bg_food_list_item_title_selected);
					holder.ivArrow.setImageResource(R.drawable.arrow_down_white);
					holder.tvName.setTextColor(0xffffffff);
					holder.tvPrice.setTextColor(0xffffffff);
					setSelectedName(list.get(0).getName());
				} else {
					holder.detailLayout.setVisibility(View.GONE);
					holder.titleLayout
							.setBackgroundResource(R.drawable.bg_food_list_item_title);
					holder.ivArrow.setImageResource(R.drawable.arrow);
					holder.tvName.setTextColor(0xff000000);
					holder.tvPrice.setTextColor(0xffff0000);
				}
			} else if (selectedId.equals(data.getUuid())) {
				// The row whose uuid equals selectedId expands with white text and its name
				// recorded; every other row takes the collapsed style in the else branch.
				holder.detailLayout.setVisibility(View.VISIBLE);
				holder.titleLayout
						.setBackgroundResource(R.drawable.bg_food_list_item_title_selected);
				holder.ivArrow.setImageResource(R.drawable.arrow_down_white);
				holder.tvName.setTextColor(0xffffffff);
				holder.tvPrice.setTextColor(0xffffffff);
				setSelectedName(data.getName());
			} else {
				holder.detailLayout.setVisibility(View.GONE);
				holder.titleLayout
						.setBackgroundResource(R.drawable.bg_food_list_item_title);
				holder.ivArrow.setImageResource(R.drawable.arrow);
				holder.tvName.setTextColor(0xff000000);
				holder.tvPrice.setTextColor(0xffff0000);
			}

			// 设置各个项目的值
			viewList.add(holder.ivLogo);
			holder.ivLogo.setImageByUrl(data.getPicUrl(), true, position,
					ImageView.ScaleType.CENTER_CROP);
			
			// The thumbnail comes from the picture URL, while a tap opens the original-size URL in
			// an image panel over this row's view.
			callPicView listener = new callPicView(convertView, data.getPicOriginalUrl());
			holder.ivLogo.setOnClickListener(listener);

			// An empty name, intro or price shows the placeholder string instead of blank text;
			// name and price each fill both the title row and the detail panel.
			if (CheckUtil.isEmpty(data.getName())) {
				holder.tvName.setText(R.string.text_null_hanzi);
				holder.tvFoodName.setText(R.string.text_null_hanzi);
			} else {
				holder.tvName.setText(data.getName());
				holder.tvFoodName.setText(data.getName());
			}
			if (CheckUtil.isEmpty(data.getIntro())) {
				holder.tvIntroduce.setText(R.string.text_null_hanzi);
			} else {
				holder.tvIntroduce.setText(data.getIntro());
			}
			if (CheckUtil.isEmpty(data.getPrice())) {
				holder.tvPrice.setText(R.string.text_null_hanzi);
				holder.tvFoodPrice.setText(R.string.text_null_hanzi);
			} else {
				holder.tvPrice.setText(data.getPrice());
				holder.tvFoodPrice.setText(data.getPrice());
			}
			holder.tvPopularity.setText(String.valueOf(data.getHotNum()));
		}

		// The tag is set on every bind, which is also how a newly inflated view gets its holder
		// stored for reuse.
		convertView.setTag(holder);
		return convertView;
	}

	public List<ResFoodData> getList() {
		return list;
	}

	/**
	 * The message row is appended into the caller's list object itself; null becomes an empty
	 * list, so an empty last page still shows the not-found or network message.
	 */
	public void setList(List<ResFoodData> list, boolean isLast) {
		if (list == null)
			list = new ArrayList<ResFoodData>();
		this.list = createMsgDataToList(list, isLast);
		notifyDataSetChanged();
	}

	/**
	 * 追加列表数据（先移除末尾的消息项）
	 * 
	 * @param list
	 * @param isLast
	 */
	public void addList(List<ResFoodData> list, boolean isLast) {
		// Drops the final entry, expected to be the previous page's message row, before appending
		// the new page with its own message row; this relies on setList having filled the list
		// first.
		this.list.remove(this.list.size() - 1);
		this.list.addAll(createMsgDataToList(list, isLast));
		notifyDataSetChanged();
	}

	/**
	 * 创建消息并加入到list中去
	 * 
	 * @param list
	 *            (源列表数据)
	 * @param isLast
	 *            (是否最后一页，true:为最后一页，false:不是最后一页)
	 * @return
	 */
	private List<ResFoodData> createMsgDataToList(List<ResFoodData> list,
			boolean isLast) {
		// Example: an empty last page with no network gives the unavailable text, an empty last
		// page with network gives not found, any page that is not last gives loading, and a
		// non-empty last page keeps msg empty so no row is added.
		ResFoodData msgData = new ResFoodData();
		msgData.setUuid(String.valueOf(-1));

		String msg = "";
		// 没有数据且是最后一页时显示网络不可用或未找到的消息,不是最后一页时显示"加载中"
		if ((list.size() == 0) && isLast) {
			boolean netAvailable = ActivityUtil
					.isNetWorkAvailable(context.getApplicationContext());
			if (netAvailable == false) {
				msg = context
						.getString(R.string.text_info_net_unavailable);
			} else {
				msg = context.getString(R.string.text_info_not_found);
			}
		} else if (isLast == false) {
			msg = context.getString(R.string.text_info_loading);
		}

		msgData.setName(msg);
		// 把消息放到列表中去
		if (!"".equals(msg)) {
			list.add(msgData);
		}
		return list;
	}

	/**
	 * Opens the image panel for the original-size URL captured at bind time, anchored to the row
	 * view; the context must be an Activity.
	 */
	@SuppressWarnings("deprecation")
	private class callPicView implements View.OnClickListener {
		
		private View parentView;
		private String url;
		
		public callPicView(View parentView, String url) {
			this.parentView = parentView;
			this.url = url;
		}
		
		public void onClick(View v) {
			DialogUtil.createImageViewPanel((Activity) context, parentView, url);
		}
	}
	
	private static class ViewHolder {
		TableLayout titleLayout;
		LinearLayout foodLayout;
		LinearLayout detailLayout;
		LinearLayout msgLayout;
		TextView tvName;
		TextView tvPrice;
		MyImageView ivLogo;
		TextView tvFoodName;
		TextView tvIntroduce;
		TextView tvFoodPrice;
		TextView tvPopularity;
		TextView tvMsg;
		ProgressBar pbBar;
		ImageView ivArrow;
		TextView tvUpImage;
		Button btnSamefood;
		Button btnFoodErrorReport;
	}

	/**
	 * @return the selectedId
	 */
	public String getSelectedId() {
		return selectedId;
	}

	/**
	 * @param selectedId
	 *            the selectedId to set
	 */
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		// Rebinds every row so the old expanded row collapses and the new one opens.
		notifyDataSetChanged();
	}

	/**
	 * @param foodName
	 *            the selected food name to set
	 */
	public void setSelectedName(String foodName) {
		// Only stores the name; it neither changes which row is expanded nor redraws the list.
		this.mFoodName = foodName;
	}

	public String getSelectName() {
		return mFoodName;
	}
}
