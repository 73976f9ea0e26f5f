package com.quavolia.jbh.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Reads image files for ImageLoader.
 */
public class BitmapUtils {

	/**
	 * Reads only the bounds of the image file: outWidth and outHeight.
	 */
	public static BitmapFactory.Options readBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// In this mode decodeFile returns no bitmap and allocates no pixels; only the bounds
		// fields of options are filled.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/**
	 * Decodes the image file scaled to width x height.
	 */
	public static Drawable decodeDrawable(String path, int width, int height) {
		// The full-size bitmap is decoded first and then scaled; filtering smooths the result.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, width, height, true));
	}
}
