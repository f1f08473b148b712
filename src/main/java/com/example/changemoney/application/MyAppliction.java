/*
 * Keeps the application Context in a static field for code that has no Context of its own. It also
 * initializes the global ImageLoader with its default configuration when the process starts.
 */
package com.example.changemoney.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局的Application，提供Context并初始化ImageLoader
 */
public class MyAppliction extends Application {

	/**
	 * Stays null until onCreate runs, so getContext returns null before the Application has been
	 * created.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// 二维码图片用ImageLoader加载，使用前必须初始化
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return context;
	}
}
