/*
 * Loads images into SGImageView widgets on a fixed pool of six threads, using each view's tag
 * string as the image key. loadImage first checks the in-memory cache and shows a hit at once. On
 * a miss it queues the view, and the queue is submitted immediately or on flush(), depending on
 * flushImmediately. Each task decodes the file cached by ChatImageFileCache, rounds its corners if
 * the view asks for it, and stores it in memory. A per-view Handler then applies the bitmap or the
 * view's placeholder. All callers share the single instance, so they share the memory cache and
 * the pending queue.
 */
package com.lorletia.iflashbuy.utils.loadimage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorletia.iflashbuy.utils.BitmapUtils;
import com.lorletia.iflashbuy.utils.ScalingUtilities;
import com.lorletia.iflashbuy.widget.SGImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncLoadChatImage {
	private boolean flushImmediately = true;

	private ExecutorService executor = Executors.newFixedThreadPool(6); // 线程池
	private ChatImageMemoryCache memoryCache = new ChatImageMemoryCache(); // 一级内存缓存
	/**
	 * Keyed by the view's hashCode as a string, so queuing the same view again before a flush
	 * replaces its earlier entry; weak references let queued views still be collected.
	 */
	private Map<String, WeakReference<SGImageView>> pendingViews = new HashMap<String, WeakReference<SGImageView>>(); // 待加载的view集合

	private AsyncLoadChatImage() {
	}

	// 提交待加载的view
	private void submitPending() {
		synchronized (pendingViews) {
			for (WeakReference<SGImageView> item : pendingViews.values()) {
				// Views that were collected or lost their tag are dropped, since both task classes
				// read the tag as the image key.
				if (item == null || item.get() == null || item.get().getTag() == null) {
					continue;
				}
				submitTask(item);
			}
			pendingViews.clear();
		}
	}

	// 加载一个view的图片
	public void loadImage(SGImageView view) {
		// The tag's string form is the key for both the memory cache and the file cache.
		String tag = view.getTag().toString();
		Bitmap bitmap = memoryCache.getBitmap(tag);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			synchronized (pendingViews) {
				// submitPending takes this same lock again, which Java monitors allow on the same
				// thread.
				pendingViews.put(Integer.toString(view.hashCode()), new WeakReference<SGImageView>(view));
				if (flushImmediately) {
					submitPending();
				}
			}
		}
	}

	// 删除本地图片缓存
	public void removeImage(String url) {
		memoryCache.remove(url);
		ChatImageFileCache.getInstance().deleteImage(url);
	}

	// 清除bitmap
	public void recycleBitmap(String url) {
		Bitmap bitmap = memoryCache.getBitmap(url);
		if (bitmap != null) {
			// Removing the entry before recycling keeps later loadImage calls from being handed a
			// recycled bitmap.
			memoryCache.remove(url);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public static AsyncLoadChatImage getInstance() {
		if (instance == null) {
			instance = new AsyncLoadChatImage();
		}
		return instance;
	}

	// 冲洗
	public void flush() {
		submitPending();
	}

	/**
	 * true表示每调一次loadImage就会自动去加载图片；false表示将所有图片任务全部加完之后统一执行
	 * 
	 * @param flush
	 */
	public void setFlushImmediately(boolean flush) {
		flushImmediately = flush;
	}

	// 提交一个view到线程池
	private void submitTask(WeakReference<SGImageView> weakView) {
		try {
			// The Handler is built here, so it binds to the Looper of the thread calling loadImage
			// or flush; that thread must have one, and results are applied on it.
			executor.submit(new TaskWithResult(new TaskHandler(weakView), weakView));
		} catch (OutOfMemoryError e) {
			// All cached bitmaps are dropped to free memory after an allocation failure, and this
			// view's task is not retried.
			memoryCache.clear();
			e.printStackTrace();
		}
	}

	private static AsyncLoadChatImage instance;

	// 将加载完图片的消息传递回主线程
	@SuppressLint("HandlerLeak")
	private class TaskHandler extends Handler {
		private WeakReference<SGImageView> viewRef;
		private String tag;

		public TaskHandler(WeakReference<SGImageView> weakView) {
			viewRef = weakView;
			// The tag is captured at submit time so handleMessage can detect a view that was
			// reused for another image.
			tag = viewRef.get().getTag().toString();
		}

		@Override
		public void handleMessage(Message msg) {
			// A view that now carries another tag ignores this result, so a late load never
			// overwrites a newer image.
			if (viewRef == null || viewRef.get() == null || !viewRef.get().getTag().equals(tag)) {
				return;
			}
			if (msg.obj != null) {
				Bitmap item = (Bitmap) msg.obj;
				viewRef.get().setImageBitmap(item);
			} else {
				// A null result, meaning no readable cached file, shows the view's placeholder
				// resource.
				viewRef.get().setImageResource(viewRef.get().getNopic());
			}
		}
	}

	// 异步加载图片
	private class TaskWithResult implements Callable<String> {
		private Handler handler;
		private WeakReference<SGImageView> viewRef;
		private String tag;

		public TaskWithResult(Handler handler, WeakReference<SGImageView> weakView) {
			this.handler = handler;
			viewRef = weakView;
			tag = viewRef.get().getTag().toString();
		}

		@Override
		public String call() throws Exception {
			Message message = new Message();
			// Runs on a pool thread; only the finished bitmap or null is handed to the handler.
			message.obj = loadBitmap(tag, viewRef);
			handler.sendMessage(message);
			return tag;
		}
	}

	// 拉取图片
	private Bitmap loadBitmap(String url, WeakReference<SGImageView> viewRef) {
		Bitmap bitmap = null;
		if (viewRef == null || viewRef.get() == null) {
			return null;
		}
		// Only the local file cache is read here; nothing is downloaded, so a missing file yields
		// null.
		if (ChatImageFileCache.isSdCardMounted()) {
			String cachedPath = ChatImageFileCache.getInstance().getCachedPath(//
					url);
			if (!TextUtils.isEmpty(cachedPath)) {
				bitmap = ScalingUtilities.decodeFile(cachedPath, //
						viewRef.get().getLayoutParams().width, //
						viewRef.get().getLayoutParams().height, //
						ScalingUtilities.ScalingLogic.FIT);
			}
		}
		if (bitmap != null) {
			if (viewRef.get().getIsRoundCorner()) {
				bitmap = BitmapUtils.getRoundCornerBitmap(bitmap, viewRef.get().getRoundCorner());
			}
			// The rounded version is what gets cached, so later hits skip the corner step; put
			// keeps any existing entry for the same key.
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	public void clearMemory() {
		memoryCache.clear();
	}

	public void evictFromMemory(String key) {
		memoryCache.remove(key);
	}
}
