/*
 * Error-report screen (page ID 36). A type given by the caller is added first, then the types
 * loaded from the server are appended, each as a radio button. Checking a button sets the input
 * title and keyboard for that type. Submit posts the chosen type ID and the text with the login
 * token, then shows the server's message and closes. The types list and the button IDs must stay
 * in step, because both the change listener and submit look up types.get(checkedId - 1).
 */
package com.fg114.main.app.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fg114.main.R;
import com.fg114.main.service.dto.ErrorReportTypeData;
import com.fg114.main.service.task.GetErrorReportTypeListPackTask;
import com.fg114.main.service.task.PostErrorReportTask;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;
import com.fg114.main.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报错：对订单或餐厅（typeTag 1订单 2餐厅，UUID为其ID）选择错误的类型（调用方给的类型在前，其后为服务器的类型），
 * 按类型的标题和键盘填写正确的内容并提交
 */
public class ErrorReportActivity extends MainFrameActivity {

	private int typeTag;
	private String uuid;
	private View contextView;
	private EditText etContent;
	private final List<ErrorReportTypeData> types = new ArrayList<ErrorReportTypeData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(36);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		setResult(bundle.getInt("fromPage"));
		// Missing extras give typeTag 2 and an empty UUID. A null bundle is replaced by an empty
		// one above, so these defaults apply.
		typeTag = bundle.getInt("typeTag", 2);
		uuid = bundle.getString("UUID", "");

		getTvTitle().setText(R.string.text_title_error_report);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);

		contextView = LayoutInflater.from(this).inflate(R.layout.error_report, null);
		etContent = (EditText) contextView.findViewById(R.id.error_report_etContent);
		((RadioGroup) contextView.findViewById(R.id.error_report_rgType))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						showType(types.get(checkedId - 1));
					}
				});
		contextView.findViewById(R.id.error_report_btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		ErrorReportTypeData given = (ErrorReportTypeData) bundle.getSerializable("ErrorReportTypeData");
		if (given != null) {
			addType(given);
		}
		final GetErrorReportTypeListPackTask task = new GetErrorReportTypeListPackTask(null, this);
		task.execute(new Runnable() {
			@Override
			public void run() {
				if (task.dto != null) {
					for (ErrorReportTypeData type : task.dto.getList()) {
						addType(type);
					}
				}
			}
		});
	}

	/**
	 * 类型的单选按钮（ID为类型的序号加1），第一个类型选中
	 */
	private void addType(ErrorReportTypeData type) {
		RadioButton button = new RadioButton(this);
		// Button IDs start at 1: the first type added gets ID 1 and maps back to types.get(0), and
		// the third gets ID 3 and maps to types.get(2). The type is added to the list right after,
		// so size() + 1 is its future position plus one.
		button.setId(types.size() + 1);
		button.setText(type.getTypeName());
		types.add(type);
		RadioGroup group = (RadioGroup) contextView.findViewById(R.id.error_report_rgType);
		group.addView(button);
		// Only the first button added is checked. This also fires the listener, which sets the
		// title and keyboard. Server types added later leave the choice as it is.
		if (types.size() == 1) {
			group.check(1);
		}
	}

	private void showType(ErrorReportTypeData type) {
		((TextView) contextView.findViewById(R.id.error_report_tvInputTitle)).setText(type.getInputBoxTitle());
		// Keyboard tag 2 gives a number pad that allows a decimal point. Any other tag gives plain
		// text.
		etContent.setInputType(type.getKeyboardTypeTag() == 2 ? InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * 提交选中类型的报错，内容为空时提示；成功后显示服务器的信息并关闭画面
	 */
	private void submit() {
		int checked = ((RadioGroup) contextView.findViewById(R.id.error_report_rgType)).getCheckedRadioButtonId();
		String content = etContent.getText().toString().trim();
		// -1 means no button is checked, for example when no type has arrived yet, so nothing is
		// sent.
		if (checked < 0) {
			return;
		}
		ErrorReportTypeData type = types.get(checked - 1);
		if (CheckUtil.isEmpty(content)) {
			ViewUtils.setError(etContent, type.getInputBoxTitle());
			return;
		}
		// A user who is not logged in sends an empty token.
		String token = SessionManager.getInstance().isUserLogin(this) ? SessionManager.getInstance()
				.getUserInfo(this).getToken() : "";
		final PostErrorReportTask task = new PostErrorReportTask(getString(R.string.text_info_uploading), this, token,
				typeTag, uuid, type.getTypeId(), content);
		task.execute(new Runnable() {
			@Override
			public void run() {
				DialogUtil.showToast(ErrorReportActivity.this, task.jsonPack.getMsg());
				finish();
			}
		});
	}
}
