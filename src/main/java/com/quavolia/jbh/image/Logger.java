package com.quavolia.jbh.image;

/**
 * Log sink for the image package; calls have no effect.
 */
public class Logger {

	// Logging is turned off.
	public static void log(String text) {
	}
}
