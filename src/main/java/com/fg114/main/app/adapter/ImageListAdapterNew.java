/*
 * Lays out restaurant pictures three to a row from one shared list. setList replaces the data and
 * addList appends later pages to it. Both set isLast, which decides whether an upload button
 * appears under the final row. When the first page is empty, a single null placeholder makes the
 * only row show the upload panel instead of images. Tapping any picture opens
 * RestaurantGalleryActivity with the whole list and that picture's index.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.RestaurantGalleryActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.ResPicData;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 3列美图列表
 */
public class ImageListAdapterNew extends BaseAdapter {

	private static final boolean DEBUG = false;
	private static final String TAG = "ImageListAdapterNew";

	View imageView;
	private MyImageView view0;
	private Context context;
	private ArrayList<ResPicData> list = null;
	private boolean isLast = false;
	private boolean openProtection = false;

	private View.OnClickListener uploadPictureListener;

	/**
	 * list is left null here, so getCount returns 0 and no row is drawn until setList is called.
	 */
	public ImageListAdapterNew(Context c, boolean openProtection,
			View.OnClickListener uploadPictureListener) {

		this.uploadPictureListener = uploadPictureListener;
		this.context = c;
	}

	public int getCount() {
		// Rounds up to whole rows. For example, 7 pictures give (7+2)/3 = 3 rows, 6 give 2, and
		// the one-null placeholder list gives 1.
		return list != null ? (list.size() + 2) / 3 : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (LinearLayout) View.inflate(context,
					R.layout.list_item_restaurant_image, null);
			// 图片区
			holder.image1 = (MyImageView) convertView
					.findViewById(R.id.restaurant_image_list_item_image_01);
			holder.image2 = (MyImageView) convertView
					.findViewById(R.id.restaurant_image_list_item_image_02);
			holder.image3 = (MyImageView) convertView
					.findViewById(R.id.restaurant_image_list_item_image_03);
			// 按钮区
			holder.messagePanel = (LinearLayout) convertView
					.findViewById(R.id.restaurant_image_list_msgLayout);
			holder.imagePanel = (LinearLayout) convertView
					.findViewById(R.id.restaurant_image_list_imageLayout);
			holder.addPicture = (Button) convertView
					.findViewById(R.id.restaurant_image_list_add_picture);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 如果第一个插入的数据是空，显示'上传图片'那一排
		if (list.size() == 1 && list.get(0) == null) {
			holder.imagePanel.setVisibility(View.GONE);
			holder.messagePanel.setVisibility(View.VISIBLE);
			holder.addPicture.setOnClickListener(uploadPictureListener);
		} else {
			holder.imagePanel.setVisibility(View.VISIBLE);
			// Sets the image row's height to a third of the screen width minus 10 dp. For example,
			// on a 720 px wide screen where 10 dp is 20 px, the height is 240 - 20 = 220 px.
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			params.height = UnitUtil.getScreenWidthPixels() / 3
					- UnitUtil.dip2px(10);
			holder.imagePanel.setLayoutParams(params);

			ResPicData picData1 = null;
			ResPicData picData2 = null;
			ResPicData picData3 = null;

			// Each bound check leaves the cell's data null when the list runs out. With 7
			// pictures, row 2 reads only index 6, and cells 7 and 8 get null.
			if (list.size() > position * 3) {
				picData1 = list.get(position * 3);
			}
			if (list.size() > position * 3 + 1) {
				picData2 = list.get(position * 3 + 1);
			}
			if (list.size() > position * 3 + 2) {
				picData3 = list.get(position * 3 + 2);
			}

			// The list index, not the row number, is passed on. clicker later reads the view's
			// position field as the gallery's starting index.
			this.setImageView(position * 3, picData1, holder.image1);
			this.setImageView(position * 3 + 1, picData2, holder.image2);
			this.setImageView(position * 3 + 2, picData3, holder.image3);

			// 最后一行显示'上传图片'
			if (this.isLast && this.getCount() == position + 1) {
				holder.messagePanel.setVisibility(View.VISIBLE);
				holder.addPicture.setOnClickListener(uploadPictureListener);
			} else {
				holder.messagePanel.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	private void setImageView(int realPosition, ResPicData picData,
			MyImageView iv) {
		if (picData == null) {
			// INVISIBLE rather than GONE keeps the empty cell's width, so the remaining images
			// stay in their columns.
			iv.setVisibility(View.INVISIBLE);
		} else {
			iv.setVisibility(View.VISIBLE);
			iv.setImageByUrl(picData.getSmallPicUrl(), true, realPosition,
					ImageView.ScaleType.FIT_XY);
			iv.setOnClickListener(clicker);
		}
	}

	/**
	 * One listener is shared by every image cell. It sends the full list under "content" and the
	 * tapped index under "keyId", with request code 323. Any exception is handed to
	 * ActivityUtil.saveException instead of propagating.
	 */
	View.OnClickListener clicker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (list != null) {
				try {
					Bundle bundle = new Bundle();
					bundle.putInt("keyId", ((MyImageView) v).position);
					bundle.putSerializable("content", list);
					ActivityUtil.jump(context, RestaurantGalleryActivity.class,
							323, bundle);
				} catch (Exception e) {
					ActivityUtil.saveException(e);
				}
			}
		}
	};

	/**
	 * Cached on each row through setTag, so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		MyImageView image1;
		MyImageView image2;
		MyImageView image3;

		LinearLayout messagePanel;
		LinearLayout imagePanel;
		Button addPicture;

	}

	/**
	 * The cast requires an ArrayList. The adapter keeps the caller's list object itself and may
	 * add a null to it, so that list changes under the caller.
	 */
	public void setList(List<ResPicData> list, boolean isLast) {
		this.isLast = isLast;
		this.list = (ArrayList<ResPicData>) list;
		if (this.list.size() == 0) {
			this.list.add(null);
		}
		notifyDataSetChanged();
	}

	public ArrayList<ResPicData> getList() {
		return list;
	}

	public void addList(List<ResPicData> list, boolean isLast) {
		this.isLast = isLast;
		// Appends in place; the null placeholder that setList inserted for an empty first page
		// gives way to the pictures appended.
		if (list.size() > 0) {
			this.list.remove(null);
		}
		// addList reads this.list, so setList must have run first. The incoming list must also be
		// an ArrayList.
		this.list.addAll((ArrayList<ResPicData>) list);

		notifyDataSetChanged();
	}

}
