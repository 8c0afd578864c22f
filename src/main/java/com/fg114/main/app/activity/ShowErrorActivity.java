/*
 * Shows an error message passed in by the caller inside the standard frame, with a generic
 * unknown-error text when there are no extras or no "content" key. The option button is hidden and
 * the back button closes the screen.
 */
package com.fg114.main.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.fg114.main.R;

/**
 * 错误提示画面：显示调用方在bundle的"content"中传来的错误信息（如网络不可用），返回按钮关闭画面
 */
public class ShowErrorActivity extends MainFrameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 错误信息
		Bundle bundle = getIntent().getExtras();
		// Extras can be absent, so null is checked before reading the key, and either null leads
		// to the fallback below.
		String content = bundle == null ? null : bundle.getString("content");
		if (content == null) {
			content = getString(R.string.text_unknown_error);
		}

		// 标题栏
		getTvTitle().setText(R.string.text_title_show_error);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);

		// 显示的内容
		View contextView = LayoutInflater.from(this).inflate(R.layout.show_error, null);
		TextView tvContent = (TextView) contextView.findViewById(R.id.show_error_content);
		tvContent.setText(content);
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
}
