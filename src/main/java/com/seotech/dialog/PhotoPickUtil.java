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
	 * The picture is scaled to w x h; with crop it is first cut to the w:h shape.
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
		InputStream in = activity.getContentResolver().openInputStream(uri);
		Bitmap src = BitmapFactory.decodeStream(in);
		in.close();
		if (src == null)
			return null;
		if (crop) {
			// Cuts the centre part that has the w:h shape.
			int sw = src.getWidth(), sh = src.getHeight();
			int cw = sw, ch = sh;
			if ((long) sw * height > (long) sh * width)
				cw = sh * width / height;
			else
				ch = sw * height / width;
			src = Bitmap.createBitmap(src, (sw - cw) / 2, (sh - ch) / 2, cw, ch);
		}
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	public interface OnPhotoPickedlistener {
		void photoPicked(String path, Bitmap bmp);
	}
}
