/*
 * Collects an overall star rating plus three sub-ratings for a restaurant or dish upload, then
 * posts them together with the text, price, unit and picture id handed over in the launching
 * intent's extras. onCreate reads the extras and builds the form through initComponent. Each
 * spinner's selection listener stores a 1-based score in one of four int fields, where 0 means not
 * chosen yet. The confirm button runs executePostCommentTask, which calls checkInput before
 * building a PostCommentTask; the task's success callback sets shared Settings refresh fields and
 * finishes. Every exit through finish replaces the activity result with
 * Settings.uploadPictureOrignalActivityId.
 */
package com.fg114.main.app.activity.resandfood;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.app.adapter.CanHintSpinnerAdapter;
import com.fg114.main.app.view.MySpinner;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.task.PostCommentTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class RestaurantUploadMoreCommentSubmitActivity extends MainFrameActivity {
   
    private static final String TAG = RestaurantUploadMoreCommentSubmitActivity.class.getSimpleName();
  

    private MySpinner scoreSpinner;
    private MySpinner tasteSpinner;
    private TextView tasteSpinnerHint;
    private MySpinner envSpinner;
    private TextView envSpinnerHint;
    private MySpinner serviceSpinner;
    private TextView serviceSpinnerHint;
    
    private Button btConfirm;
    private Button btCancel;
    
    private View contextView;
    
    /**
     * Upload data copied from the intent extras in onCreate and passed unchanged to
     * PostCommentTask; restName is also used as the screen title.
     */
    private String restName;
    private String restId;
    private String foodId;
    private String price;
    private String unit;
    private String comment;
    private String pictureUuid;
    private LayoutInflater mInflater;

    private int fromPage;

    private UserInfo2DTO userInfo;
    private PostCommentTask postCommentTask;
    private RatingBar rbScore;

    double latitude;
    double longitude;
    String resUrl;
    
    /**
     * Chosen scores, each the selected spinner position plus one, so 0 stays the not-chosen marker
     * that checkInput tests; picking the third entry stores 3.
     */
    int overallNum = 0;
    int tasteNum = 0;
    int envNum = 0;
    int serviceNum = 0;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(328);
        // 传入数据初始化
        final Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; these keys feed the upload fields sent with the
        // comment.
        restId = bundle.getString("uploadRestaurantId");
        restName = bundle.getString("uploadRestaurantName");
        foodId = bundle.getString("uploadFoodId");
        price = bundle.getString("uploadPrice");
        unit = bundle.getString("uploadUnit");
        comment = bundle.getString("uploadComment");
        pictureUuid = bundle.getString("uploadPictureUUID");
        fromPage = bundle.getInt("fromPage");
        // Sets the result to the caller's page id at once, but the overridden finish replaces it
        // whenever the activity closes through finish.
        setResult(fromPage);

        // The form is built before the network check, so the error screen opens on top of a fully
        // built form.
        initComponent();
        
        // 检查网络
        final boolean isNetAvailable = ActivityUtil.isNetWorkAvailable(getApplicationContext());
        // No return follows the jump, so this activity stays alive beneath ShowErrorActivity,
        // launched with request code 328.
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(RestaurantUploadMoreCommentSubmitActivity.this,
                                    ShowErrorActivity.class, 328, bund);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // 始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	// Checked on each resume rather than once, so the option button follows the current login
    	// state whenever the screen returns to the foreground.
    	if (!SessionManager.getInstance().isUserLogin(this)) {
    		getBtnOption().setVisibility(View.VISIBLE);
    		getBtnOption().setText(R.string.text_button_login);
    		getBtnOption().setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Nothing runs after login here; the button's visibility is next updated by
					// onResume.
					DialogUtil.showUserLoginDialog(RestaurantUploadMoreCommentSubmitActivity.this, new Runnable() {
                         public void run() {
                         }
                     }, 329);
				}
    		});
    	} else {
    		getBtnOption().setVisibility(View.INVISIBLE);
    	}
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initComponent() {
    	getTvTitle().setText(restName);
        getBtnGoBack().setText(R.string.text_button_back);
        // Hidden by default; onResume sets its visibility from the login state.
        getBtnOption().setVisibility(View.INVISIBLE);
        
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached to the main layout at the end of this method.
        contextView = mInflater.inflate(R.layout.restaurant_upload_more_comment, null);

		scoreSpinner = (MySpinner) contextView
		.findViewById(R.id.restaurant_upload_more_comment_submit_starSpinner);
		rbScore = (RatingBar) contextView.findViewById(R.id.restaurant_upload_more_comment_submit_rbStar);
		
		
		tasteSpinner = (MySpinner) contextView.findViewById(R.id.restaurant_upload_more_comment_submit_tasteSpinner);
		tasteSpinnerHint = (TextView) contextView.findViewById(R.id.restaurant_upload_more_comment_submit_tasteSpinnerHint);
		envSpinner = (MySpinner) contextView.findViewById(R.id.restaurant_upload_more_comment_submit_envSpinner);
		envSpinnerHint = (TextView) contextView.findViewById(R.id.restaurant_upload_more_comment_submit_envSpinnerHint);
		serviceSpinner = (MySpinner) contextView.findViewById(R.id.restaurant_upload_more_comment_submit_serviceSpinner);
		serviceSpinnerHint = (TextView) contextView.findViewById(R.id.restaurant_upload_more_comment_submit_serviceSpinnerHint);
		
		btConfirm = (Button) contextView.findViewById(R.id.restaurant_upload_more_comment_confirm_btn);
		btCancel = (Button) contextView.findViewById(R.id.restaurant_upload_more_comment_cancel_btn);
		
		//总评分
		List<String> starList = new ArrayList<String>();
		String[] starArray = getResources().getStringArray(
		R.array.star_list);
		for (int i = 0; i < starArray.length; i++) {
			starList.add(starArray[i]);
		}
		
		// The visible rating bar acts as the trigger for the hidden score spinner: a touch opens
		// the spinner's list, and returning false lets the bar keep handling the touch itself.
		rbScore.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				scoreSpinner.performClick();
				return false;
			}});
		CanHintSpinnerAdapter scoreAdapter = new CanHintSpinnerAdapter(this,
		android.R.layout.simple_spinner_item, 
		starList);
		
		scoreAdapter
		.setDropDownViewResource(R.layout.spinner_item);
		// The spinner stays invisible; the rating bar shows the chosen score instead.
		scoreSpinner.setVisibility(View.INVISIBLE);
		
		scoreSpinner.setAdapter(scoreAdapter);
		scoreSpinner.setOnItemSelectedListener(
		new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
		int position, long id) {
		// Position is 0-based, so picking the fourth entry gives overallNum 4 and four stars on
		// the bar.
		overallNum = position + 1;
		rbScore.setRating(overallNum);
		}
		public void onNothingSelected(AdapterView<?> arg0) {
		}});
		
		//口味
		List<String> scoreList = new ArrayList<String>();
		String[] scoreArray = getResources().getStringArray(
		R.array.score_list);
		for (int i = 0; i < scoreArray.length; i++) {
			scoreList.add(scoreArray[i]);
		}
		
		// The hint text stands in place of the spinner until a choice is made; tapping it opens
		// the spinner's list.
		tasteSpinnerHint.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				tasteSpinner.performClick();
			}});
		// Taste, environment and service adapters all share scoreList, so the three sub-ratings
		// offer the same entries on the same 1-based scale.
		CanHintSpinnerAdapter tasteAdapter = new CanHintSpinnerAdapter(this,
		R.layout.spinner_item_flexible_simple, 
		scoreList);
		
		tasteAdapter
		.setDropDownViewResource(R.layout.spinner_item);
		
		tasteSpinner.setAdapter(tasteAdapter);
		tasteSpinner.setOnItemSelectedListener(
		new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
		int position, long id) {
			// A selection turns the hint off and the spinner on, so the chosen value replaces the
			// hint; the environment and service listeners below repeat this pattern.
			tasteSpinner.selected = true;
			tasteSpinnerHint.setVisibility(View.GONE);
			tasteSpinner.setVisibility(View.VISIBLE);
		tasteNum = position + 1;
		}
		public void onNothingSelected(AdapterView<?> arg0) {
		}});
		
		//环境
		
		envSpinnerHint.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				envSpinner.performClick();
			}});
		CanHintSpinnerAdapter envAdapter = new CanHintSpinnerAdapter(this,
		R.layout.spinner_item_flexible_simple, 
		scoreList);
		
		
		envAdapter
		.setDropDownViewResource(R.layout.spinner_item);

		envSpinner.setAdapter(envAdapter);
		envSpinner.setOnItemSelectedListener(
		new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
		int position, long id) {
			envSpinner.selected = true;
			envSpinnerHint.setVisibility(View.GONE);
			envSpinner.setVisibility(View.VISIBLE);
		envNum = position + 1;
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapter) {
		}});
		
		//服务
		serviceSpinnerHint.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				serviceSpinner.performClick();
			}});
		
		CanHintSpinnerAdapter serviceAdapter = new CanHintSpinnerAdapter(this,
		R.layout.spinner_item_flexible_simple, 
		scoreList);
		
		
		serviceAdapter
		.setDropDownViewResource(R.layout.spinner_item);

		serviceSpinner.setAdapter(serviceAdapter);
		// View.setSelected only changes the view's selected drawing state; it is separate from the
		// MySpinner selected field set in the listener.
		serviceSpinner.setSelected(false);
		serviceSpinner.setOnItemSelectedListener(
		new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
		int position, long id) {
			serviceSpinner.selected = true;
			serviceSpinnerHint.setVisibility(View.GONE);
			serviceSpinner.setVisibility(View.VISIBLE);
		serviceNum = position + 1;
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapter) {
		}});


		btConfirm.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						executePostCommentTask();
					}
				});
		
        
		// Cancel and the back button both go through the overridden finish, so either one reports
		// the fixed result id.
		btCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RestaurantUploadMoreCommentSubmitActivity.this.finish();
			}
		});
		
		getBtnGoBack().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RestaurantUploadMoreCommentSubmitActivity.this.finish();
			}
		});
		
		// contextView is attached to the frame last, after every listener above is wired.
		setBtnCallGone();
        getMainLayout().addView(contextView, FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
    }

    @Override
    public void finish() {
        // Overrides whatever result was set before, including fromPage from onCreate, so cancel,
        // back and a successful post all report this same value.
        setResult(Settings.uploadPictureOrignalActivityId);
        super.finish();
    }

    /**
     * 异步发表评论
     */
    private void executePostCommentTask() {
        // No task is created and nothing is sent unless all four scores are set.
        if (checkInput()) {
            // The token comes from the current session; the last argument is 3 when a food id is
            // present and 4 when it is empty.
            postCommentTask = new PostCommentTask(getString(R.string.text_info_uploading), this, 
            		 SessionManager.getInstance().getUserInfo(this).getToken(),
            		restId,
            		foodId,
            		"",
            		comment,
            		overallNum,
            		tasteNum, 
            		envNum, 
            		serviceNum,
                    price,
                    unit,
                    pictureUuid,
            		CheckUtil.isEmpty(foodId)?4:3);
            
            // This runnable is the task's success callback; it closes the progress dialog itself
            // before showing the toast.
            postCommentTask.execute(new Runnable() {
                public void run() {
                    postCommentTask.closeProgressDialog();
                    // 显示成功
                    DialogUtil.showToast(getApplicationContext(), getString(R.string.text_info_post_comment_success));
                    // 发表评论成功 退回到上一个页面
                    Settings.NEED_REFRESH_REST_COMMENT = true;
                    // Together with the refresh flag set just above, this id marks in static
                    // Settings fields which restaurant's comments should be reloaded.
                    Settings.COMMENT_RES_ID = restId;
                    // Goes through the overridden finish, so the result becomes the fixed upload
                    // id.
                    finish();
                }
            });
        }
    }

    private boolean checkInput() {
    	// Checks run in a fixed order and report only the first missing score: with overall 3 and
    	// both taste and environment at 0, only the taste prompt appears.
    	boolean isScanPass = false;
		String errorText = "";
		//checkout overallNum
		if (overallNum==0) {
			errorText = "请评分";
		} else if (tasteNum==0) {
			errorText = "请选择口味";
		} else if (envNum==0) {
			errorText = "请选择环境";
		} else if (serviceNum==0) {
			errorText = "请选择服务";
		} else {
			isScanPass = true;
		}

		// On failure the toast shows the prompt chosen above; errorText stays empty only on the
		// passing branch, where it is never shown.
		if (!isScanPass) {
            DialogUtil.showToast(this, errorText);
            return false;
        } 
		return true;
    }

}
