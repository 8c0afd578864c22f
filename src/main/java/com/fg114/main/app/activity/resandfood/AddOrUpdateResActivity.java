/*
 * Collects a restaurant's name, address, phone and description and sends them with
 * AddOrUpdateResTask, using the passed restId or an empty id. A passed restName pre-fills the name
 * field. Submission is refused while the trimmed name is empty, but the other fields may be empty.
 * The screen closes in the task's completion callback.
 */
package com.fg114.main.app.activity.resandfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;

import com.fg114.main.R;
import com.fg114.main.app.activity.MainFrameActivity;
import com.fg114.main.service.task.AddOrUpdateResTask;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;

/**
 * 添加餐厅：用户提交软件中没有的餐厅（名称、地址、电话、介绍），服务器保存后可以搜索到。
 * 传入restId（和restName）时为已有餐厅补充信息。
 */
public class AddOrUpdateResActivity extends MainFrameActivity {

	private String restId;
	private EditText etName;
	private EditText etAddress;
	private EditText etTel;
	private EditText etDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(44);
		Bundle bundle = getIntent().getExtras();
		restId = bundle == null ? null : bundle.getString("restId");
		// Null becomes an empty string, so the task gets a value either way.
		if (restId == null) {
			restId = "";
		}
		// fromPage is returned as the result code, or 0 without extras.
		setResult(bundle == null ? 0 : bundle.getInt("fromPage"));

		getTvTitle().setText(R.string.text_title_add_res);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);

		View contextView = LayoutInflater.from(this).inflate(R.layout.add_or_update_res, null);
		etName = (EditText) contextView.findViewById(R.id.add_res_etName);
		etAddress = (EditText) contextView.findViewById(R.id.add_res_etAddress);
		etTel = (EditText) contextView.findViewById(R.id.add_res_etTel);
		etDescription = (EditText) contextView.findViewById(R.id.add_res_etDescription);
		if (bundle != null && !CheckUtil.isEmpty(bundle.getString("restName"))) {
			etName.setText(bundle.getString("restName"));
		}
		contextView.findViewById(R.id.add_res_btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * 提交餐厅，名称为空时提示输入；成功后关闭本画面
	 */
	private void submit() {
		String name = etName.getText().toString().trim();
		if (CheckUtil.isEmpty(name)) {
			DialogUtil.showToast(this, getString(R.string.text_info_please_input_res_name));
			return;
		}
		// Every field is trimmed before sending, so leading and trailing spaces are not sent.
		AddOrUpdateResTask task = new AddOrUpdateResTask(getString(R.string.text_info_loading), this, restId, name,
				etAddress.getText().toString().trim(), etTel.getText().toString().trim(),
				etDescription.getText().toString().trim());
		task.execute(new Runnable() {
			@Override
			public void run() {
				// Runs once the task completes, and then the screen closes.
				finish();
			}
		});
	}
}
