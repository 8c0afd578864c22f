/*
 * Turns a UTF-8 form POST into a JsonPack, using one pooled HttpClient that all subclasses share.
 * getHttpClient creates the client lazily, and createHttpClient and shutdownHttpClient replace or
 * close it, all synchronized on the class. post reads the body, rejects any status other than 200,
 * and copies re, msg and obj into the pack.
 */
package com.fg114.main.service.http;

import com.fg114.main.service.dto.JsonPack;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求的基类：以表单POST参数，把服务器返回的JSON（re, msg, obj）转为JsonPack。
 * 网络错误抛出IOException，返回的不是JSON时抛出JSONException，由任务的错误处理接收。
 */
@SuppressWarnings("deprecation")
public abstract class AbstractHttpApi {

	/**
	 * 30000 ms, used both as the connect timeout and as the socket read timeout.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/** 应用创建的HttpClient，所有请求共用 */
	private static DefaultHttpClient httpClient;

	public static synchronized DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
		return httpClient;
	}

	public static synchronized void shutdownHttpClient(DefaultHttpClient client) {
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
		// The shared reference is cleared only when the closed client is that one, so closing any
		// other client leaves later posts on the shared one.
		if (client == httpClient) {
			httpClient = null;
		}
	}

	private static synchronized DefaultHttpClient getHttpClient() {
		return httpClient != null ? httpClient : createHttpClient();
	}

	/**
	 * 发送请求，返回服务器的结果
	 */
	protected JsonPack post(String url, List<NameValuePair> params) throws IOException, JSONException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = getHttpClient().execute(post);
		// The body is read before the status check so the entity is fully consumed and its pooled
		// connection released, even on error.
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (response.getStatusLine().getStatusCode() != 200) {
			throw new IOException("HTTP " + response.getStatusLine().getStatusCode() + ": " + url);
		}
		JSONObject json = new JSONObject(body);
		JsonPack jp = new JsonPack();
		// re is required, so getInt throws JSONException when it is missing or not a number; a
		// missing msg becomes an empty string.
		jp.setRe(json.getInt("re"));
		jp.setMsg(json.optString("msg"));
		// obj stays null when absent or JSON null, and a non-object value makes getJSONObject
		// throw JSONException.
		if (json.has("obj") && !json.isNull("obj")) {
			jp.setObj(json.getJSONObject("obj"));
		}
		return jp;
	}
}
