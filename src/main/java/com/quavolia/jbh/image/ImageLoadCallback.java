/*
 * Receives each load result for a position, or its failure, on the loader's handler thread.
 */
package com.quavolia.jbh.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoadCallback {

	void onLoadFailed(Integer position);

	void onImageLoaded(Integer position, Drawable drawable,
			String sourceType, ImageView imageView);
}
