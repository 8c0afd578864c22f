/*
 * Each instance owns one inner AsyncTask, so it can run only once. onPreExecute shows an optional
 * progress dialog and calls onPreStart. doInBackground turns every exception or null result into a
 * pack with RE_LOCAL_ERROR and a localized message. onPostExecute then dismisses the dialog and
 * dispatches using the stored runnables and the networkFail flag.
 */
package com.fg114.main.service.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.fg114.main.R;
import com.fg114.main.service.dto.JsonPack;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * 网络任务的基类。getData在后台线程取得数据，re为200时执行onStateFinish和第一个Runnable，
 * 否则执行onStateError和第二个Runnable（如果有）。网络不通且设置了Callback时，只通知Callback。
 * 任务由内部的AsyncTask执行：继承AsyncTask的话，画面的task.execute(runnable)会调用
 * AsyncTask的静态方法execute(Runnable)，任务本身不会执行。
 */
abstract public class BaseTask {

	/** 没有得到服务器的结果时（网络错误、解析错误等）JsonPack的结果码 */
	public static final int RE_LOCAL_ERROR = -1;

	protected Context context = null;
	private String preDialogMessage = null;
	public JsonPack jsonPack;
	private ProgressDialog progressDialog = null;
	private boolean canCancel = false;
	private DialogInterface.OnCancelListener cancelListener;
	private Callback callBack;
	/**
	 * Index 0 runs after success and index 1 after failure, and run skips missing or null entries.
	 */
	private Runnable[] runnables = new Runnable[0];
	/**
	 * Set only for timeouts and other IOExceptions, and it decides whether the Callback replaces
	 * onStateError.
	 */
	private boolean networkFail = false;

	private final AsyncTask<Void, Void, JsonPack> worker = new AsyncTask<Void, Void, JsonPack>() {
		@Override
		protected void onPreExecute() {
			BaseTask.this.onPreExecute();
		}

		@Override
		protected JsonPack doInBackground(Void... params) {
			return BaseTask.this.doInBackground();
		}

		@Override
		protected void onPostExecute(JsonPack result) {
			BaseTask.this.onPostExecute(result);
		}
	};

	/**
	 * 网络不通时的回调
	 */
	public interface Callback {
		void onNetworkFail(JsonPack result);
	}

	public BaseTask(String preDialogMessage, Context context) {
		this.preDialogMessage = preDialogMessage;
		this.context = context;
	}

	public BaseTask(Context context) {
		this(null, context);
	}

	/**
	 * 取得数据
	 */
	public abstract JsonPack getData() throws Exception;

	/**
	 * 任务开始前的处理（UI线程）
	 */
	public abstract void onPreStart();

	/**
	 * 成功时的处理（UI线程）
	 */
	public abstract void onStateFinish(JsonPack result);

	/**
	 * 失败时的处理（UI线程）
	 */
	public abstract void onStateError(JsonPack result);

	public void setCallBack(Callback callBack) {
		this.callBack = callBack;
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * 开始任务。第一个Runnable在成功后执行，第二个（如果有）在失败后执行
	 */
	public void execute(Runnable... runnables) {
		this.runnables = runnables;
		// A second execute on the same instance makes AsyncTask throw IllegalStateException.
		worker.execute();
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return worker.cancel(mayInterruptIfRunning);
	}

	public boolean isCancelled() {
		return worker.isCancelled();
	}

	private void onPreExecute() {
		// A dialog appears only for a live Activity with a message, and onPreStart runs either
		// way.
		if (preDialogMessage != null && context instanceof Activity && !((Activity) context).isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(preDialogMessage);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(canCancel);
			if (canCancel) {
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// After a cancel, AsyncTask skips onPostExecute, so no handler or Runnable
						// runs.
						worker.cancel(true);
						if (cancelListener != null) {
							cancelListener.onCancel(dialog);
						}
					}
				});
			}
			progressDialog.show();
		}
		onPreStart();
	}

	private JsonPack doInBackground() {
		JsonPack result = new JsonPack();
		try {
			// SocketTimeoutException extends IOException and must be caught first to keep the
			// timeout message; JSONException covers a body that is not the expected JSON.
			result = getData();
			// A null result counts as an unknown error, not a network failure, so onStateError
			// handles it even when a Callback is set.
			if (result == null) {
				result = new JsonPack();
				result.setRe(RE_LOCAL_ERROR);
				result.setMsg(context.getString(R.string.text_unknown_error));
			}
		} catch (SocketTimeoutException e) {
			networkFail = true;
			result.setRe(RE_LOCAL_ERROR);
			result.setMsg(context.getString(R.string.text_timeout_error));
		} catch (IOException e) {
			networkFail = true;
			result.setRe(RE_LOCAL_ERROR);
			result.setMsg(context.getString(R.string.text_info_net_unavailable));
		} catch (JSONException e) {
			result.setRe(RE_LOCAL_ERROR);
			result.setMsg(context.getString(R.string.text_data_parse_error));
		} catch (Exception e) {
			e.printStackTrace();
			result.setRe(RE_LOCAL_ERROR);
			result.setMsg(context.getString(R.string.text_unknown_error));
		}
		jsonPack = result;
		return result;
	}

	protected void onPostExecute(JsonPack result) {
		closeProgressDialog();
		// Example: execute(onOk) with re 500 calls onStateError, then run(1) sees array length 1
		// and runs nothing.
		if (result.getRe() == 200) {
			onStateFinish(result);
			run(0);
		} else if (networkFail && callBack != null) {
			callBack.onNetworkFail(result);
		} else {
			onStateError(result);
			run(1);
		}
	}

	private void run(int index) {
		if (runnables != null && runnables.length > index && runnables[index] != null) {
			runnables[index].run();
		}
	}

	/**
	 * Does nothing when no dialog was created or it is already closed.
	 */
	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
