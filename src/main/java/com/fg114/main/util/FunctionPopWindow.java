/*
 * Builds and shows one function-menu popup at a time, choosing among three layouts by the tag of
 * the last entry in the menu list and then showing only the items whose tags appear in that list.
 * showFactionPopupWindow inflates a layout, wraps it in a window and stores both in static fields
 * that resetItem, update and disMissPop read afterwards, so those helpers only work once a window
 * has been shown. Every menu button sends a numeric id to jumpToPage. From fromPage 1 that call is
 * delegated to IndexActivity; otherwise the hosting activity returns the id as its result and
 * finishes, except that id 3 inside MainFrameActivity starts its picture flow. recycle drops all
 * static references.
 */
package com.fg114.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.AutoCompleteActivity;
import com.fg114.main.app.activity.IndexActivity;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.MainFrameActivity.OnShowUploadImageListener;
import com.fg114.main.service.dto.MainMenuData;
import com.fg114.main.util.ActivityUtil.OnRecognizedFinishListener;

import java.util.List;

public class FunctionPopWindow{
	
	/**
	 * The window currently in use; after a show it is the same object as one of popMain1 to
	 * popMain3, and disMissPop acts only on it.
	 */
	private static PopupWindow popMain;
	private static PopupWindow popMain1;
	private static PopupWindow popMain2;
	private static PopupWindow popMain3;
	private static View view1, view2, view3;
	/**
	 * Set to 1 for the first layout (last tag -1), 3 for the second layout (last tag -3) and 2 for
	 * the third (any other last tag); resetItem uses it to decide which optional items exist.
	 */
	public static int FLAG = 0;
    /**
     * Content view of popMain, and the view that every findViewById call in resetItem and update
     * searches.
     */
    private static View childView;
	/**
	 * Read by the click handlers when a click happens, not when the view is built, so a later show
	 * with another fromPage changes where buttons of earlier views jump.
	 */
	static int mFromPage;
	
	/**
	 * 释放资源
	 */
	public static void recycle(){
		// Clearing these lets the windows and views be collected; afterwards disMissPop does
		// nothing because popMain is null, until the next show assigns it again.
		popMain = null;
		popMain1 = null;
		popMain2 = null;
		popMain3 = null;
		childView = null;
		view1 = null;
		view2 = null;
		view3 = null;
		// Only a request to the runtime; collection is not guaranteed to happen here.
		System.gc();
	}
	
