/*
 * Makes one HTTP request per call to a fixed URL and reports the outcome as a NetworkStatus. The
 * only exception it lets through is FileNotFoundException from requestFile. Callers set the two
 * flags first, then call either requestResponse and read the parsed object through
 * getJsonResponse, or requestFile to stream the body into a file. Both go through open, which
 * sends the encoded base parameters in the query for GET or as a form body for POST. Both accept
 * only HTTP 200 and disconnect in finally.
 */
package com.myproject.model.net;

import android.os.Build;

import com.myproject.model.data.ApplicationConfig;
import com.myproject.model.data.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次 HTTP 请求：默认 POST，并带上设备和应用的基本参数；
 * 结果按 JSON 对象解析，或写入文件。
 */
public class Connection {

	/** 服务器地址 */
	private static final String SERVER_URL = "http://api.example";
	/**
	 * Timeouts in milliseconds: 10 s to connect, 20 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/**
	 * OK means success; NETWORK_ERROR is an IO failure; SERVER_ERROR is a non-200 status;
	 * RESULT_ERROR is a body that is not a JSON object or that carries the error key.
	 */
	public enum NetworkStatus {
		OK, NETWORK_ERROR, SERVER_ERROR, RESULT_ERROR
	}

	private final String mUrl;
	/**
	 * When false, GET adds no query and POST sends an empty body.
	 */
	private boolean mNeedBaseParameter = true;
	private boolean mUseGet = false;
	/**
	 * Holds the last parsed body; it stays set on RESULT_ERROR when the server sent an error key,
	 * so the caller can read it.
	 */
	private JSONObject mJsonResponse;

	public Connection(String url) {
		mUrl = url;
	}

	/**
	 * 用一个 "/" 连接两段地址；base 为 null 时用服务器地址。
	 * 例：connect(null, "w200") 得到 http://api.example/w200
	 */
	public static String connect(String base, String path) {
		if (base == null) {
			base = SERVER_URL;
		}
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return base + "/" + path;
	}

	public void setNeedBaseParameter(boolean needBaseParameter) {
		mNeedBaseParameter = needBaseParameter;
	}

	public void setUseGet(boolean useGet) {
		mUseGet = useGet;
	}

	public JSONObject getJsonResponse() {
		return mJsonResponse;
	}

	/**
	 * 请求并把返回体解析为 JSON 对象：
	 * 非 200 为 SERVER_ERROR，不是 JSON 对象或带 error_code 为 RESULT_ERROR，IO 异常为 NETWORK_ERROR。
	 */
	public NetworkStatus requestResponse() {
		// Cleared first, so a failed call never leaves the previous response readable.
		mJsonResponse = null;
		HttpURLConnection conn = null;
		try {
			conn = open();
			// getResponseCode sends the request and waits for the status line; for POST, the body
			// was already written in open.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return NetworkStatus.SERVER_ERROR;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			// Throws JSONException when the text is not a JSON object, which the catch below maps
			// to RESULT_ERROR with mJsonResponse still null.
			mJsonResponse = new JSONObject(body.toString("UTF-8"));
			// The key named by Constants.JSON_ERR_CODE marks a server-side error even when the
			// status is 200.
			if (mJsonResponse.has(Constants.JSON_ERR_CODE)) {
				return NetworkStatus.RESULT_ERROR;
			}
			return NetworkStatus.OK;
		} catch (JSONException e) {
			return NetworkStatus.RESULT_ERROR;
		} catch (IOException e) {
			return NetworkStatus.NETWORK_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 请求并把返回体写入文件 f（只在 200 时写）：成功为 OK，非 200 为 SERVER_ERROR，IO 异常为 NETWORK_ERROR。
	 * f 无法创建时抛出 FileNotFoundException。
	 */
	public NetworkStatus requestFile(File f) throws FileNotFoundException {
		HttpURLConnection conn = null;
		try {
			// Any failure while connecting is returned as NETWORK_ERROR, except
			// FileNotFoundException, which is thrown again below.
			conn = open();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return NetworkStatus.SERVER_ERROR;
			}
			InputStream in = conn.getInputStream();
			try {
				// writeFile deletes the partly written file when copying fails.
				writeFile(in, f);
			} finally {
				in.close();
			}
			return NetworkStatus.OK;
		} catch (FileNotFoundException e) {
			// 目标文件无法创建，交给调用者
			throw e;
		} catch (IOException e) {
			return NetworkStatus.NETWORK_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 打开连接：GET 时参数拼在地址后，POST 时作为表单写入请求体。
	 */
	private HttpURLConnection open() throws IOException {
		// The parameters are built before the URL, so they are identical for GET and POST.
		String params = mNeedBaseParameter ? getBaseParameters() : "";
		String url = mUrl;
		if (mUseGet && params.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + params;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (mUseGet) {
			conn.setRequestMethod("GET");
		} else {
			conn.setRequestMethod("POST");
			// setDoOutput is needed before getOutputStream; the body is written even when params
			// is empty.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(params.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		return conn;
	}

	/**
	 * 设备和应用的基本参数，已编码，如 "os=...&productid=1&..."；没有值的参数不加。
	 */
	private static String getBaseParameters() throws IOException {
		StringBuilder sb = new StringBuilder();
		addParameter(sb, Constants.Config.VERSION, ApplicationConfig.SYSTEM_VERSION);
		addParameter(sb, Constants.Config.PRODUCT_ID, ApplicationConfig.productid);
		addParameter(sb, Constants.Config.DEVICE_TYPE, Build.MODEL);
		// The app version is added only when the package info is known.
		if (ApplicationConfig.packageInfo != null) {
			addParameter(sb, Constants.Config.APP_VERSION,
					String.valueOf(ApplicationConfig.packageInfo.versionCode));
		}
		Locale locale = Locale.getDefault();
		addParameter(sb, Constants.Config.LANGUAGE, locale.getLanguage());
		addParameter(sb, Constants.Config.COUNTRY, locale.getCountry());
		addParameter(sb, Constants.Config.SDK_VERSION, String.valueOf(ApplicationConfig.SDK_VERSION));
		return sb.toString();
	}

	/**
	 * A null value drops the whole pair, so no "key=" with an empty value is sent for it.
	 */
	private static void addParameter(StringBuilder sb, String key, String value) throws IOException {
		if (value == null) {
			return;
		}
		if (sb.length() > 0) {
			sb.append('&');
		}
		// Both key and value are URL-encoded as UTF-8, so spaces become "+" and "&" becomes "%26".
		sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}

	/**
	 * 写文件，中途出错时删除写了一半的文件。
	 */
	private static void writeFile(InputStream in, File f) throws IOException {
		OutputStream out = new FileOutputStream(f);
		try {
			copy(in, out);
		} catch (IOException e) {
			// The stream is closed before delete, then the original exception is rethrown.
			out.close();
			f.delete();
			throw e;
		}
		out.close();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
