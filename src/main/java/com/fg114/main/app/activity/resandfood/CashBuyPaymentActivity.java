/*
 * Runs the cash coupon purchase flow in two stages: a native form, then a WebView for the web
 * order and payment pages. The bill data request fills the form, and updateData turns unit price,
 * quantity, account balance, the chosen gift card and points into the amounts shown. Submit builds
 * an order URL from those amounts and loads it in the WebView. Back handling and the WebView
 * clients watch the start host and its paths to decide when to close or return to the form. On the
 * union pay path, doPay reads the payment XML from the page and opens union pay, and onResume
 * reports the result and closes.
 */
package com.fg114.main.app.activity.resandfood;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.Settings;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.view.DigitalSelector;
import com.fg114.main.app.view.PresentCardCheckBox;
import com.fg114.main.service.dto.BillPayData;
import com.fg114.main.service.dto.GiftCardData;
import com.fg114.main.service.dto.SpecialRestData;
import com.fg114.main.service.task.GetBillPayDataTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.JavaScriptInterface;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.UnionpayUtils;
import com.fg114.main.util.UnitUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/*
 * 现金券购买页面
 */
public class CashBuyPaymentActivity extends MainFrameActivity {

	private static final String TAG = "CashBuyPaymentActivity";
	private static final boolean DEBUG = false;

	// 当前网页的加载状态
	private boolean isWebPageLoading = true;

	//储存历史的第一个页面（系统属性fg114.web.base可指向其他网站，如本机的测试服务器）
	private String startPage = System.getProperty("fg114.web.base", "https://w.dining.example") + "/coupon/buy?";
	/**
	 * Shared between the page scripts, which reach it under the name "jsinterface", and doPay,
	 * which reads the "xml" value the payment page stores in it.
	 */
	private JavaScriptInterface mJavaScriptInterface = new JavaScriptInterface();
	
	//调用优惠券页面的标识
	private int fromPage;
	//现金券
	private SpecialRestData coupon;
	// html网页
	private WebView webView;
	private View contentView;
	private View paymentView;
	//订单信息
	private BillPayData data;

	private TextView couponName;
	private TextView couponValue;
	private EditText cellPhone;
	private DigitalSelector buyNum;
	//用户账户余额
	private TextView accountBalance;
	//秘币给你返回的提示
	private TextView mibiHint;
	//用户输入的要使用的秘币数量
	private EditText mibiToUse;
	//可以用秘币抵掉的现金 
	private TextView cashOfMibi;
	//应付金额
	private TextView shouldPay;
	//实付金额
	private TextView realPay;
	private Button submit;
	private RelativeLayout mgiftLayout;
	private ScrollView svPaymentView;
	//秘书耗材卡选择框
	private PresentCardCheckBox mpresentBox;
	//秘书耗材卡信息
	private TextView giftInfo;
	//秘书耗材卡的list
	private List<GiftCardData> cardlist;
	private ProgressDialog progressDialog = null;
	
