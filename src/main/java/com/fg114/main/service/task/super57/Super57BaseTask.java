/*
 * Base for background tasks that yield a PostResult; subclasses supply only getData. onPreExecute
 * shows a progress dialog when a message was given. doInBackground calls getData and maps
 * timeouts, JSON errors and other exceptions to a failed result with a localized message.
 * onPostExecute stores the result, closes the dialog and runs the Runnable passed to execute, if
 * one was passed. The context must be an Activity, since it is cast to one.
 */
package com.fg114.main.service.task.super57;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fg114.main.R;
import com.fg114.main.service.dto.super57.PostResult;

import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * The Runnable parameter is not background work: only the first one is carried through to
 * completion and run on the UI thread.
 */
abstract public class Super57BaseTask extends AsyncTask<Runnable, Void, PostResult> {

	private String preDialogMessage = null;
	protected Context context = null;
	private static boolean DEBUG = false;
	protected static final String PROGRESS_DIALOG = null;
	/**
	 * Set in onPostExecute before the finish runnable runs, so that runnable can read the outcome
	 * from the task.
	 */
	public PostResult result;
	/**
	 * Each task keeps its own dialog, so tasks running at the same time each close their own.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * 构造函数
	 * 
	 * @param preDialogMessage
	 */
	public Super57BaseTask(String preDialogMessage, Context context) {
		this.preDialogMessage = preDialogMessage;
		this.context = context;
		
	}

	/**
	 * 取得数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public abstract PostResult getData() throws Exception;

	@Override
	protected void onPreExecute() {
		// A null message means no dialog is created at all; closeProgressDialog checks the same
		// condition before touching it.
		if (preDialogMessage != null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("");
			progressDialog.setMessage(preDialogMessage);
			progressDialog.setIndeterminate(true);
			// Showing is skipped once the Activity is finishing, because a dialog cannot be shown
			// for a finishing Activity.
			if (context != null && !((Activity) context).isFinishing()) {
				progressDialog.show();
			}
		}
	}

	@Override
	protected PostResult doInBackground(Runnable... runnables) {

		// Built up front because result is not reassigned when getData throws, so each catch block
		// needs an object to mark as failed.
		PostResult result = new PostResult();
		// SocketTimeoutException and JSONException must be caught before Exception, or every
		// failure would get the unknown-error message.
		try {
			// 取得数据
			result = getData();
		} catch (SocketTimeoutException soe) {
			if (DEBUG)
				soe.printStackTrace();
			result.setSucc(false);
			result.setMsg(context.getString(R.string.text_timeout_error));
		} catch (JSONException jsonException) {
			if (DEBUG)
				jsonException.printStackTrace();
			result.setSucc(false);
			result.setMsg(context.getString(R.string.text_data_parse_error));
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
			result.setSucc(false);
			result.setMsg(context.getString(R.string.text_unknown_error));
		}
		// With no runnable passed, the result's finishRunnable is left as getData set it.
		if (runnables.length > 0) {
			result.finishRunnable = runnables[0];
		}
		return result;
	}

	@Override
	protected void onPostExecute(PostResult result) {
		this.result = result;
		closeProgressDialog();
		// onPostExecute runs on the UI thread, so the finish runnable may update views after the
		// dialog is gone.
		onStateFinish(result.finishRunnable);
	}

	/**
	 * 任务完成，执行任务结果页面动作
	 */
	public void onStateFinish(Runnable runnable) {
		if (runnable != null) {
			runnable.run();
		}
	}

	public void closeProgressDialog() {
		// Dismisses only when a dialog was created, is showing, and its Activity is not finishing.
		if (preDialogMessage != null && progressDialog.isShowing()
				&& context != null && !((Activity) context).isFinishing()) {
			progressDialog.dismiss();
		}
	}
}
