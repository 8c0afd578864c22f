/*
 * Lists takeout restaurants inside the visible map area, as markers and as a list. onCreate
 * centres the map on the current location after converting its coordinates, then calls excuteTask.
 * excuteTask cancels any running request, builds a bounding box from the map centre and spans, and
 * hands the result to showRestaurants, which redraws the overlay and the list. loadedCenter
 * remembers the centre used for the last request, so a finger release starts a new load only when
 * the map has moved. Without a location the list is emptied and no first load starts.
 */
package com.fg114.main.app.activity.takeaway;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.adapter.TakeAwayRestaurantListAdapter;
import com.fg114.main.app.location.Loc;
import com.fg114.main.app.location.LocInfo;
import com.fg114.main.app.view.PointOverlay;
import com.fg114.main.service.dto.TakeoutRestListData;
import com.fg114.main.service.task.GetCanMoveTakeawayRestListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖餐厅地图：地图范围内的外卖餐厅（地图上的标记和下面的列表，离地图中心近的在前）。
 * 开始时地图的中心为当前位置，移动地图后按新的范围重新取得
 */
public class TakeAwayRestaurantMapActivity extends MainFrameActivity {

	private MapView mapView;
	private TakeAwayRestaurantListAdapter adapter;
	private GetCanMoveTakeawayRestListTask task;
	/** 取得列表时的地图中心 */
	private GeoPoint loadedCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(903);
		Bundle bundle = getIntent().getExtras();
		// Uses the caller's fromPage as the result code, or 0 when there are no extras.
		setResult(bundle == null ? 0 : bundle.getInt("fromPage"));

		getTvTitle().setText(R.string.text_title_takeaway_map);
		getBtnGoBack().setText(R.string.text_button_back);
		setBtnCallGone();

		View main = View.inflate(this, R.layout.take_away_restaurant_map, null);
		mapView = (MapView) main.findViewById(R.id.take_away_map_mapview);
		ListView listview = (ListView) main.findViewById(R.id.take_away_map_listview);
		adapter = new TakeAwayRestaurantListAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TakeoutRestListData data = adapter.getList().get(position);
				// Rows whose uuid is "-1" do not open the menu screen.
				if (!"-1".equals(data.getUuid())) {
					Bundle bundle = new Bundle();
					bundle.putInt("fromPage", 903);
					bundle.putString("restId", data.getUuid());
					ActivityUtil.jump(TakeAwayRestaurantMapActivity.this, TakeAwayRestaurantMenuActivity.class, 903,
							bundle);
				}
			}
		});
		// 手指离开地图时，地图移动了的话按新的范围取得
		mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacts only to ACTION_UP. While loadedCenter is null, equals returns false, so
				// any non-null centre counts as moved.
				if (event.getAction() == MotionEvent.ACTION_UP && mapView.getMapCenter() != null
						&& !mapView.getMapCenter().equals(loadedCenter)) {
					excuteTask();
				}
				// Returning false leaves the event to the map view, so panning still works.
				return false;
			}
		});
		getMainLayout().addView(main, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 地图的中心为当前位置（GPS的坐标转为百度地图的坐标）
		LocInfo locInfo = Loc.getLoc();
		if (locInfo == null || locInfo.getLoc() == null) {
			DialogUtil.showToast(this, getString(R.string.text_info_null_location));
			adapter.setList(null, true);
			return;
		}
		// Degrees times 1E6, truncated to int; for example, latitude 31.2304 becomes 31230400.
		GeoPoint here = new GeoPoint((int) (locInfo.getLoc().getLatitude() * 1E6),
				(int) (locInfo.getLoc().getLongitude() * 1E6));
		mapView.getController().setCenter(CoordinateConvert.bundleDecode(CoordinateConvert.fromWgs84ToBaidu(here)));
		excuteTask();
	}

	/**
	 * 取得地图范围内的外卖餐厅
	 */
	private void excuteTask() {
		// Cancels an earlier request before starting a new one for the current area.
		if (task != null) {
			task.cancel(true);
		}
		GeoPoint center = mapView.getMapCenter();
		// Recorded before the request runs, so a failed load still counts as loaded for this
		// centre.
		loadedCenter = center;
		int halfLat = mapView.getLatitudeSpan() / 2;
		int halfLon = mapView.getLongitudeSpan() / 2;
		// 左下经度,左下纬度,右上经度,右上纬度
		String gpsRect = (center.getLongitudeE6() - halfLon) / 1E6 + "," + (center.getLatitudeE6() - halfLat) / 1E6
				+ "," + (center.getLongitudeE6() + halfLon) / 1E6 + "," + (center.getLatitudeE6() + halfLat) / 1E6;
		// First page, with the other arguments empty and the box passed last.
		task = new GetCanMoveTakeawayRestListTask(getString(R.string.text_info_loading), this, "", 1, "", gpsRect);
		task.execute(new Runnable() {
			@Override
			public void run() {
				showRestaurants(task.dto.getList());
			}
		});
	}

	/**
	 * 在地图上标记餐厅（第一个为选择状态），并列出餐厅
	 */
	private void showRestaurants(List<TakeoutRestListData> list) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		List<String> names = new ArrayList<String>();
		for (TakeoutRestListData data : list) {
			// Uses the same 1E6 scaling as the current location; restaurant coordinates are used
			// as received.
			points.add(new GeoPoint((int) (data.getLatitude() * 1E6), (int) (data.getLongitude() * 1E6)));
			names.add(data.getName());
		}
		// Clears every overlay so markers from the previous area are removed before the new ones
		// are added.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(new PointOverlay(points, names, getResources().getDrawable(R.drawable.take_away_map_marker),
				getResources().getDrawable(R.drawable.take_away_map_marker_selected), null));
		mapView.invalidate();
		adapter.setList(list, true);
	}
}
