/*
 * Shows a restaurant's name and address from the JSON string in the "restInfo" extra and loads a
 * map page into the embedded WebView. The longitude and latitude are parsed from that JSON and
 * passed to GoogleMapTask, and when the task finishes the "url" field of its JSON result is
 * loaded. A parse failure is recorded and shows a no-location message in the address line, and
 * then no task is started.
 */
package com.fg114.main.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.task.GoogleMapTask;
import com.fg114.main.util.ActivityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅的地图：restInfo（JSON：restId、restName、restAddress、lon、lat）的位置的地图页，
 * 地图页的地址由服务器按位置给出
 */
public class WebMapActivity extends MainFrameActivity {

	private WebView webView;
	private GoogleMapTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(34);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		View contextView = LayoutInflater.from(this).inflate(R.layout.web_map, null);
		TextView tvAddress = (TextView) contextView.findViewById(R.id.web_map_tvAddress);
		webView = (WebView) contextView.findViewById(R.id.web_map_webview);
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		try {
			JSONObject restInfo = new JSONObject(getIntent().getStringExtra("restInfo"));
			getTvTitle().setText(restInfo.optString("restName"));
			tvAddress.setText(restInfo.optString("restAddress"));
			// getString throws JSONException for an absent key and parseDouble throws
			// NumberFormatException, a RuntimeException, for non-numeric text, so both land in the
			// catch below. optString above just yields an empty string instead.
			executeGoogleMapTask(Double.parseDouble(restInfo.getString("lon")),
					Double.parseDouble(restInfo.getString("lat")));
		} catch (JSONException | RuntimeException e) {
			ActivityUtil.saveException(e, "restInfo");
			tvAddress.setText(R.string.text_info_no_location);
		}
	}

	private void executeGoogleMapTask(double longitude, double latitude) {
		task = new GoogleMapTask(null, this, longitude, latitude);
		task.execute(new Runnable() {
			@Override
			public void run() {
				// The callback runs after the task; a null jo leaves the WebView empty.
				if (task.jo != null) {
					webView.loadUrl(task.jo.optString("url"));
				}
			}
		});
	}
}
