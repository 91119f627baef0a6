/*
 * Holds decoded bitmaps keyed by URL in an LruCache that evicts the least recently used entries
 * once their total size passes an eighth of the heap limit.
 */
package com.lorletia.iflashbuy.utils.loadimage;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ChatImageMemoryCache {
	// 一级内存缓存
	private LruCache<String, Bitmap> cache;

	public ChatImageMemoryCache() {
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Capacity and sizeOf are both in KiB: a 64 MiB heap gives 65536 / 8 = 8192 KiB.
		int cacheSize = maxMemory / 8;
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return (value.getRowBytes() * value.getHeight()) / 1024;
			}
		};
	}

	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	public void remove(String key) {
		if (cache != null) {
			cache.remove(key);
		}
	}

	public void put(String url, Bitmap bitmap) {
		// An existing entry is never replaced, so a newer bitmap for the same URL is ignored.
		if (getBitmap(url) == null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}
	
	public void clear(){
		if(cache!=null){
			cache.evictAll();
		}
	}
}
