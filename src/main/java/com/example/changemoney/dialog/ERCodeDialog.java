/*
 * Shows a dialog holding one image fetched from the URL given to the four-argument constructor.
 * onCreate starts a background thread that requests the URL with OkHttp. On a successful response
 * it posts an empty message to mHandler, which runs on the thread that built the dialog. The
 * handler then asks the ImageLoader singleton to load the same URL and put the result into the
 * ImageView. A failed HTTP status only prints a message and an exception only prints its stack
 * trace, so in both cases the image stays empty.
 */
package com.example.changemoney.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.changemoney.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.InputStream;

public class ERCodeDialog extends Dialog {

	private int theme;// style的id
	private Context context;
	private int id;// 推送消息的id
	private String url;
	private ImageView iv_result;

	private static final int MSG_WHAT = 1;

	public ERCodeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
	}

	public ERCodeDialog(Context context, int theme, int id) {
		this(context, theme);
		this.id = id;
	}

	/**
	 * Only this constructor sets url; with the others url stays null when onCreate builds the
	 * request.
	 */
	public ERCodeDialog(Context context, int theme, int id, String url) {
		this(context, theme, id);
		this.url = url;
	}

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ercode);

		// 二维码图片展示
		iv_result = (ImageView) findViewById(R.id.iv_result);
		// 请求二维码地址，成功后通知加载图片
		final OkHttpClient client = new OkHttpClient();
		// The network call runs off the UI thread; only a message crosses back to mHandler.
		new Thread(new Runnable() {
			public void run() {
				try {
					final Request request = new Request.Builder().url(url)
							.build();
					Response response = client.newCall(request).execute();
					if (response.isSuccessful()) {
						response.body().string();
						InputStream is = response.body().byteStream();
						final Bitmap bitmap = BitmapFactory.decodeStream(is);
						// The message carries no data; the handler loads the image from url on its
						// own.
						mHandler.sendEmptyMessage(MSG_WHAT);
					} else {
						response.body().close();
						System.out.println("请求失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	// 使用ImageLoader框架展示二维码图片
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_WHAT:
				// Runs on the handler's thread, so the callbacks below may touch iv_result and
				// show a Toast.
				ImageLoader.getInstance().loadImage(url,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Shows the bitmap the ImageLoader delivered for url.
								iv_result.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								Toast.makeText(getContext(), "加载失败",
										Toast.LENGTH_LONG).show();
							}
						});
				break;
			}
		}
	};
}
