/*
 * Shows one picture at a time from the list passed in the intent extras, along with an "n/total"
 * counter, the uploader name (plus the food name when there is one) and a detail text. The only
 * state is position: show checks an index, stores it and refreshes every view from that entry. The
 * prev and next buttons call show with position minus or plus one. onCreate must fill list and
 * position before its first show call, because show reads both.
 */
package com.fg114.main.app.activity.resandfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.view.MyImageView;
import com.fg114.main.service.dto.ResPicData;
import com.fg114.main.util.CheckUtil;

import java.util.List;

/**
 * 看大图：餐厅的图片一张一张地看（上一张、下一张），显示第几张、上传的用户、菜名和说明。
 * keyId为开始的图片的位置，content为图片的列表
 */
public class RestaurantGalleryActivity extends MainFrameActivity {

	/**
	 * Pictures from the "content" extra; show will not move onto an index whose entry is null.
	 */
	private List<ResPicData> list;
	/**
	 * Index of the picture on screen; it changes only when show accepts the index.
	 */
	private int position;
	private View contextView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(323);
		Bundle bundle = getIntent().getExtras();
		position = bundle.getInt("keyId");
		list = (List<ResPicData>) bundle.getSerializable("content");

		getTvTitle().setText(R.string.text_title_gallery);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		setBtnCallGone();

		contextView = LayoutInflater.from(this).inflate(R.layout.restaurant_gallery, null);
		contextView.findViewById(R.id.restaurant_gallery_btnPrev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(position - 1);
			}
		});
		contextView.findViewById(R.id.restaurant_gallery_btnNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(position + 1);
			}
		});
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		show(position);
	}

	/**
	 * 显示第index张图片（超出范围时不变）
	 */
	private void show(int index) {
		// An out-of-range or null entry returns without touching position or any view, so a press
		// past either end changes nothing.
		if (index < 0 || index >= list.size() || list.get(index) == null) {
			return;
		}
		position = index;
		ResPicData pic = list.get(index);
		((MyImageView) contextView.findViewById(R.id.restaurant_gallery_ivPic)).setImageByUrl(pic.getPicUrl(), true,
				index, ImageView.ScaleType.FIT_CENTER);
		((TextView) contextView.findViewById(R.id.restaurant_gallery_tvIndex)).setText((index + 1) + "/" + list.size());
		// The text starts with the uploader name, and the food name is appended only when
		// CheckUtil says it is not empty.
		StringBuilder info = new StringBuilder(pic.getUserName());
		if (!CheckUtil.isEmpty(pic.getFoodName())) {
			info.append("  ").append(getString(R.string.text_res_comment_food, pic.getFoodName()));
		}
		((TextView) contextView.findViewById(R.id.restaurant_gallery_tvInfo)).setText(info.toString());
		((TextView) contextView.findViewById(R.id.restaurant_gallery_tvDetail)).setText(pic.getDetail());
		// With 5 pictures, index 0 disables prev and index 4 disables next; a list of one picture
		// disables both.
		contextView.findViewById(R.id.restaurant_gallery_btnPrev).setEnabled(index > 0);
		contextView.findViewById(R.id.restaurant_gallery_btnNext).setEnabled(index < list.size() - 1);
	}
}
