/*
 * Posted to the main handler after loadAndDeliver catches an exception; it reports the position to
 * onLoadFailed without checking the active flag.
 */
package com.quavolia.jbh.image;

class DeliverErrorTask implements Runnable {
	final ImageLoadCallback callback;
	final ImageLoader loader;
	final Integer position;

	DeliverErrorTask(ImageLoader loader, ImageLoadCallback callback, Integer position) {
		this.loader = loader;
		this.callback = callback;
		this.position = position;
	}

	public void run() {
		callback.onLoadFailed(position);
	}
}
