/*
 * Loads images as Drawables for list positions, keeps decoded images in a static two-level cache
 * and hands results back through a callback. displayImage starts a thread per request that runs
 * LoadImageTask, which calls loadAndDeliver. loadAndDeliver checks this instance's recent soft
 * references, otherwise calls fetchDrawable, then posts a delivery task to mainHandler.
 * fetchDrawable looks in the hard cache, then the soft cache, then a file or the network,
 * depending on sourceType. Each fetch postpones a full clear of both caches by five seconds.
 */
package com.quavolia.jbh.image;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import com.quavolia.jbh.util.BitmapUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader {

	/**
	 * Hard cache in insertion order; a hit or an update re-inserts the key as newest, and
	 * MemoryCache moves the oldest entry to softCache once there are more than seven.
	 */
	private static HashMap memoryCache = new MemoryCache(3, 0.75F, false);
	static ConcurrentHashMap softCache = new ConcurrentHashMap(3);
	private static Runnable clearCacheTask = new ClearCacheTask();
	private static Handler handler = new Handler();
	/**
	 * Window that LoadImageTask checks; with both values at zero, only position 0 passes the range
	 * test.
	 */
	int maxPosition;
	int minPosition;
	/**
	 * LoadImageTask waits on this while active is false; waking those tasks needs a notify on this
	 * monitor.
	 */
	Object loadLock;
	boolean active;
	boolean loadEnabled;
	final Handler mainHandler;
	/**
	 * Per-instance map from URL to SoftReference; an entry whose referent was cleared stays in the
	 * map and is only bypassed.
	 */
	private HashMap recentDrawables;

	public ImageLoader() {
		loadLock = new Object();
		active = true;
		loadEnabled = true;
		minPosition = 0;
		maxPosition = 0;
		mainHandler = new Handler();
		recentDrawables = new HashMap();
	}

	public static Drawable getCachedDrawable(String url) {
		Drawable drawable = getFromMemory(url);
		if (drawable == null)
			drawable = getFromSoftCache(url);
		return drawable;
	}

	public static Drawable fetchDrawable(String imgurl, String sourceType,
			ImageView imageView, int nWidth) {

		// Cancelling and reposting means the caches are cleared only five seconds after the last
		// fetch.
		scheduleClearCache();
		Logger.log(imgurl);
		Drawable bitmap = getCachedDrawable(imgurl);
		try {
			if (bitmap == null)
				if (sourceType.equals("")) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String cacheDirPath = Environment
								.getExternalStorageDirectory() + "/nanbeiyou/images/";
						File mediaStorageDir = new File(cacheDirPath);
						String cacheFileName = FileNameUtils
								.fromUrl(imgurl);
						File cacheFile = new File(mediaStorageDir,
								cacheFileName);
						if (ensureDirectory(cacheDirPath)) {
							if (!cacheFile.exists()) {
								URL url = new URL(imgurl);
								InputStream is = (InputStream) url.getContent();
								DataInputStream dis = new DataInputStream(is);
								FileOutputStream fos = null;
								try {
									fos = new FileOutputStream(
											cacheFile);
									byte[] buffer = new byte[2048];
									int bytesRead;
									while ((bytesRead = dis.read(buffer)) != -1)
										fos.write(buffer, 0, bytesRead);
								} catch (IOException e) {
									// A broken download must not stay behind as the cached image.
									cacheFile.delete();
									throw e;
								} finally {
									dis.close();
									if (fos != null)
										fos.close();
								}

								// This decodes a second request to the URL, not the file; if it
								// gives null, nothing is cached and the recursive call decodes the
								// now-present file.
								Drawable d = null;
								try {
									d = Drawable.createFromStream(
											(InputStream) url.getContent(),
											"src");
									if (d != null)
										updateCache(imgurl, d);
									// Recursion returns the drawable just cached.
									return fetchDrawable(imgurl, sourceType,
											imageView, nWidth);
								} catch (Exception e) {
									// Any failure here, including one in the recursion, yields an
									// empty BitmapDrawable.
									return new BitmapDrawable();
								}

							} else {
								FileInputStream fis = new FileInputStream(cacheFile);
								bitmap = Drawable.createFromStream(fis, "src");
								fis.close();
								if (bitmap != null) {
									updateCache(imgurl, bitmap);
									bitmap.setCallback(null);
								}
							}
						} else {
							bitmap = Drawable.createFromStream(
									(InputStream) (new URL(imgurl))
											.getContent(), "src");
						}
					} else {
						bitmap = Drawable.createFromStream(
								(InputStream) (new URL(imgurl)).getContent(),
								"src");
					}
				} else if (sourceType.equals("local")) {
					// "local" treats imgurl as a file path; if the file is missing, the same
					// string is opened as a URL, and a path without a scheme throws
					// MalformedURLException, caught below.
					File cacheFile = new File(imgurl);
					if (ensureDirectory(cacheFile.getAbsoluteFile().getParent())) {
						if (!cacheFile.exists()) {
							URL url = new URL(imgurl);
							InputStream is = (InputStream) url.getContent();
							DataInputStream dis = new DataInputStream(is);
							FileOutputStream fos = null;
							try {
								fos = new FileOutputStream(
										cacheFile);
								byte[] buffer = new byte[2048];
								int bytesRead;
								while ((bytesRead = dis.read(buffer)) != -1)
									fos.write(buffer, 0, bytesRead);
							} catch (IOException e) {
								cacheFile.delete();
								throw e;
							} finally {
								dis.close();
								if (fos != null)
									fos.close();
							}
							Drawable d = null;
							try {
								d = Drawable.createFromStream(
										(InputStream) url.getContent(), "src");
								if (d != null)
									updateCache(imgurl, d);
								return fetchDrawable(imgurl, sourceType, imageView,
										nWidth);
							} catch (Exception e) {
								return new BitmapDrawable();
							}
						} else {
							// Decodes at a quarter size with the aspect ratio kept in integer
							// math: nWidth 800 and a 1000 by 500 image give 200 by 500*800/1000/4
							// = 100.
							BitmapFactory.Options options = BitmapUtils
									.readBounds(imgurl);
							bitmap = BitmapUtils.decodeDrawable(imgurl, nWidth / 4,
									(int) ((options.outHeight * nWidth) / options.outWidth) / 4);
							if (bitmap != null) {
								updateCache(imgurl, bitmap);
								bitmap.setCallback(null);
							}
						}
					} else {
						bitmap = Drawable.createFromStream(
								(InputStream) (new URL(imgurl)).getContent(),
								"src");
					}
				} else {
					bitmap = Drawable.createFromStream((InputStream) (new URL(
							imgurl)).getContent(), "src");
				}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			bitmap = new BitmapDrawable();
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = new BitmapDrawable();
		}
		return bitmap;
	}

	/**
	 * Stores the drawable as the newest entry, replacing any earlier one.
	 */
	public static void updateCache(String url, Drawable drawable) {
		if (drawable == null || url == null)
			return;
		synchronized (memoryCache) {
			// Removing first matters: putting an existing key into an insertion-ordered
			// LinkedHashMap keeps its old slot.
			memoryCache.remove(url);
			memoryCache.put(url, drawable);
		}
	}

	
	/**
	 * Runs on a worker thread and posts exactly one delivery or error task to mainHandler for each
	 * request.
	 */
	void loadAndDeliver(String url, Integer position, String sourceType, ImageView imageView, 
			int nWidth, ImageLoadCallback callback){
		Drawable bitmap;
		if (recentDrawables.containsKey(url)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			bitmap = (Drawable) ((SoftReference) recentDrawables.get(url))
					.get();
			if (bitmap != null) {
				mainHandler.post(new DeliverCachedImageTask(this, callback, position,
						bitmap, sourceType, imageView));

				return;
			}
		}
		try {
			bitmap = fetchDrawable(url, sourceType, imageView, nWidth);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A null result is not remembered, but it is still posted to the callback.
			if (bitmap != null) {
				recentDrawables.put(url, new SoftReference(bitmap));
			}

			mainHandler.post(new DeliverLoadedImageTask(this, callback, position,
					bitmap, sourceType, imageView));
		} catch (Exception e) {
			mainHandler.post(new DeliverErrorTask(this, callback, position));
			e.printStackTrace();
			return;
		}
		
	}
	public static boolean ensureDirectory(String path) {
		File file = new File(path);
		return file.exists() || file.mkdirs();
	}

	private static Drawable getFromSoftCache(String url) {
		Drawable drawable = null;
		SoftReference reference = (SoftReference) softCache.get(url);
		if (reference != null) {
			drawable = (Drawable) reference.get();
			if (drawable == null)
				softCache.remove(url);
		}
		return drawable;
	}

	private static void scheduleClearCache() {
		handler.removeCallbacks(clearCacheTask);
		handler.postDelayed(clearCacheTask, 5000L);
	}

	private static Drawable getFromMemory(String url) {
		Drawable drawable;
		synchronized (memoryCache) {
			drawable = (Drawable) memoryCache.get(url);
			// Re-inserting a hit makes eviction drop the least recently used entry.
			if (drawable != null) {
				memoryCache.remove(url);
				memoryCache.put(url, drawable);
			}
		}
		return drawable;
	}

	static void clearCaches() {
		// Runs on the static handler's thread and detaches each drawable's callback before the
		// caches are emptied.
		for (Object drawable : memoryCache.values()) {
			if (drawable != null)
				((Drawable) drawable).setCallback(null);
		}

		memoryCache.clear();
		for (Object reference : softCache.values()) {
			if (((SoftReference) reference).get() != null)
				((Drawable) ((SoftReference) reference).get())
						.setCallback(null);
		}

		softCache.clear();
	}

	public void displayImage(Integer position, String url, String sourceType, ImageView imageView, int nWidth, 
			ImageLoadCallback callback) {
		new Thread(new LoadImageTask(this, url, position, sourceType, imageView, nWidth, callback)).start();
	}

}
