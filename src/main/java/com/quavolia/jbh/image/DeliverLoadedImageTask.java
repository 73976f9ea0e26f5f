/*
 * Runnable posted to the main handler with the result of a fresh fetch, which may be null or an
 * empty drawable. The callback runs only if the loader is still active at that moment.
 */
package com.quavolia.jbh.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class DeliverLoadedImageTask implements Runnable {

	final ImageLoadCallback callback;
	final 	Drawable drawable;
	final Integer position;
	final ImageView imageView;
	final String sourceType;
	final ImageLoader loader;
	
	DeliverLoadedImageTask(ImageLoader loader, ImageLoadCallback callback, Integer position, Drawable drawable, String sourceType, ImageView imageView){
		this.loader = loader;
		this.callback = callback;
		this.position = position;
		this.drawable = drawable;
		this.sourceType = sourceType;
		this.imageView = imageView;
		
	}
	
	public void run() {
		if (loader.active)
			callback.onImageLoaded(position, drawable, sourceType, imageView);
	}
}
