package com.quavolia.jbh.image;

import android.widget.ImageView;

class LoadImageTask implements Runnable {

	final ImageLoadCallback callback;
	final String url;
	final Integer position;
	final String sourceType;
	final ImageView imageView;
	final int targetWidth;
	final ImageLoader loader;
	

	LoadImageTask(ImageLoader loader, String url, Integer position, String sourceType, ImageView imageView, int targetWidth, ImageLoadCallback callback) {
		this.loader = loader;
		this.url = url;
		this.position = position;
		this.sourceType = sourceType;
		this.imageView = imageView;
		this.targetWidth = targetWidth;
		this.callback = callback;
	}

	/**
	 * While inactive, the task waits on loadLock until notified, then loads only if still active.
	 * The check is made under the lock, so a notify cannot slip in before the wait; an interrupt
	 * ends the task.
	 */
	public void run() {
		synchronized (loader.loadLock) {
			if (!loader.active) {
				Logger.log("prepare to load");
				try {
					loader.loadLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
		if (loader.active && loader.loadEnabled) {
			loader.loadAndDeliver(url, position, sourceType, imageView, targetWidth, callback);
		}
		// After the first load, a position within minPosition..maxPosition loads and delivers
		// again.
		if (loader.active && position <= loader.maxPosition && position >= loader.minPosition) {
			loader.loadAndDeliver(url, position, sourceType, imageView, targetWidth, callback);
		}
	}
}
