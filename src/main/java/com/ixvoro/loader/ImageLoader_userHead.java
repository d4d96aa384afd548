package com.ixvoro.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a user's head picture from its URL on a worker thread and shows it on the UI thread.
 * On any failure the view is left as it is.
 */
public class ImageLoader_userHead {
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader_userHead(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					if (bitmap != null) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
