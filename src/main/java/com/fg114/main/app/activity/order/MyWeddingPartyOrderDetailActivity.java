/*
 * Shows the details of one wedding or banquet order. The order id comes from the launching intent.
 * Each time the page resumes, it hides the order block, shows the message block and starts a
 * GetUserWeddingDetailOrderTask with the user's token. When the task's first callback finds a
 * non-null result, setView fills every field and brings the order block back into view. The second
 * callback closes the progress dialog, toasts the task's message and closes the page.
 * initComponent must run before onResume, because onResume and both callbacks use the views it
 * binds.
 */
package com.fg114.main.app.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.app.activity.ShowErrorActivity;
import com.fg114.main.service.dto.OrderInfo2Data;
import com.fg114.main.service.dto.UserInfo2DTO;
import com.fg114.main.service.task.GetUserWeddingDetailOrderTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

public class MyWeddingPartyOrderDetailActivity extends MainFrameActivity {
    private static final String TAG = "MyWeddingPartyOrderDetailActivity";

    /**
     * Kept as a field, but the callbacks reach results through the final local copy made in
     * executeDeatilOrderTask.
     */
    private GetUserWeddingDetailOrderTask mPartyorderTask;
    private TextView mOrderState;
    private TextView mServicename;
    private TextView mServicephone;
    private TextView tvReserverName;
    private TextView tvReserverPhone;
    private TextView tvRepasterTime;
    private TextView tvRepasterNum;
    private TextView mCategoryname;
    // 备注
    private TextView tvRemark;

    private LinearLayout orderInfoLayout;
    private LinearLayout msgLayout;
    private LinearLayout companylayout;
    private LinearLayout lunchtimelayout;
    private TextView mCompanyname;
    private TextView tvCompanynameLabel;
    private LayoutInflater mInflater;
    private View contextView;

    /**
     * Page code handed in by the caller and reused as this activity's result code.
     */
    private int fromPage;

    private String orderId;
    /**
     * Last order received from the task (or built by test); each fetch overwrites it, even with
     * null.
     */
    private OrderInfo2Data orderDetail;
    

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityId(1989);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the launching intent must carry extras; the id
        // read here is what the task sends.
        orderId = bundle.getString("keyId");
        fromPage = bundle.getInt("fromPage");
        // The caller gets fromPage back as the result code unless a later setResult replaces it.
        setResult(fromPage);
        initComponent();

        boolean isNetAvailable = ActivityUtil
                .isNetWorkAvailable(getApplicationContext());

