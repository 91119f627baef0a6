/*
 * An ImageView that loads images through Glide, a shared loader utility or an async chat-image
 * loader, showing a placeholder resource while loading and when the path is empty. isLoad records
 * whether a real image was requested, and recycleBitmap uses it to decide whether to free bitmap
 * memory. The view tag holds the requested path, and onDraw reads it to reload chat images whose
 * bitmap was recycled while still on screen.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.loadimage.AsyncLoadChatImage;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.image.RoundedCornersTransformation;

public class SGImageView extends ImageView {

	public enum LoadType {
		DEFAULT, CHAT
	}

	public Context context;
	/**
	 * Set to false whenever an empty path is given, so recycleBitmap leaves placeholder drawables
	 * alone.
	 */
	private boolean isLoad = true;
	private boolean isRoundCorner = false;
	private int roundCorner = 45;
	/**
	 * Placeholder and error resource used by the single-argument loaders and by chat reloads.
	 */
	private int nopic = R.drawable.nopic;
	private LoadType loadType = LoadType.DEFAULT;

	public boolean getIsLoad() {
		return isLoad;
	}

	public boolean getIsRoundCorner() {
		return isRoundCorner;
	}

	public LoadType getLoadType() {
		return loadType;
	}

	public int getNopic() {
		return nopic;
	}

	public int getRoundCorner() {
		return roundCorner;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// Drawing a recycled bitmap would throw, so the image is cleared instead. CHAT views
			// start a reload from the url kept in the tag.
			if (getDrawable() instanceof BitmapDrawable) {
				BitmapDrawable mDrawable = (BitmapDrawable) getDrawable();
				if (mDrawable != null && mDrawable.getBitmap() != null) {
					Bitmap mBitmap = mDrawable.getBitmap();
					if (mBitmap.isRecycled()) {
						Log.d("SGImageView",
								"onDraw~============图片被回收了，需要重新加载。");
						setImageBitmap(null);
						if (getTag() != null && loadType == LoadType.CHAT) {
							loadChatImage(getTag().toString(), nopic);
						}
						return;
					}
				}
			}
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setIsLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	public void setIsRoundCorner(boolean isRoundCorner) {
		this.isRoundCorner = isRoundCorner;
	}

	public void setLoadType(LoadType loadType) {
		this.loadType = loadType;
	}

	public void setNopic(int nopic) {
		this.nopic = nopic;
	}

	public void setRoundCorner(int roundCorner) {
		this.isRoundCorner = true;
		this.roundCorner = roundCorner;
	}

	/**
	 * The placeholder is shown at once, and the url is stored in the tag before the loader runs,
	 * because the loader receives only this view.
	 */
	public void loadChatImage(String url, int nopicRes) {
		nopic = nopicRes;
		loadType = LoadType.CHAT;
		if (!TextUtils.isEmpty(url)) {
			setImageResource(nopic);
			setTag(url);
			AsyncLoadChatImage.getInstance().loadImage(this);
		} else {
			isLoad = false;
			setImageResource(nopic);
		}
	}

	public SGImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SGImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SGImageView(Context context) {
		super(context);
		this.context = context;
	}

	public void loadImage(String path, int width, int height) {
		// An empty path only clears isLoad; the tag is still set and the request is still passed
		// to the loader.
		if (TextUtils.isEmpty(path))
			isLoad = false;
		setTag(path);
		ImageLoaderUtil.INS.loadImageStrategy(context,
				path, width, height,
				DiskCacheStrategy.SOURCE, R.drawable.nopic, this);
	}

	/**
	 * 按原图大小加载, 加载中和失败时显示 nopic
	 */
	public void LoadImage(String path) {
		LoadImage(path, nopic);
	}

	/**
	 * 按原图大小加载, 加载中和失败时显示 nopicRes
	 */
	public void LoadImage(String path, int nopicRes) {
		if (TextUtils.isEmpty(path)) {
			isLoad = false;
			setImageResource(nopicRes);
			return;
		}
		// Glide sizes the request itself, and nopicRes is shown both while loading and when
		// loading fails.
		Glide.with(context).load(path).placeholder(nopicRes).error(nopicRes).into(this);
	}

	/**
	 * 按指定大小加载, 加载中和失败时显示 nopicRes
	 */
	public void LoadImage(String path, int nopicRes, int width, int height) {
		if (TextUtils.isEmpty(path))
			isLoad = false;
		setTag(path);
		ImageLoaderUtil.INS.loadImageStrategy(context, path, width, height, DiskCacheStrategy.SOURCE, nopicRes, this);
	}

	/**
	 * 圆角加载, corner 为圆角半径(px)
	 */
	public void LoadRoundCornerImage(String path, int corner) {
		// The corner value is stored even when the path is empty.
		setRoundCorner(corner);
		if (TextUtils.isEmpty(path)) {
			isLoad = false;
			setImageResource(nopic);
			return;
		}
		Glide.with(context).load(path).placeholder(nopic).error(nopic)
				.bitmapTransform(new RoundedCornersTransformation(context, corner, 0, RoundedCornersTransformation.CornerType.ALL)).into(this);
	}

	public void recycleBitmap() {
		setImageBitmap(null);
		// The bitmap is freed in a way that depends on the drawable type, and only when isLoad is
		// true.
		if (isLoad && getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable bmpDrawable = (BitmapDrawable) getDrawable();
			setImageBitmap(null);
			if (bmpDrawable != null && bmpDrawable.getBitmap() != null
					&& !bmpDrawable.getBitmap().isRecycled()) {
				bmpDrawable.getBitmap().recycle();
			}
		} else if (isLoad && getDrawable() instanceof SquaringDrawable) {
			SquaringDrawable squaringDrawable = (SquaringDrawable) getDrawable();
			GlideBitmapDrawable glideBitmapDrawable = (GlideBitmapDrawable) squaringDrawable.getCurrent();
			glideBitmapDrawable.getBitmap().recycle();
		} else if (isLoad && getDrawable() instanceof TransitionDrawable) {
			drawableToBitmap((TransitionDrawable) getDrawable()).recycle();
		}
	}

	/**
	 * Renders any drawable into a new bitmap of its intrinsic size. Drawables that are not opaque
	 * get ARGB_8888 so alpha is kept, while opaque ones use RGB_565 at two bytes per pixel; for
	 * example, an opaque 100x50 drawable gives a 10,000-byte RGB_565 bitmap.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth(); // 取drawable的长宽
		int height = drawable.getIntrinsicHeight();
		System.out.println("Drawable转Bitmap");
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立相应bitmap对象
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
