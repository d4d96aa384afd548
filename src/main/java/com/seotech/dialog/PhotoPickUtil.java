package com.seotech.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image with the system picker and hands it back, scaled, to the listener. The owning
 * activity passes its onActivityResult on to pickResult.
 */
public class PhotoPickUtil {
	private static final int REQUEST_PICK_PHOTO = 3021;
	private Activity activity;
	private OnPhotoPickedlistener listener;
	private boolean crop;
	private int width, height;

	public PhotoPickUtil(Activity activity, OnPhotoPickedlistener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * With crop the picture is cut to the w:h shape and scaled to w x h; without, it is scaled to
	 * fit inside w x h.
	 */
	public void doPickPhotoAction(boolean crop, int w, int h, String savePath) {
		this.crop = crop;
		this.width = w;
		this.height = h;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	public void pickResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK
				|| data == null || data.getData() == null)
			return;
		Uri uri = data.getData();
		Bitmap bmp = null;
		try {
			bmp = decode(uri);
		} catch (IOException e) {
		}
		if (bmp != null) {
			listener.photoPicked(uri.toString(), bmp);
		}
	}

	private Bitmap decode(Uri uri) throws IOException {
		// Reads the size first, so a large picture is decoded at a smaller sample size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = activity.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = activity.getContentResolver().openInputStream(uri);
		Bitmap src = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (src == null)
			return null;
		int sw = src.getWidth();
		int sh = src.getHeight();
		if (crop) {
			// Cuts the centre part that has the w:h shape.
			int cw = sw, ch = sh;
			if ((long) sw * height > (long) sh * width)
				cw = sh * width / height;
			else
				ch = sw * height / width;
			Bitmap part = Bitmap.createBitmap(src, (sw - cw) / 2, (sh - ch) / 2, cw, ch);
			return Bitmap.createScaledBitmap(part, width, height, true);
		}
		float scale = Math.min((float) width / sw, (float) height / sh);
		return Bitmap.createScaledBitmap(src, Math.max(1, (int) (sw * scale)),
				Math.max(1, (int) (sh * scale)), true);
	}

	public interface OnPhotoPickedlistener {
		void photoPicked(String path, Bitmap bmp);
	}
}
