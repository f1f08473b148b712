/*
 * Performs a blocking GET on a shared OkHttpClient and keeps the body text for later. startRequest
 * returns null until doGet has completed without throwing.
 */
package com.example.changemoney.utils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 网络请求工具：doGet执行GET请求并保存返回的字符串，startRequest取出结果
 */
public class HttpUtils {

	/**
	 * One client shared by all instances, so every request reuses the same connection pool.
	 */
	private static final OkHttpClient mOkHttpClient = new OkHttpClient();

	private String url;

	private String result;

	public HttpUtils(String url) {
		this.url = url;
	}

	public void doGet() throws IOException {
		Request request = new Request.Builder().url(url).build();
		Response response = mOkHttpClient.newCall(request).execute();
		// A non-2xx response closes its body and throws IOException with the status code, leaving
		// result unchanged.
		if (!response.isSuccessful()) {
			response.body().close();
			throw new IOException("请求失败" + response.code());
		}
		result = response.body().string();
	}

	public String startRequest() {
		return result;
	}
}
