package com.quavolia.jbh.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private String base;
	/**
	 * Counts requests to /cut/ so only the first one breaks.
	 */
	private int cuts;

	/** Results of displayImage, recorded on the thread that delivers them. */
	class Recorder implements ImageLoadCallback {
		Drawable drawable;
		Integer failed;
		boolean onMainThread;

		public void onLoadFailed(Integer position) {
			failed = position;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		public void onImageLoaded(Integer position, Drawable drawable, String sourceType, ImageView imageView) {
			this.drawable = drawable;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		void await() throws InterruptedException {
			// Waits at most 500 x 20 ms = 10 s, idling the main looper each round so results
			// posted to it are delivered.
			for (int i = 0; i < 500 && drawable == null && failed == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/**
	 * A black PNG; tests check its size through the drawable's intrinsic width and height.
	 */
	static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Before
	public void startServer() throws Exception {
		final byte[] image = png(40, 30);
		// Port 0 takes any free port; base uses the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// This context answers every path outside /cut/, so every URL gives the same 40 x 30
		// image.
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.createContext("/cut/", exchange -> {
			// The first answer breaks off mid-body, as a dropped connection does.
			boolean cut = cuts++ == 0;
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// Length 0 means a chunked body; throwing before close drops the connection after half
			// the image, without the final chunk.
			exchange.sendResponseHeaders(200, cut ? 0 : image.length);
			exchange.getResponseBody().write(image, 0, cut ? image.length / 2 : image.length);
			exchange.getResponseBody().flush();
			if (cut)
				throw new RuntimeException("dropped");
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
		// The caches are static, so each test clears them for the next.
		ImageLoader.clearCaches();
	}

	private static void assertSize(int width, int height, Drawable drawable) {
		assertEquals(width, drawable.getIntrinsicWidth());
		assertEquals(height, drawable.getIntrinsicHeight());
	}

	@Test
	public void displayImageDeliversOnMainThreadAndCachesToExternalStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = base + "a.png";
		Recorder recorder = new Recorder();

		// Position 1 with an empty type; the result must arrive on the main thread.
		new ImageLoader().displayImage(1, url, "", null, 0, recorder);
		recorder.await();

		assertSize(40, 30, recorder.drawable);
		assertTrue(recorder.onMainThread);
		File images = new File(Environment.getExternalStorageDirectory(), "nanbeiyou/images");
		assertTrue(new File(images, FileNameUtils.fromUrl(url)).isFile());
		// With the server stopped, this fetch can only come from the memory or file cache.
		server.stop(0);
		assertSize(40, 30, ImageLoader.fetchDrawable(url, "", null, 0));
	}

	@Test
	public void brokenDownloadLeavesNoCacheFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = base + "cut/d.png";
		File cacheFile = new File(Environment.getExternalStorageDirectory(),
				"nanbeiyou/images/" + FileNameUtils.fromUrl(url));
		// A broken download gives a drawable without a bitmap, not null, and keeps no partial
		// file; the retry stores the whole image.
		assertNull(((BitmapDrawable) ImageLoader.fetchDrawable(url, "", null, 0)).getBitmap());
		assertFalse(cacheFile.exists());
		assertSize(40, 30, ImageLoader.fetchDrawable(url, "", null, 0));
		assertEquals(png(40, 30).length, cacheFile.length());
	}

	@Test
	public void imageComesStraightFromUrlWithoutFileCache() throws Exception {
		// Without mounted external storage, images come from the network each time, nothing is
		// written and nothing stays in memory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertSize(40, 30, ImageLoader.fetchDrawable(base + "b.png", "", null, 0));
		assertSize(40, 30, ImageLoader.fetchDrawable(base + "c.png", "web", null, 0));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "nanbeiyou").exists());
		assertNull(ImageLoader.getCachedDrawable(base + "b.png"));
	}

	@Test
	public void localFileIsScaledAndMissingOneGivesEmptyDrawable() throws Exception {
		File file = folder.newFile("big.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
		// A 400 x 300 file comes back at 200 x 150.
		assertSize(200, 150, ImageLoader.fetchDrawable(file.getPath(), "local", null, 800));

		String missing = new File(folder.getRoot(), "missing.png").getPath();
		Drawable drawable = ImageLoader.fetchDrawable(missing, "local", null, 800);
		assertNull(((BitmapDrawable) drawable).getBitmap());
		// A missing file gives an empty drawable and is not created.
		assertFalse(new File(missing).exists());
	}

	@Test
	public void failuresGiveEmptyDrawableOrOnLoadFailed() throws Exception {
		server.stop(0);
		// With the server gone, fetchDrawable gives a drawable without a bitmap, while
		// displayImage reports the position through onLoadFailed on the main thread.
		Drawable drawable = ImageLoader.fetchDrawable(base + "gone.png", "web", null, 0);
		assertNull(((BitmapDrawable) drawable).getBitmap());

		Recorder recorder = new Recorder();
		new ImageLoader().displayImage(3, base + "gone.png", null, null, 0, recorder);
		recorder.await();
		assertEquals(Integer.valueOf(3), recorder.failed);
		assertTrue(recorder.onMainThread);
	}

	@Test
	public void eldestMovesToSoftCacheAndCachesClearAfterFiveSeconds() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Eight fetches push the first image out of the hard cache into softCache, where it is
		// still found.
		Drawable eldest = ImageLoader.fetchDrawable(base + "0.png", "", null, 0);
		for (int i = 1; i < 8; i++)
			ImageLoader.fetchDrawable(base + i + ".png", "", null, 0);

		assertTrue(ImageLoader.softCache.containsKey(base + "0.png"));
		assertSame(eldest, ImageLoader.getCachedDrawable(base + "0.png"));
		Drawable newest = ImageLoader.getCachedDrawable(base + "7.png");
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		newest.setCallback(view);

		// After 5 s of looper time both caches are empty, and the callback of a cached drawable is
		// cleared so it no longer holds the view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(ImageLoader.getCachedDrawable(base + "0.png"));
		assertNull(ImageLoader.getCachedDrawable(base + "7.png"));
		assertNull(newest.getCallback());
	}
}