        // The jump to the error page does not end onCreate, so onResume still starts the fetch
        // afterwards.
        if (!isNetAvailable) {
            Bundle bund = new Bundle();
            bund.putString("content", getString(R.string.text_info_net_unavailable));
            ActivityUtil.jump(MyWeddingPartyOrderDetailActivity.this,
                    ShowErrorActivity.class, 32, bund);
        }
    }

    /**
     * 初始化窗体
     */
    public void initComponent() {

        this.getTvTitle().setText(R.string.text_title_order_detail);
        this.getBtnGoBack().setText(R.string.text_button_back);
        this.getBtnOption().setVisibility(View.INVISIBLE);
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contextView = mInflater.inflate(R.layout.user_wedding_party_order_detail,
                null);
        // 订单状态名
        mOrderState = (TextView) contextView.findViewById(R.id.wedding_detail_order_statteTV);
        // 服务人员名称
        mServicename = (TextView) contextView.findViewById(R.id.wedding_detail_order_serviceName);
        // 服务人员电话
        mServicephone = (TextView) contextView.findViewById(R.id.wedding_detail_order_phoneNum);
        // 预定人姓名、性别
        tvReserverName = (TextView) contextView.findViewById(R.id.wedding_detail_order_tvBookerName);
        // 预定人电话
        tvReserverPhone = (TextView) contextView
                .findViewById(R.id.wedding_detail_order_tvBookerPhone);
        // 举办宴会时间
        tvRepasterTime = (TextView) contextView.findViewById(R.id.wedding_detail_order_lunchtime);
        // 举办宴会人数
        tvRepasterNum = (TextView) contextView.findViewById(R.id.wedding_detail_order_lunchnum);
        // 公司名称
        mCompanyname = (TextView) contextView.findViewById(R.id.wedding_detail_order_companyname);
        // 宴会类型
        mCategoryname = (TextView) contextView.findViewById(R.id.wedding_detail_order_category_order);
        // 备注
        tvRemark = (TextView) contextView.findViewById(R.id.wedding_detail_order_other_request);
        // 订单信息
        orderInfoLayout = (LinearLayout) contextView
                .findViewById(R.id.wedding_detail_order_orderInfoLayout);
        // 提示信息
        msgLayout = (LinearLayout) contextView.findViewById(R.id.wedding_detail_order_msgLayout);
        // 公司
        companylayout = (LinearLayout) contextView
                .findViewById(R.id.wedding_detail_order_companylayout);
        // 就餐时间布局
        lunchtimelayout = (LinearLayout) contextView
                .findViewById(R.id.wedding_detail_order_lunchtimelayout);
        //公司名称标签
        tvCompanynameLabel = (TextView) contextView.findViewById(R.id.wedding_detail_order_companynameLabel);
        // 先隐藏订单，显示提示信息
        orderInfoLayout.setVisibility(View.GONE);
        msgLayout.setVisibility(View.VISIBLE);

        // The inflated content goes into the frame's main layout and fills it in both directions.
        this.getMainLayout().addView(contextView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }

    public void executeDeatilOrderTask() {
        boolean isLogin = SessionManager.getInstance().isUserLogin(this);
        UserInfo2DTO userInfo = SessionManager.getInstance().getUserInfo(this);
        // Guests send an empty token; the user info is read either way but used only when logged
        // in.
        String token="";
        if (isLogin) {
            token = userInfo.getToken();
        }
        // The final local lets both callbacks reach this task's dto, jsonPack and dialog, even if
        // a later resume has already put a new task in mPartyorderTask.
        final GetUserWeddingDetailOrderTask task = mPartyorderTask = new GetUserWeddingDetailOrderTask(null, 2, token,
                orderId, this);
        mPartyorderTask.execute(new Runnable[] { new Runnable() {
            public void run() {
                OrderInfo2Data dto = task.dto;
                // orderDetail is set before the null check, so a null result clears it while the
                // views keep what they showed.
                orderDetail = task.dto;
                if (dto != null) {
                    setView(dto);
                }
            }
        }, new Runnable() {
            // Second callback: it closes the progress dialog, hides both blocks, shows the
            // server's message and finishes this page.
            public void run() {	
                task.closeProgressDialog();
                orderInfoLayout.setVisibility(View.GONE);
                msgLayout.setVisibility(View.GONE);
                DialogUtil
                        .showToast(MyWeddingPartyOrderDetailActivity.this ,task.jsonPack.getMsg());
                MyWeddingPartyOrderDetailActivity.this.finish();
            }
        } });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the order, and the message block stands in until data arrives.
        orderInfoLayout.setVisibility(View.GONE);
        msgLayout.setVisibility(View.VISIBLE);
        executeDeatilOrderTask();
    }

    private void setView(OrderInfo2Data dto) {

        if (dto != null) {
            mOrderState.setText(dto.getStatusName());
            mServicename.setText(dto.getWebProcessorName());
            mServicephone.setText(dto.getWebProcessorTel());
            // A sex tag of 1 appends "先生"; every other value, including 0, appends "女士".
            tvReserverName.setText(dto.getBookerName() + " "
                    + (dto.getBookerSexTag() == 1 ? "先生" : "女士"));
            tvReserverPhone.setText(dto.getBookerTel());
            tvRepasterTime.setText(dto.getPartyTimeStr());
            // Concatenating with "" turns the int into text; passing the int itself would call
            // setText(int), which treats it as a string resource id. For 3 people the view shows
            // "3".
            tvRepasterNum.setText(dto.getPeopleNum() + "");
            mCategoryname.setText(dto.getPartyTypeName());
            // With the restaurant flag set, the company row shows the intended restaurant name and
            // its label instead. A row hidden for an earlier empty name shows again.
            companylayout.setVisibility(View.VISIBLE);
            if (dto.isPartyHaveRestTag()) {
                mCompanyname.setText(dto.getPartyRestName());
                tvCompanynameLabel.setText("意向餐厅：");
            } else {
                if (CheckUtil.isEmpty(dto.getPartyCompanyName())) {
                    companylayout.setVisibility(View.GONE);
                    // The background level is 1 when the company row is hidden and 0 when it
                    // shows; the restaurant branch leaves the level as it was.
                    lunchtimelayout.getBackground().setLevel(1);
                } else {
                	lunchtimelayout.getBackground().setLevel(0);
                    mCompanyname.setText(dto.getPartyCompanyName());
                    tvCompanynameLabel.setText(R.string.text_layout_company_name);
                }
            }
            tvRemark.setText(dto.getMemo());

            // The order block replaces the message block only after every field is filled.
            orderInfoLayout.setVisibility(View.VISIBLE);
            msgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the page from a hand-built order that has a company name and no restaurant flag, so
     * setView takes the company branch and shows the company row.
     */
    private void test() {
        OrderInfo2Data dto = new OrderInfo2Data();
        dto.setOrderId("123456");
        dto.setWebProcessorName("张三");
        dto.setWebProcessorTel("12300000000");

        dto.setPartyCompanyName("示例公司");
        dto.setPartyHaveRestTag(false);
        dto.setPartyTypeName("商务宴请");
        dto.setRestId("C55A18N06423");
        dto.setRestName("示例餐厅");
        dto.setResHttpUrl("http://www.shop-site.example/shop/C58G29L36757/");
        dto.setStatusName("已下单");
        dto.setBookerName("李四");
        dto.setBookerSexTag(1);
        dto.setBookerTel("12300000001");
        dto.setPartyTimeStr("2012/04/19 16:32");
        dto.setPeopleNum(3);
        dto.setMemo("不要忘了拿筷子");
        orderDetail = dto;
        setView(dto);
    }
}
