/*
 * Search screen (page ID 43). Each edit of the keyword box cancels the previous suggestion request
 * and starts a new one. The reply replaces both the adapter's names and the parallel suggestList
 * used when a row is tapped. Tapping a row or the search button puts the keyword in the shared
 * session filter and opens the result list. A keyword passed in is shown in the box, and if
 * voiceInputTag is non-zero the tag is cleared and the keyword is searched at once.
 */
package com.fg114.main.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.fg114.main.R;
import com.fg114.main.app.activity.resandfood.ResAndFoodListActivity;
import com.fg114.main.app.data.Filter;
import com.fg114.main.service.dto.SuggestResultData;
import com.fg114.main.service.task.GetRestSearchSuggestListTask;
import com.fg114.main.util.ActivityUtil;
import com.fg114.main.util.CheckUtil;
import com.fg114.main.util.DialogUtil;
import com.fg114.main.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索：输入时列出名称符合的餐厅（搜索提示），选择提示或点搜索按钮时显示搜索结果。
 * 关键字来自语音时（voiceInputTag不为0）直接显示识别出的关键字的搜索结果。
 */
public class AutoCompleteActivity extends MainFrameActivity {

	/** 关键字来自语音搜索时为发起语音搜索的位置（3弹出菜单、5订餐、7搜索），键盘输入时为0。跳转前设置，本画面读取后清零 */
	public static int voiceInputTag = 0;

	/**
	 * Page ID of the caller, also used as this screen's result code; it stays 0 when the intent
	 * has no extras.
	 */
	private int fromPage;
	private EditText etKey;
	private ArrayAdapter<String> suggestAdapter;
	private List<SuggestResultData> suggestList = new ArrayList<SuggestResultData>();
	private GetRestSearchSuggestListTask suggestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityId(43);
		Bundle bundle = getIntent().getExtras();
		String keyword = null;
		if (bundle != null) {
			fromPage = bundle.getInt("fromPage");
			keyword = bundle.getString("Keyword");
		}
		// The result is set before any view is built, so backing out at any point returns the
		// caller's page ID.
		setResult(fromPage);

		getTvTitle().setText(R.string.text_title_search);
		getBtnGoBack().setText(R.string.text_button_back);
		getBtnOption().setVisibility(View.INVISIBLE);

		View contextView = LayoutInflater.from(this).inflate(R.layout.autocomplete, null);
		etKey = (EditText) contextView.findViewById(R.id.autocomplete_etKey);
		ListView lvSuggest = (ListView) contextView.findViewById(R.id.autocomplete_lvSuggest);
		suggestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		lvSuggest.setAdapter(suggestAdapter);
		lvSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes suggestList. showSuggest always replaces it together with the
				// adapter contents, so row n and suggestList[n] describe the same restaurant.
				search(suggestList.get(position).restName);
			}
		});
		contextView.findViewById(R.id.autocomplete_btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(etKey.getText().toString().trim());
			}
		});
		etKey.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				executeSuggestTask(s.toString().trim());
			}
		});
		getMainLayout().addView(contextView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		if (!CheckUtil.isEmpty(keyword)) {
			// setText fires afterTextChanged, so a keyword passed in also starts a suggestion
			// request.
			etKey.setText(keyword);
			// 语音识别出的关键字直接搜索
			if (voiceInputTag != 0) {
				// The tag is cleared before searching, so it applies to this one arrival only and
				// a later keyboard visit is not auto-searched.
				voiceInputTag = 0;
				search(keyword.trim());
			}
		}
	}

	/**
	 * 取得关键字的搜索提示，关键字为空时清空提示
	 */
	private void executeSuggestTask(String keyword) {
		// Only the latest keyword's request should finish. For example, typing "ab" quickly
		// cancels the request for "a".
		if (suggestTask != null) {
			suggestTask.cancel(true);
		}
		// An emptied box, for example after deleting the last character, clears the rows without
		// sending a request.
		if (CheckUtil.isEmpty(keyword)) {
			showSuggest(new ArrayList<SuggestResultData>());
			return;
		}
		final GetRestSearchSuggestListTask task = new GetRestSearchSuggestListTask(this, keyword);
		suggestTask = task;
		task.execute(new Runnable() {
			@Override
			public void run() {
				// The identity check drops a reply from a task that a newer keystroke has already
				// replaced, even if cancel did not stop it in time.
				if (task == suggestTask && task.dto != null && task.dto.list != null) {
					showSuggest(task.dto.list);
				}
			}
		});
	}

	private void showSuggest(List<SuggestResultData> list) {
		suggestList = list;
		suggestAdapter.clear();
		for (SuggestResultData data : list) {
			suggestAdapter.add(data.restName);
		}
	}

	/**
	 * 以关键字在当前城市中搜索，显示搜索结果；关键字为空时提示输入
	 */
	private void search(String keyword) {
		if (CheckUtil.isEmpty(keyword)) {
			DialogUtil.showToast(this, getString(R.string.text_info_please_input_key));
			return;
		}
		// The keyword travels through the shared session filter, not the bundle. The bundle
		// carries only the caller ID 43 and the back-button label. Empty or blank input stops at
		// the toast above.
		Filter filter = SessionManager.getInstance().getFilter();
		filter.reset();
		filter.setKeywords(keyword);
		Bundle bundle = new Bundle();
		bundle.putInt("fromPage", 43);
		bundle.putString("leftGoBackBtn", getString(R.string.text_title_search));
		ActivityUtil.jump(this, ResAndFoodListActivity.class, 43, bundle);
	}
}
