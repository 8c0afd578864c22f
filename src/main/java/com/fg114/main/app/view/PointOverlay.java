/*
 * Map overlay that turns parallel lists of points and titles into tappable items, one of which
 * carries the selected marker. Items live in mOverlayList, which size and createItem expose to the
 * base class through populate. draw writes each title in blue beside its point, then lets the base
 * class draw the markers. A tap moves the selection and anchors the popup view above the tapped
 * point, but only once a draw has stored the map view.
 */
package com.fg114.main.app.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 *point的列表
 * 可点击, 显示一个popup气泡, 用于显示更详细的数据。
 */
public class PointOverlay extends ItemizedOverlay<OverlayItem> {

    /**
     * 要显示的数据列表
     */
	protected List<OverlayItem> mOverlayList = new ArrayList<OverlayItem>();

	/**
	 * 选择项
	 */
	private int selectedPos = 0;

	/**
	 * item标记
	 */
	protected Drawable mMarker;	
	/**
	 * Marker swapped onto the one selected item; the others carry mMarker.
	 */
	protected Drawable mMarkerSelected;

	/**
	 * pop
	 */
	protected MapView mMapView;
	/**
	 * Positioned and shown by onTap, which skips it when it is null.
	 */
	protected View mPopupView;
	
	private static final boolean DEBUG = true;

	//其他图标
	protected Drawable mThridMarker;
	
	/**
	 * 构造函数
	 */
	public PointOverlay(List<GeoPoint> geoPointList, List<String> titleList,
			                    Drawable marker, Drawable markerSelected, View popupView) {
		// boundCenterBottom sets the default marker's bounds so its bottom centre sits on the
		// point.
		super(boundCenterBottom(marker));
		this.mMarker = marker;
		this.mMarkerSelected = markerSelected;
		this.mPopupView = popupView;
		// Titles are taken by position, so titleList needs at least as many entries as
		// geoPointList; a null or empty point list gives an empty overlay with no selected item.
		if((geoPointList !=null)&&(geoPointList.size()>0)){
			for (GeoPoint geoPoint : geoPointList) {
				//标题为titleList中同一位置的名称
				OverlayItem oi = new OverlayItem(geoPoint, titleList.get(mOverlayList.size()), "");
				//默认全为普通图标
				oi.setMarker(mMarker);
				mOverlayList.add(oi);
			}
			//默认第一个为选择状态
			mOverlayList.get(0).setMarker(mMarkerSelected);
		}
		// Must follow filling the list, since the base class reads the items through size and
		// createItem.
		populate();
	}
	


	public int getSelectedPos() {
		return selectedPos;
	}



	/**
	 * Restores the old item's normal marker first; both the old and the new index must be within
	 * the list.
	 */
	public void setSelectedPos(int selectedPos) {
		mOverlayList.get(this.selectedPos).setMarker(mMarker);
		this.selectedPos = selectedPos;
		mOverlayList.get(selectedPos).setMarker(mMarkerSelected);
	}



	public void setmThridMarker(Drawable mThridMarker) {
		this.mThridMarker = mThridMarker;
	}



	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		// The map view is captured on the first draw; until then onTap cannot place the popup.
		if (mMapView == null) {
			mMapView = mapView;
		}
		Projection projection = mapView.getProjection();
		for (int index = 0; index < size(); index++) {
			OverlayItem overlayItem = getItem(index);

			Point point = projection.toPixels(overlayItem.getPoint(), null);

			/**
			 * 绘制item
			 */
			Paint paintText = new Paint();
			if (index == selectedPos) {
				// Re-applies bottom-centre bounds to the shared drawable for this item's state;
				// the title is drawn 30 px left of the point, with its baseline on the point.
				boundCenterBottom(mMarkerSelected);
			} else {
				boundCenterBottom(mMarker);
			}
			
			paintText.setColor(Color.BLUE);
			paintText.setTextSize(18);
			canvas.drawText(overlayItem.getTitle(), point.x-30,
					point.y, paintText);
		}

		// Called after the titles, so the markers are drawn over the text.
		super.draw(canvas, mapView, shadow);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlayList.get(i);
	}

	@Override
	public int size() {
		return mOverlayList.size();
	}

	@Override
	protected boolean onTap(int i) {
		// Without both markers, a tap changes nothing but is still consumed by the true return.
		if (mMarker != null && mMarkerSelected != null) {
			mOverlayList.get(selectedPos).setMarker(mMarker);
			selectedPos = i;
			mOverlayList.get(selectedPos).setMarker(mMarkerSelected);

			if (mPopupView != null && mMapView != null) {
				GeoPoint pt = mOverlayList.get(i).getPoint();
				// The popup is anchored at the point and raised by the selected marker's height
				// less 3 px: a 40 px marker gives a y offset of -37.
				mMapView.updateViewLayout(mPopupView, new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, pt,
						0, -mMarkerSelected.getIntrinsicHeight() + 3, 81));
				mPopupView.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}
}