	//用户可用的最多秘币数量,会动态变化
	private int mMaxMibi;
	//用户输入的秘币量
	private int mUseMibi;
	//用户的账户余额
	private BigDecimal mUserRemainMoney = new BigDecimal(0);
	//单价
	private BigDecimal mOnePointPrice = new BigDecimal(0);
	//耗材卡面额
	private BigDecimal mPresentCardPrice = new BigDecimal(0);
	//应支付的钱
	private BigDecimal mShouldPay = new BigDecimal(0);
	//从账户余额付的钱
	private BigDecimal mPayFromAccount = new BigDecimal(0);
	//实际支付
	private BigDecimal mActualPay = new BigDecimal(0);
	//耗材卡uuid
	private String mGiftCardId = "";
	//现金券单价
	private BigDecimal mUnitPrice = new BigDecimal(0);
	//订单页的地址
	private String currentUrl = "";
	/**
	 * Sent to the server as the typeTag parameter; onCreate sets it to 2 when the caller's
	 * fromPage is 513 or 514, and leaves 1 otherwise.
	 */
	private int typeTag = 1;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setActivityId(3371);
		Bundle extras = getIntent().getExtras();
		fromPage = extras.getInt("fromPage");
		coupon = (SpecialRestData) extras.getSerializable("BUNDLE_OBJECT_DATA");
		if (fromPage == 513 || fromPage == 514) {
			typeTag = 2;
		}
		//没有coupon对象时,需要从intent取restId和couponId
		if (coupon == null) {
			String restId = extras.getString("restId");
			String couponId = extras.getString("UUID");
			// Without a coupon object and without a coupon id there is nothing to request, so the
			// page closes before any view is built.
			if (CheckUtil.isEmpty(couponId)) {
				DialogUtil.showToast(this, "没有找所需的数据！");
				finish();
				return;
			}
			coupon = new SpecialRestData();
			coupon.setRestId(restId);
			coupon.setCouponId(couponId);
		}
		// The result code handed back to the caller is its own fromPage value, set before any
		// later step that can close the page.
		setResult(fromPage);
		initComponent();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The form controls stay disabled until this request returns and setView enables them.
		executeGetBillPayDataTask();

	}
	
	
	/**
	 * Set only by doPay just before union pay is opened, so onResume reacts only to the return
	 * from that payment flow.
	 */
	private boolean mFromUnionPay = false;

	@Override
	protected void onResume() {
		super.onResume();
		// An empty result still closes the page; a result containing the success text or response
		// code 0000 shows success, and any other text shows failure.
		if (mFromUnionPay) {
			String result = UnionpayUtils.getUnionpayResult();
			// 查询结果为空的时候，不能作为支付成功的依据
			if (!TextUtils.isEmpty(result)) {
				Log.e("msh", "result = " + result);
				// 结果result就是快捷支付web返回的结果
				if (result.contains("成功")
						|| result.contains("<respCode>0000</respCode>")) {
					DialogUtil.showToast(this, "支付成功");
				} else {
					DialogUtil.showToast(this, "支付失败");
				}
			}
			finish();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closing the dialog also clears the field, so the next showProgressDialog builds a fresh
		// dialog.
		closeProgressDialog();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.stopLoading();
			webView.clearCache(true);
			webView.clearHistory();
			webView.clearFocus();
			webView.clearView();
			webView.destroy();
		}
	}

	//按返回要做的处理
	private void doBackButtonAction() {
		// Before the first jumpToWebView the WebView has loaded nothing, so back simply leaves.
		if (webView == null || webView.getUrl() == null) {
			finish();
			return;
		}
		// Back is decided by comparing the start page host with the current URL. Because && binds
		// tighter than ||, the first branch closes the page either on the buy success page or
		// whenever the native form is showing. A foreign host asks for confirmation before
		// leaving. The order page (fragment cashPay) or an empty history returns to the form, and
		// anything else steps back in web history.
		Uri uri = Uri.parse(startPage);
		String startHost = uri.getHost();

		Uri uri2 = Uri.parse(webView.getUrl());
		String fragment = uri2.getFragment();
		String sHost2 = uri2.getHost();
		//当跳转到预订成功页
		if (uri.getHost().equals(uri2.getHost()) && uri2.getPath().equals("/coupon/buysuccess")
				|| paymentView.getVisibility() == View.VISIBLE) {
			finish();
		}
		else if (!uri.getHost().equals(uri2.getHost())) {
			DialogUtil.showComfire(CashBuyPaymentActivity.this, "离开页面", " 注意！离开支付页面可能会造成当前支付失败．您是否要离开？", "是", new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, "否", new Runnable() {

				@Override
				public void run() {
				}
			});
		}
		else if (!webView.canGoBack()	|| (uri.getHost().equals(uri2.getHost()) && uri2.getPath().equals("/coupon/buy") && "cashPay" .equals(fragment))) {
			// onPageFinished clears the history once the order page loads, so canGoBack is false
			// there and back returns to the editable form.
			jumpToPaymentView();
		}
		else {
			webView.goBack();
		}
	}

	@Override
	public void onBackPressed() {
		doBackButtonAction();
	}

	private void initComponent() {
		getTvTitle().setText("填写购买信息");
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);
		getBtnGoBack().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBackButtonAction();
			}
		});

		// inflate子布局,并添加到当前Activity中
		contentView = View.inflate(this, R.layout.cash_buy_payment, null);
		webView = (WebView) contentView.findViewById(R.id.webView);
		paymentView = contentView.findViewById(R.id.paymentView);
		// Registered before any page loads, so scripts on the first page can already reach the
		// interface.
		webView.addJavascriptInterface(mJavaScriptInterface, "jsinterface");

		setBtnCallGone();
		// 设置主要显示信息(子类多半只需要关注这句)
		getMainLayout().addView(contentView ,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        couponName = (TextView) contentView.findViewById(R.id.cash_buy_payment_couponName);
        couponValue = (TextView) contentView.findViewById(R.id.cash_buy_payment_couponValue);
        cellPhone =(EditText)contentView.findViewById(R.id.cash_buy_payment_cellPhone);
        buyNum =(DigitalSelector)contentView.findViewById(R.id.cash_buy_payment_buyNum);
        shouldPay = (TextView)contentView.findViewById(R.id.cash_buy_payment_should_pay);
        accountBalance = (TextView)contentView.findViewById(R.id.cash_buy_payment_account_balance);
        mibiHint = (TextView)contentView.findViewById(R.id.cash_buy_payment_mibi_hint);
        mibiToUse = (EditText)contentView.findViewById(R.id.cash_buy_payment_num_of_mibi_to_use);
        cashOfMibi = (TextView)contentView.findViewById(R.id.cash_buy_payment_cash_of_mibi);
        realPay = (TextView)contentView.findViewById(R.id.cash_buy_payment_real_pay);
        submit = (Button)contentView.findViewById(R.id.btnSubmit);
        svPaymentView = (ScrollView)contentView.findViewById(R.id.svPaymentView);
        //克隆卡
        mgiftLayout = (RelativeLayout) contentView.findViewById(R.id.cash_buy_payment_llGiftCard);
        mpresentBox = ((PresentCardCheckBox) contentView.findViewById(R.id.cash_buy_payment_llGiftbox));
		giftInfo = ((TextView) contentView.findViewById(R.id.cash_buy_payment_llGiftinfo));
		// Picking or clearing a card first resets the points to 0, because the amount left to
		// cover changes and an earlier point count could exceed it. The card's price and uuid then
		// feed updateData and the order URL.
		mpresentBox.setOnItemSelectedListener(new PresentCardCheckBox.OnItemSelected() {
			@Override
			public void onSelected(int curId, boolean isChecked) {
				mUseMibi = 0;
				inputComplete(0);
				if (isChecked) {
					mPresentCardPrice = BigDecimal.valueOf(cardlist.get(curId).getPrice());
					mGiftCardId = cardlist.get(curId).getUuid();
					updateData();
				} else {
					mPresentCardPrice = BigDecimal.valueOf(0);
					mGiftCardId = "";
					updateData();
				}
			}
		});

        mibiToUse.setHint("0");
        mibiToUse.setHintTextColor(getResources().getColor(R.color.text_color_lighter_gray));
        // These stay disabled until setView runs, which also ensures data is set before checkOrder
        // reads it.
        buyNum.setEnabled(false);
        mibiToUse.setEnabled(false);
        submit.setEnabled(false);
        submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//validate
				if (checkOrder()) {
					try {
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(cellPhone.getWindowToken(),0);
					} catch (Exception e) {
					}
					jumpToWebView();
				}
			}
        });

        buyNum.setOnDigitChangeListener(new DigitalSelector.OnDigitChangeListener() {
			@Override
			public void onChange(DigitalSelector numberSelection, int value, int oldValue) {
				// Clearing the points field makes getValidMibi return 0, so every quantity change
				// recomputes the amounts with no points applied.
				if(numberSelection.isEnabled()) {
					mibiToUse.setText("");
					mUseMibi = getValidMibi();
					updateData();
				}
			}
		});
        mibiToUse.addTextChangedListener(new TextWatcher() {
        	
			// Holding the text from before each edit lets afterTextChanged skip calls where the
			// text did not change, such as inputComplete writing the same value back.
			private String oldValue;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				oldValue = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Non-canonical numbers are rewritten: "05" parses to 5 and "5" differs from
					// "05", so the field is reset to "5", which re-enters this watcher. Otherwise
					// the typed count (0 when empty) is used if it is within mMaxMibi; with a cap
					// of 80, a typed 120 becomes 80.
					if(mibiToUse.isEnabled() && oldValue != null && !oldValue.equals(s.toString())) {
						if( !"".equals(s.toString()) && !(Integer.parseInt(s.toString()) + "").equals(s.toString())) {
							inputComplete(Integer.parseInt(s.toString()));
						}
						else {
							int validMibi = getValidMibi();
							if (validMibi <= mMaxMibi) {
								mUseMibi = validMibi;
								updateData();
							} else {
								mUseMibi = mMaxMibi;
								inputComplete(mMaxMibi);
							}
						}
					}
				} catch (Exception e2) {
					// Text that does not parse as an int, such as a number too large for int,
					// lands here and is replaced by the current maximum.
					try {
						mUseMibi = mMaxMibi;
						inputComplete(mMaxMibi);
						e2.printStackTrace();
					} catch (Exception e) {
						e2.printStackTrace();
					}
				}
			}
		});
		
       //configure html view
		WebSettings webSettings = webView.getSettings();
		// JavaScript is needed for the web pages and for the doPay call into the page; file access
		// stays off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 只有本站的页面能通过jsinterface交值
				mJavaScriptInterface.setOwnPage(Uri.parse(startPage).getHost().equals(Uri.parse(url).getHost()));
				// Shown on every navigation start and closed in onPageFinished or onPause.
				showProgressDialog(getString(R.string.text_info_loading));
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeProgressDialog();
				// 加载完订单页后清除历史,让不能后退
				if (currentUrl.equals(url)) {
					// Only the order URL built by getPaymentConfirmPageUrl matches currentUrl;
					// clearing the history there makes it the first entry, so back from it reaches
					// the native form.
					webView.clearHistory();
				}
				Uri uri = Uri.parse(url);
				Uri uriT = Uri.parse(startPage);
				//进入银联支付页时调起银联支付
				if (uriT.getHost().equals(uri.getHost()) && uri.getPath().startsWith("/pay/unionpay")) {
					// Reaching the union pay path on the start host hands over to doPay, which
					// pulls the payment XML from this page.
					doPay();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				Uri uriT = Uri.parse(startPage);
				
				if(!uriT.getHost().equals(uri.getHost())) {
					//当不是初始网站时,返回按钮上显示的是<现金券详情>
					getBtnGoBack().setText("现金券详情");
				}
				
				//当跳转到支付成功页
				if (uriT.getHost().equals(uri.getHost()) && uri.getPath().startsWith("/pay/success")) {
					// Returning true keeps the WebView from loading the success page; the activity
					// closes instead.
					finish();
					return true;
				}
				else if (uriT.getHost().equals(uri.getHost()) && uri.getPath().startsWith("/coupon/back")) {
					DialogUtil.showComfire(CashBuyPaymentActivity.this, "离开页面", " 注意！离开支付页面可能会造成当前支付失败．您是否要离开？", "是", new Runnable() {

						@Override
						public void run() {
							finish();
						}
					}, "否", new Runnable() {

						@Override
						public void run() {
						}
					});
					// The /coupon/back path is never loaded; the user is asked whether to leave,
					// and answering no keeps the current page.
					return true;
				}
				// All other URLs, including those on foreign hosts, load through the default
				// handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
				// A window.close() from the page closes the whole activity.
				finish();
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The header follows the title of each loaded page, replacing the form title.
				getTvTitle().setText(webView.getTitle());
			}
		});
	}

	//跳转到尾部的webView
	private void jumpToWebView() {
		// ADJUST_PAN replaces the hidden keyboard mode set in onCreate, so the keyboard pans the
		// web page when a field gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		svPaymentView.setVisibility(View.GONE);
		paymentView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		webView.clearView();
		// Each submit loads a fresh order URL built from the form's current values.
		webView.loadUrl(getPaymentConfirmPageUrl());
		webView.requestFocus();
		webView.requestFocusFromTouch();
	}

	//跳转到头部的支付页面
	private void jumpToPaymentView() {
		svPaymentView.setVisibility(View.VISIBLE);
		paymentView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		// Restores a form title after the WebView titles replaced it.
		getTvTitle().setText("填写现金券购买信息");
		svPaymentView.requestFocus();
		svPaymentView.requestFocusFromTouch();
	}

	
	//生成支付确认页面的url
	private String getPaymentConfirmPageUrl(){

		// The query carries device info and the form values. The amounts come from the fields
		// updateData last computed, while paybonus is read again from the points text. The
		// "#cashPay" fragment marks the order page for doBackButtonAction, and currentUrl lets
		// onPageFinished recognize it.
		StringBuilder sb = new StringBuilder(255);
    	sb.append(startPage);
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("platform", "android"));
		params.add(new BasicNameValuePair("screenWith", String.valueOf(UnitUtil.getScreenWidthPixels())));
		params.add(new BasicNameValuePair("screenHeight", String.valueOf(UnitUtil.getScreenHeightPixels())));
		params.add(new BasicNameValuePair("version", Settings.VERSION_NAME));
		params.add(new BasicNameValuePair("deviceNumber", Settings.DEV_ID));
		params.add(new BasicNameValuePair("deviceType", android.os.Build.MODEL));
		
		//购买张数
		params.add(new BasicNameValuePair("buycount",String.valueOf(buyNum.getValue())));
		//购买手机号
		params.add(new BasicNameValuePair("mobilephone", cellPhone.getText().toString()));
		//使用多少秘币
		params.add(new BasicNameValuePair("paybonus", String.valueOf(getValidMibi()))); 
		//现金券type
		params.add(new BasicNameValuePair("typeTag", String.valueOf(typeTag)));
		//克隆卡的uuid
		params.add(new BasicNameValuePair("giftCardId", mGiftCardId));
		//余额支付多少钱
		params.add(new BasicNameValuePair("accountamount", mPayFromAccount.toString()));
		params.add(new BasicNameValuePair("token", SessionManager.getInstance().getUserInfo(this).getToken()));
		params.add(new BasicNameValuePair("couponId", coupon.getCouponId()));
		params.add(new BasicNameValuePair("resId", coupon.getRestId()));
		//真实支付的钱
		params.add(new BasicNameValuePair("payamount", mActualPay.toString()));
    	// Parameters are URL-encoded as UTF-8 so Chinese text and symbols survive in the query.
    	String s = URLEncodedUtils.format(params, "UTF-8");
		sb.append(s).append("#cashPay");
    	currentUrl = sb.toString();
    	// 只记录不含参数的地址,避免token和手机号进入日志
    	Log.d("url", "url="+startPage);
		return sb.toString();
	}

	//输入框输入完成后的效果,把输入登到最后
	private void inputComplete(final int mibi) {
    	// Posted, so the text is set after the current text-change callback returns. Setting it
    	// runs the watcher again, and the cursor is then moved to the end.
    	mibiToUse.post(new Runnable() {
				public void run() {
					mibiToUse.setText(mibi+"");
					try {
						mibiToUse.setSelection(mibiToUse.getText().length());
					} catch (Exception e) {
					}
				}
			});
	}

	//显示等待对话框
	@Override
	public void showProgressDialog(String msg) {
		try {
			// The message is set only when the dialog is created; a dialog reused while still
			// referenced keeps its first message.
			if (null == progressDialog) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setTitle("");
				progressDialog.setMessage(msg);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//关闭等待对话框
	@Override
	public void closeProgressDialog() {
		try {
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Clearing the reference makes the next showProgressDialog create a new dialog with
			// its own message.
			progressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//确认订单 
	private boolean checkOrder(){
		// Only a length of 11 characters is checked. A point count above the user's points is
		// refused, though the watcher normally clamps it already.
		if (cellPhone.getText().toString().length() != 11) {
			DialogUtil.showToast(CashBuyPaymentActivity.this, "请输入正确的手机号！");
			return false;
		} else if (data.getUserPointNum() < getValidMibi()) {
			DialogUtil.showToast(CashBuyPaymentActivity.this, "您没有这么多秘币！请重新输入！");
			return false;
		}
		return true;
	}
	//从服务器拿到总订单的数据
	private void executeGetBillPayDataTask(){
		// execute takes a success runnable and a failure runnable, and both close the task's
		// dialog. A null result is handled like a failure and closes the page.
		final GetBillPayDataTask task = new GetBillPayDataTask("正在获取信息，请稍候...", this, coupon
				.getCouponId());
		task.execute(new Runnable(){
			@Override
			public void run() {
				task.closeProgressDialog();
				if (task.dto == null) {
					finish();
					return;
				}
				data = task.dto;
				//初始化克隆卡
				initGiftCardInfo();
				//单价
				mOnePointPrice = BigDecimal.valueOf(data.getOnePointPrice());
				//防止秘币数为负数
				if (data.getUserPointNum() < 0) {
					// A negative point count from the server becomes 0, so the point cap in
					// updateData cannot go below zero.
					data.setUserPointNum(0);
				}
				//用户的账户余额
				mUserRemainMoney = BigDecimal.valueOf(data.getUserRemainMoney());
				//现金券的单价
				mUnitPrice = BigDecimal.valueOf(data.getUnitPrice());
				// The prices must be set before setView, because setView ends by calling
				// updateData.
				setView(data);
			}
		}, new Runnable() {
			@Override
			public void run() {
				task.closeProgressDialog();
				finish();
			}
		});
	}
	
	//显示订单的信息
	private void setView(BillPayData data) {
		// Enabling the controls first makes the buyNum and points listeners react to the values
		// set below.
		buyNum.setEnabled(true);
		mibiToUse.setEnabled(true);
		submit.setEnabled(true);

		couponName.setText(data.getTitle());
		couponValue.setText(data.getCouponValue());
		
		cellPhone.setText(SessionManager.getInstance().getUserInfo(this).getTel());
		accountBalance.setText("" + data.getUserRemainMoney());
		mibiHint.setText("您还有" + data.getUserPointNum() + "秘币，可抵用现金" + getMoneyString(data.getUserPointNum() * data.getOnePointPrice())  + "元。");
		buyNum.setValue(1);
		buyNum.setMinValue(1);
		// One coupon is preselected, and the upper bound comes from the server's maximum buy
		// count.
		buyNum.setMaxValue(data.getMaxBuyNum());
		// Setting "0" passes through the enabled watcher with 0 points before updateData runs
		// again.
		mibiToUse.setText("0");
		updateData();
	}
	
    private String getMoneyString(double money) {
    	DecimalFormat df = new DecimalFormat("0.00");
    	// Adds 0.000005 before rounding to two places, so a product such as 1.005 that is held
    	// slightly below its exact value still shows as 1.01.
    	return df.format(money+0.000005);
    }
    //转化为秘币数量
    public int getValidMibi() {
    	int tempUseMibi = 0;
    	try{
	    	// Empty or non-numeric text yields 0.
	    	tempUseMibi = Integer.parseInt(mibiToUse.getText().toString());
    	}catch(Exception e) {
    	}
    	return tempUseMibi;
    }
    //更新界面上变化的数据
	private void updateData() {
		try {
			// 应付金额,单价*张数
			mShouldPay =  mUnitPrice.multiply(BigDecimal.valueOf(buyNum.getValue()));
			shouldPay.setText(mShouldPay.toString()+"元");
			mpresentBox.setCanChecked(true);
			mibiToUse.setEnabled(true);
			mibiToUse.setFocusable(true);
			mibiToUse.setFocusableInTouchMode(true);
			disableMibi(false);
			// 扣除余额和克隆卡金额后还需支付的金额
			BigDecimal stillNeedToPay =  mShouldPay.subtract(mUserRemainMoney).subtract(mPresentCardPrice);
			// 应该使用多少秘币
			if (stillNeedToPay.compareTo(BigDecimal.valueOf(0)) == -1 || stillNeedToPay.compareTo(BigDecimal.valueOf(0)) == 0) {
				mibiToUse.setEnabled(false);
				mibiToUse.setFocusable(false);
				mibiToUse.setFocusableInTouchMode(false);
				disableMibi(true);
				mUseMibi = 0;
				//可以不用支付
				mActualPay = BigDecimal.valueOf(0);
				mPayFromAccount = mShouldPay.subtract(mPresentCardPrice);
				if (mPayFromAccount.compareTo(BigDecimal.valueOf(0)) == -1) {
					mPayFromAccount = BigDecimal.valueOf(0);
				}
			} else {
				//可使用的最大秘币数
				mMaxMibi = data.getUserPointNum();
				// Rounding DOWN keeps points from covering more than what remains. For example, 50
				// at 0.5 per point allows 100 points, then the cap drops to the user's own count,
				// say 80. A zero point price makes this division throw, and the catch below closes
				// the page.
				int max = stillNeedToPay.divide(mOnePointPrice, 0, RoundingMode.DOWN).intValue();
				if (max < mMaxMibi) {
					mMaxMibi = max;
				}
				//使用账户的全部余额
				mPayFromAccount =  mUserRemainMoney;
				//真实需要支付的
				mActualPay = stillNeedToPay.subtract(mOnePointPrice.multiply(BigDecimal.valueOf(mUseMibi)));
				cashOfMibi.setText(mOnePointPrice.multiply(BigDecimal.valueOf(mUseMibi)) + "元");
			}
			//实际支付
			DecimalFormat form = new DecimalFormat("#########.##");
			realPay.setText(form.format(mActualPay.doubleValue())+"元");
		} catch (Exception e) {
			// Any error in the calculation is logged and the page closes, so no inconsistent
			// amounts reach the order URL.
			ActivityUtil.saveException(e, TAG+" updateData error");
			finish();
		}
	}
	
	/**
	 * 是否使不能输入秘币
	 * @param v 是,则不能输入;  否,则可输入
	 */
	private void disableMibi(boolean v){
		try{
			if(v){
				// This filter freezes the field: an insertion is replaced with nothing, and a
				// deletion (empty source) returns the deleted text, so it stays.
				mibiToUse.setFilters(new InputFilter[]{new InputFilter(){
					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						if(source.length() < 1){
							return dest.subSequence(dstart, dend);
						}else{
							return "";
						}
					}}});
			}else{
				mibiToUse.setFilters(new InputFilter[]{new InputFilter(){
					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						// Returning null accepts every edit unchanged.
						return null;
					}}});
			}
		}catch (Exception e){
			return;
		}
	}
	private void doPay(){
		mFromUnionPay = true;
		String jsFunctionName = "getUnionPayXml";
		// The script calls the page's getUnionPayXml and stores its result under "xml" in the
		// interface. The callback runs after the script completes, so the value is there when it
		// is read.
		String jsCode = "window.jsinterface.set('xml'," + jsFunctionName +"());";
		// 页面的脚本把xml交给jsinterface,脚本执行完后再取xml调起银联支付
		webView.evaluateJavascript(jsCode, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				String xml = getUnionPayXml(webView, mJavaScriptInterface);
				UnionpayUtils.doPay(CashBuyPaymentActivity.this, xml);
			}
		});
	}
	private String getUnionPayXml(WebView webView, JavaScriptInterface javaScriptInterface){
		String result = "";

		try {
			// A missing or empty value, or any exception, yields "", which is what
			// UnionpayUtils.doPay then receives.
			result = javaScriptInterface.get("xml");
			if(TextUtils.isEmpty(result)){
				result = "";
			}
		} catch (Exception ex) {
			result = "";
			ex.printStackTrace();
		}
		return result;
		
	}
	private void initGiftCardInfo() {

		// The names are added in cardlist order, so the index the selector reports maps straight
		// back to cardlist in the listener.
		if (data.getCardList().size()!=0) {
			mpresentBox.setVisibility(View.VISIBLE);
			mgiftLayout.setVisibility(View.VISIBLE);
			cardlist = data.getCardList();
			List<String> namelist = new ArrayList<String>();
			for (int i = 0; i < cardlist.size(); i++) {
				namelist.add(cardlist.get(i).getName());

			}
			mpresentBox.setNameList(namelist);
		}else {
			mgiftLayout.setVisibility(View.GONE);
			mpresentBox.setVisibility(View.GONE);
		}
	

	}

}
