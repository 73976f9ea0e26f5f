/*
 * Empties both static image caches when the delayed handler post fires.
 */
package com.quavolia.jbh.image;

final class ClearCacheTask implements Runnable {
	public void run() {
		ImageLoader.clearCaches();
	}
}