	/**
	 * 显示弹出窗
	 * 
	 * @param context
	 * @param parent
	 * @param view
	 * @param fromPage
	 * @param mainList
	 * @param listener
	 */
    public static void showFactionPopupWindow(final Context context, View parent, final ImageView view, int fromPage, List<MainMenuData> mainList, final PopupWindow.OnDismissListener listener) {
    	// Stored statically because the click handlers pass it on to jumpToPage later.
    	mFromPage = fromPage;
    	//判断显示哪一"弹出窗"
    	if(mainList.get(mainList.size()-1).getTag() == -3){
    		// Only the last element decides the layout: a list ending in tag -3 gives this layout
    		// with FLAG 3, -1 gives the first layout with FLAG 1, and any other value, say 7,
    		// gives the third layout with FLAG 2. An empty list throws at this point, before any
    		// window exists.
    		view2 = initPopupWindowView2(context);
            popMain2 = new PopupWindow(view2, UnitUtil.dip2px(320), LayoutParams.WRAP_CONTENT);
            childView = view2;
            popMain = popMain2;
            FLAG = 3;
    	}else if(mainList.get(mainList.size()-1).getTag() == -1){
 	    	view1 = initPopupWindowView(context);
            popMain1 = new PopupWindow(view1, UnitUtil.dip2px(320), LayoutParams.WRAP_CONTENT);
            childView = view1;
            popMain = popMain1;
            FLAG = 1;
    	}
    	else{
    		view3 = initPopupWindowView3(context);
    		popMain3 = new PopupWindow(view3, UnitUtil.dip2px(320), LayoutParams.WRAP_CONTENT);
    		childView = view3;
    		popMain = popMain3;
    		FLAG = 2;
    	}
    	
    	//设置弹出窗属性
    	popMain.setBackgroundDrawable(new BitmapDrawable());
		// Outside touches plus focus let a tap outside the window dismiss it, and that runs the
		// dismiss listener set below.
		popMain.setOutsideTouchable(true);
		popMain.setFocusable(true);
		popMain.setAnimationStyle(R.style.Animations_PopUpMenu_show);
		popMain.setClippingEnabled(true);
		
		
		
		//设置弹出窗显示内容
		resetItem(FLAG);
		// update only makes items visible, so it depends on resetItem having hidden everything
		// first. Items whose tag is missing from the list stay INVISIBLE, which keeps their space
		// in the layout. Duplicate tags are harmless.
		update(mainList);
		
		//箭头复原
		popMain.setOnDismissListener(new OnDismissListener() {
			// Runs the caller's listener first, then rotates the arrow back; fill-after keeps the
			// arrow at the end angle of the animation.
			public void onDismiss() {
				if (listener != null) {
					listener.onDismiss();
				}
				if (view != null) {
					Animation animat = AnimationUtils.loadAnimation(context, R.anim.rotate_faction_arraw_back);
					animat.setFillAfter(true);
					view.startAnimation(animat);
				}
			}
		});
		
   
		// Any exception while showing is swallowed and the method returns without showing anything
		// or rotating the arrow.
		try {
			//显示弹出窗
            if (!popMain.isShowing()) {
            	// Anchored at the bottom centre of parent's window and lifted by the parent's
            	// height minus 20 px; for example, a 100 px parent gives a y offset of 80.
            	popMain.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, parent.getHeight() - 20);
        		// The arrow turns only when the window was actually shown, which pairs with the
        		// rotate-back in the dismiss listener.
        		if (view != null) {
        			Animation animat = AnimationUtils.loadAnimation(context, R.anim.rotate_faction_arraw_180);
        			animat.setFillAfter(true);
        			view.startAnimation(animat);
        		}
            }
		} catch (Exception e) {
			return;
		}
        
    }
    
    /**
     * 隐藏所有菜单项
     * @param FLAG	弹出窗式样类型标记
     */
    private static void resetItem(int FLAG){
    	// Ontop, takeaway and coupon are hidden only for FLAG 1, and ontop only for FLAG 2. The
    	// last seven lookups run for every layout, so all three layouts must contain those ids, or
    	// setVisibility is called on null.
    	if(FLAG == 1){
    		childView.findViewById(R.id.index2_pop_bg_ontop_01).setVisibility(View.INVISIBLE);
        	childView.findViewById(R.id.index2_pop_bg_takeaway_01).setVisibility(View.INVISIBLE);
        	childView.findViewById(R.id.index2_pop_bg_youhui_01).setVisibility(View.INVISIBLE);
    	}
    	if(FLAG == 2){
    		childView.findViewById(R.id.index2_pop_bg_ontop_01).setVisibility(View.INVISIBLE);
    	}
    	childView.findViewById(R.id.index2_pop_bg_orderres_01).setVisibility(View.INVISIBLE);
    	childView.findViewById(R.id.index2_pop_bg_messageinvitor_01).setVisibility(View.INVISIBLE);
    	childView.findViewById(R.id.index2_pop_bg_takephone_01).setVisibility(View.INVISIBLE);
    	childView.findViewById(R.id.index2_pop_bg_nearby_01).setVisibility(View.INVISIBLE);
    	childView.findViewById(R.id.index2_pop_bg_usercenter_01).setVisibility(View.INVISIBLE);
    	childView.findViewById(R.id.index2_pop_btn_phone_01).setVisibility(View.INVISIBLE);
    	childView.findViewById(R.id.index2_pop_bubble).setVisibility(View.INVISIBLE);
    }
    
    /**
     * 更新显示标签控件
     */
    private static void update(List<MainMenuData> mainList){
    	// Tags map to items the same way button ids map in jumpToPage: 0 reservation, 1 takeaway,
    	// 2 message invite, 3 take photo, 4 nearby, 5 ontop, 6 coupon, 7 user centre, 8 voice.
    	// Other tags, such as the -1 or -3 markers, fall to default and are ignored. A tag whose
    	// view is absent from the chosen layout makes findViewById return null.
    	for(MainMenuData data : mainList){
    		switch (data.getTag()) {
			case 5:
				childView.findViewById(R.id.index2_pop_bg_ontop_01).setVisibility(View.VISIBLE);
				break;
			case 1:
				childView.findViewById(R.id.index2_pop_bg_takeaway_01).setVisibility(View.VISIBLE);
				break;
			case 6:
				childView.findViewById(R.id.index2_pop_bg_youhui_01).setVisibility(View.VISIBLE);
				break;
			case 2:
				childView.findViewById(R.id.index2_pop_bg_messageinvitor_01).setVisibility(View.VISIBLE);
				break;
			case 0:
				childView.findViewById(R.id.index2_pop_bg_orderres_01).setVisibility(View.VISIBLE);
				break;
			case 3:
				childView.findViewById(R.id.index2_pop_bg_takephone_01).setVisibility(View.VISIBLE);
				break;
			case 4:
				childView.findViewById(R.id.index2_pop_bg_nearby_01).setVisibility(View.VISIBLE);
				break;
			case 7:
				childView.findViewById(R.id.index2_pop_bg_usercenter_01).setVisibility(View.VISIBLE);
				// The bubble is made visible only here, so with no tag 7 in the list it stays
				// hidden by resetItem.
				final TextView mBubble = (TextView)childView.findViewById(R.id.index2_pop_bubble);
				//显示泡泡背景
				//第一位是预定的总数  第二位是新消息数量
				String mtemp = SessionManager.getInstance().getmOrderAndMsgNum();
				// With the "orders;messages" string, for example "2;3", the bubble shows 5.
				// Exactly "0;0" leaves the bubble hidden. A value without ';' or with non-numeric
				// parts throws, and nothing in this method catches it.
				if(!mtemp.equals("0;0")){
					int mOrderNum= Integer.parseInt(mtemp.split(";")[0]);
					int mMailNum = Integer.parseInt(mtemp.split(";")[1]);
					int mTotal = mOrderNum + mMailNum;

					mBubble.setVisibility(View.VISIBLE);
					mBubble.setText(Integer.toString(mTotal));
				}
				
				break;
			case 8:
				childView.findViewById(R.id.index2_pop_btn_phone_01).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
    	}
    }
   
    /**
     * 之下是3个弹出菜单的view
     * 
     * initPopupWindowView -- 弹出菜单view1
     * @param mCtx
     * @return
     */
    public static View initPopupWindowView(final Context mCtx){
		// Inflated with ContextUtil's context rather than mCtx. mCtx is only used by the click
		// handlers, where it must be an Activity for the casts to succeed. The first layout also
		// wires takeaway (id 1), ontop (5) and coupon (6).
		View ContentView = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.index2_popwindow_item, null);
		Button mOrderResBg = (Button)ContentView.findViewById(R.id.index2_pop_bg_orderres_01);
		Button mMessageIvitor = (Button)ContentView.findViewById(R.id.index2_pop_bg_messageinvitor_01);
		Button mNearBy = (Button)ContentView.findViewById(R.id.index2_pop_bg_nearby_01);
		Button mcoupon = (Button)ContentView.findViewById(R.id.index2_pop_bg_youhui_01);
		Button mCallTakeaway = (Button)ContentView.findViewById(R.id.index2_pop_bg_takeaway_01);
		Button mTakePic = (Button)ContentView.findViewById(R.id.index2_pop_bg_takephone_01);
		Button mOnTop = (Button)ContentView.findViewById(R.id.index2_pop_bg_ontop_01);
		Button mUserCenter = (Button)ContentView.findViewById(R.id.index2_pop_bg_usercenter_01);
		final TextView mbubble = (TextView)ContentView.findViewById(R.id.index2_pop_bubble);
		// Draws the count bubble above its sibling buttons so they do not cover it.
		mbubble.bringToFront();
		//语音识别相关
		Button mphoneBtn = (Button)ContentView.findViewById(R.id.index2_pop_btn_phone_01);
		mphoneBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The recognised text is passed under "Keyword" with id 8, and voiceInputTag is
				// set to 3 before the jump.
				ActivityUtil.showVoiceDialogForSearch((Activity)mCtx,3, new OnRecognizedFinishListener() {
					
					@Override
					public void onRecognizedFinish(String text) {
						Bundle bundle = new Bundle();
						bundle.putString("Keyword", text);
						AutoCompleteActivity.voiceInputTag = 3;
						jumpToPage(mCtx, 8, mFromPage, bundle);
					}
				});
			}
		});
		
		mMessageIvitor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				jumpToPage(mCtx, 2, mFromPage, null);
				
			}
		});
        
		
		mOrderResBg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				jumpToPage(mCtx, 0, mFromPage, null);
			}
		});
		
		mCallTakeaway.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				jumpToPage(mCtx, 1, mFromPage, null);
				
			}
		});
		
		mTakePic.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the photo item dismisses the popup itself before jumping.
				FunctionPopWindow.disMissPop();
				jumpToPage(mCtx, 3, mFromPage, null);
		 		
			}

		});
		
		mNearBy.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				jumpToPage(mCtx, 4, mFromPage, null);
				
			}

		});
		
		mOnTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToPage(mCtx, 5, mFromPage, null);
				
			}
		});
		mUserCenter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToPage(mCtx, 7, mFromPage, null);
			}
		});
		mcoupon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToPage(mCtx, 6, mFromPage, null);
			}
		});
		
		
		return ContentView;
    }
    
    /**
     * initPopupWindowView2 --弹出菜单view2
     * @param mCtx
     * @return
     */
    public static View initPopupWindowView2(final Context mCtx) {
		// Same handlers as the first view but without takeaway, coupon and ontop, which matches
		// resetItem hiding none of those for FLAG 3.
		View ContentView = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.index2_popwindow_item2, null);
		Button mOrderResBg02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_orderres_01);
		Button mMessageIvitor02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_messageinvitor_01);
		Button mNearBy02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_nearby_01);
		Button mTakePic02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_takephone_01);
		Button mUserCenter02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_usercenter_01);
		final TextView mbubble02 = (TextView)ContentView.findViewById(R.id.index2_pop_bubble);
		mbubble02.bringToFront();
		//语音识别相关
		Button mphoneBtn02 = (Button)ContentView.findViewById(R.id.index2_pop_btn_phone_01);
		mphoneBtn02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.showVoiceDialogForSearch((Activity)mCtx,3, new OnRecognizedFinishListener() {
					
					@Override
					public void onRecognizedFinish(String text) {
						Bundle bundle = new Bundle();
						bundle.putString("Keyword", text);
						AutoCompleteActivity.voiceInputTag = 3;
						jumpToPage(mCtx, 8, mFromPage, bundle);
					}
				});
			}
		});
		
		mMessageIvitor02.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				jumpToPage(mCtx, 2, mFromPage, null);
				
			}
		});
        
		
		mOrderResBg02.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				jumpToPage(mCtx, 0, mFromPage, null);
				
			}
		});
		
		mTakePic02.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				FunctionPopWindow.disMissPop();
				jumpToPage(mCtx, 3, mFromPage, null);
		 		
			}

		});
		mUserCenter02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToPage(mCtx, 7, mFromPage, null);
			}
		});
		mNearBy02.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToPage(mCtx, 4, mFromPage, null);
			}

		});
		
		return ContentView;
    }
    
    /**
     * 首页和其他页面跳转，首页直接跳转，其他页面则需要模拟底层pop_menu做相应的跳转
     */
    public static void jumpToPage(Context context, int id, int fromPage, Bundle data) {
    	// The whole body is guarded: any exception, including a failed cast, dismisses the popup
    	// and is recorded with a note about quick repeated clicks.
    	try {
			//数据打包
			if(data == null){
				// A null bundle is replaced so that mainPageJump and putExtras always receive one.
				data = new Bundle();
			}
			// fromPage 1 requires the context to be an IndexActivity; any other context fails the
			// cast and goes to the catch.
			if(fromPage==1){
				//如果是首页跳过去的
				//返回首页
				IndexActivity activity=(IndexActivity)context;
				activity.mainPageJump(id, data);
			}else{
				Activity activity=(Activity)context;
				//如果是其他界面跳过来的
	            if(id == 3){
	            	
	            	// Inside MainFrameActivity the activity is not finished. The static capture
	            	// flag is set only when the picture callback delivers a non-null bundle.
	            	if (activity instanceof MainFrameActivity) {
	            		((MainFrameActivity) activity).takePic(new OnShowUploadImageListener() {
	            			@Override
	            			public void onGetPic(Bundle bundle) {
	            				if(bundle != null){
	            					Settings.JUMP_RIGHT_NOW_FOR_CAPTURE_IS_DONE = true;
	            				}
	            			}
						});
	    			} else {
	    				// Outside MainFrameActivity, id 3 is returned to the caller like every
	    				// other id.
	    				Intent intent=new Intent();
	    		        intent.putExtra("popid", id);
	    		        intent.putExtras(data);
	    				activity.setResult(MainFrameActivity.RESULT_POP_FUNCTION, intent);
	    				activity.finish();
	    			}
	            }else{
		            // For example, id 4 from fromPage 2 returns RESULT_POP_FUNCTION with popid 4
		            // plus the bundle's extras, then finishes the activity so the caller acts on
		            // it.
		            Intent intent = new Intent();
			        intent.putExtra("popid", id);
			        intent.putExtras(data);
		            activity.setResult(MainFrameActivity.RESULT_POP_FUNCTION, intent);
					activity.finish();
            	}
			}
		} catch (Exception e) {
			FunctionPopWindow.disMissPop();
			ActivityUtil.saveException(e, "click same function in popmenu quickly");
			e.printStackTrace();
		}
		
	}
    
    
    
    /**
     * initPopupWindowView3
     * 
     * @param mCtx
     * @return
     */
    public static View initPopupWindowView3(final Context mCtx) {
		// Same handlers as the second view plus ontop (id 5), which matches resetItem hiding ontop
		// for FLAG 2.
		View ContentView = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.index2_popwindow_item3, null);
		Button mOrderResBg02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_orderres_01);
		Button mMessageIvitor02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_messageinvitor_01);
		Button mNearBy02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_nearby_01);
		Button mTakePic02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_takephone_01);
		Button mUserCenter02 = (Button)ContentView.findViewById(R.id.index2_pop_bg_usercenter_01);
		Button mOnTop = (Button)ContentView.findViewById(R.id.index2_pop_bg_ontop_01);
		final TextView mbubble02 = (TextView)ContentView.findViewById(R.id.index2_pop_bubble);
		mbubble02.bringToFront();
		//语音识别相关
		Button mphoneBtn02 = (Button)ContentView.findViewById(R.id.index2_pop_btn_phone_01);
		mphoneBtn02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.showVoiceDialogForSearch((Activity)mCtx,3, new OnRecognizedFinishListener() {
					
					@Override
					public void onRecognizedFinish(String text) {
						Bundle bundle = new Bundle();
						bundle.putString("Keyword", text);
						AutoCompleteActivity.voiceInputTag = 3;
						jumpToPage(mCtx, 8, mFromPage, bundle);
					}
				});
			}
		});
		
		mOnTop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToPage(mCtx, 5, mFromPage, null);
				
			}
		});
		
		mMessageIvitor02.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				jumpToPage(mCtx, 2, mFromPage, null);
				
			}
		});
        
		
		mOrderResBg02.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				jumpToPage(mCtx, 0, mFromPage, null);
			}
		});
		
		mTakePic02.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				FunctionPopWindow.disMissPop();
				jumpToPage(mCtx, 3, mFromPage, null);
		 		
			}

		});
		mUserCenter02.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToPage(mCtx, 7, mFromPage, null);
			}
		});
		mNearBy02.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				jumpToPage(mCtx, 4, mFromPage, null);
				
			}

		});
		return ContentView;
    }
    
    
	/**
	 * 消失弹出窗
	 */
	public static void disMissPop(){
		try {
			// The null check covers calls before the first show and after recycle. Any exception
			// during dismissal is ignored.
			if (popMain != null && popMain.isShowing()) {
				childView.invalidate();
				popMain.dismiss();
			}} catch (Exception e) {}
	}
}
