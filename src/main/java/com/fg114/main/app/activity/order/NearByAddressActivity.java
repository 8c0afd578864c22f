/*
 * Lists nearby places passed in by the caller and returns the one the user taps. The PoiLocation
 * list arrives under "poilist" and goes straight to NearbyAdinfoAdapter. The tapped item goes back
 * in the result intent under "select" with RESULT_OK, and then the page closes.
 */
package com.fg114.main.app.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.NearbyAdinfoAdapter;
import com.fg114.main.service.dto.PoiLocation;
import com.fg114.main.util.ActivityUtil;

import java.util.ArrayList;

public class NearByAddressActivity extends MainFrameActivity {
    private LayoutInflater mInflater;
    private NearbyAdinfoAdapter nearbyadinfoadpter;
    private View contextView;
    private int fromPage;

    private ListView mlistview;   
    /**
     * Stays null when the page starts without extras, and the adapter and click handler then get
     * null.
     */
    private ArrayList<PoiLocation> mkPoilist;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(2001);
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            // With no extras, 1 is used as the result code.
            fromPage = 1;
        } else {
            fromPage = bundle.getInt("fromPage");
            mkPoilist=bundle.getParcelableArrayList("poilist");
        }
        setResult(fromPage);
        initComponent();
       
        boolean isNetAvailable = ActivityUtil
                .isNetWorkAvailable(getApplicationContext());

        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(NearByAddressActivity.this,
                    ShowErrorActivity.class, 83, bund);
        }
    }

    private void initComponent() {
        this.getBtnGoBack().setText(R.string.text_button_back);
        this.getBtnOption().setVisibility(View.INVISIBLE);
        this.getTvTitle().setText(R.string.text_title_nearby_title);
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contextView = mInflater.inflate(R.layout.nearbyad_main, null);
        mlistview = ((ListView) contextView.findViewById(R.id.nearby_ad_lv));       
        // The adapter gets the same list object, so click positions index straight into mkPoilist.
        nearbyadinfoadpter =new  NearbyAdinfoAdapter(this,mkPoilist);
        mlistview.setAdapter(nearbyadinfoadpter);  
        mlistview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent();
                // The intent is only returned through setResult and never started, so the class
                // set here opens no page.
                in.setClass(NearByAddressActivity.this, SelectSMSActivity.class);
                in.putExtra("select", mkPoilist.get(position));
                // RESULT_OK replaces the fromPage result code set in onCreate.
                NearByAddressActivity.this.setResult(Activity.RESULT_OK, in);
                finish();
            }
        });
        this.getMainLayout().addView(contextView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }
   
}
