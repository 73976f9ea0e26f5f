/*
 * Bounded map for the hard image cache: after an insertion leaves more than seven entries, the
 * eldest entry moves into ImageLoader's soft cache as a SoftReference and is removed here.
 */
package com.quavolia.jbh.image;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("serial")
final class MemoryCache extends LinkedHashMap {
	private static final int HARD_CACHE_CAPACITY = 7;
	MemoryCache(int initialCapacity, float loadFactor, boolean accessOrder){
		super(initialCapacity, loadFactor, accessOrder);
	}
	protected boolean removeEldestEntry(Map.Entry entry) {
		// Entries pushed out of the hard cache move to the soft cache.
		if (size() > HARD_CACHE_CAPACITY) {
			ImageLoader.softCache.put(entry.getKey(), new SoftReference(entry.getValue()));
			return true;
		} else {
			return false;
		}
	}
}
