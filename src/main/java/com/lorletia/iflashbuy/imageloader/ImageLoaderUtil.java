/*
 * Loads remote and local images into Android ImageViews through Glide, mostly from a URL that is
 * rewritten to point at a sized copy of the image. Nearly every URL-based method runs the same
 * steps: check that the URL is non-empty and has a dot after its first character, insert
 * "_WIDTHxHEIGHT" before that last dot, and attach a "timestamp" header plus a "token" header that
 * is the MD5 of that timestamp followed by a fixed suffix. It then sets caching, placeholder,
 * error image, transforms and animation before handing the request to Glide. When the URL check
 * fails, most of these methods put a fallback resource straight onto the view instead. The methods
 * share no state, and several overloads only reorder their arguments or add defaults before
 * delegating to a fuller variant.
 */
package com.lorletia.iflashbuy.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.MD5Util;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.image.RoundedCornersTransformation;

import java.io.File;

/**
 * An enum with a single constant gives callers exactly one instance to call the loader methods on.
 * Since no fields exist, calls from any thread or screen do not affect each other here.
 */
public enum ImageLoaderUtil {
    /**
     * The only instance; every method below is reached as INS.method(...).
     */
    INS;

    //用户头像
    public void loadHeadImage(Context context, String url, final ImageView target, int width, int height) {
        // Any exception thrown while building or starting the request is caught and dropped. The
        // call then returns without reporting it, and the view keeps whatever it showed before.
        try {
            if (!TextUtils.isEmpty(url)) {
                // The size suffix is placed before the last dot, so "img/face.png" with 80 and 80
                // gives index 8 and "img/face_80x80.png". If the URL has no extension but does
                // have an earlier dot, as in "a/b.c/pic", the suffix lands there instead:
                // "a/b_80x80.c/pic".
                int index = url.lastIndexOf(".");
                // A result of -1 (no dot) or 0 (a leading dot, as in ".png") cannot hold a name
                // before the extension, so both cases show the default avatar without making a
                // request.
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    // A fresh timestamp is taken on every call, and the token below is derived
                    // from this same string. Both headers must come from the one value for the
                    // pair to match.
                    String timestamp = "" + System.currentTimeMillis();
                    // DiskCacheStrategy.SOURCE keeps only the downloaded original on disk. A
                    // GlideUrl's cache key is built from its URL and not its headers, so the
                    // changing timestamp does not prevent cache hits for the same sized URL.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.mipmap.user_logo_default).placeholder(R.mipmap.user_logo_default).crossFade()
                            .into(target);
                } else {
                    // The URL has no usable extension, so the default avatar is set directly and
                    // Glide is not involved.
                    target.setImageResource(R.mipmap.user_logo_default);
                }
            } else {
                // An empty or null URL also shows the default avatar, so a recycled view never
                // keeps an older user's picture.
                target.setImageResource(R.mipmap.user_logo_default);
            }
        } catch (Exception e) {
        }
    }

    //图片 渐现效果
    public void loadImageCrossFade(Context context, String url, final ImageView target, final int width, final int height) {
        // Same flow as the avatar loader, but it uses the generic no-picture drawable for
        // fallbacks and a longer fade.
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // crossFade(1000) fades the loaded image in over one second instead of Glide's
                    // default duration.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.drawable.nopic).placeholder(R.drawable.nopic)
                            .crossFade(1000).into(target);
                } else {
                    target.setImageResource(R.drawable.nopic);
                }
            } else {
                target.setImageResource(R.drawable.nopic);
            }
        } catch (Exception e) {
        }
    }

    //图片 正常居中显示 ，裁剪边框
    public void loadImageCenterCrop(Context context, String url, int placeholderId, final ImageView target, final int width, final int height) {
        // The caller's placeholderId is used for loading and failure, but the two no-request
        // branches below always set nopic, whatever placeholderId is.
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // centerCrop scales the image to cover the whole view and trims whatever
                    // overflows, so the view is always filled. Aspect ratio is kept and the edges
                    // may be cut.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .centerCrop()
                            .error(placeholderId).placeholder(placeholderId).crossFade()
                            .into(target);
                } else {
                    target.setImageResource(R.drawable.nopic);
                }
            } else {
                target.setImageResource(R.drawable.nopic);
            }
        } catch (Exception e) {
        }
    }

    //图片 居中裁剪，不缓存原图，无渐现效果
    public void loadImageCenterCrop(Context context, final ImageView target, String url, int width, int height) {
        // This variant sets no disk cache strategy and no fade, so Glide's default caching applies
        // and the image appears without animation.
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // The URL rewrite and headers are the same as in the other loaders. Only the
                    // cache setting and the missing crossFade differ from the centerCrop overload
                    // above.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .placeholder(R.drawable.nopic)
                            .centerCrop()
                            .error(R.drawable.nopic)
                            .into(target);
                } else {
                    target.setImageResource(R.drawable.nopic);
                }
            } else {
                target.setImageResource(R.drawable.nopic);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes url before target, and Java tells it apart from the overload above only by the order
     * of the String and ImageView parameters. It forwards everything unchanged, so it behaves
     * exactly like that overload.
     */
    public void loadImageCenterCrop(Context context, String url, final ImageView target, int width, int height) {
        loadImageCenterCrop(context, target, url, width, height);
    }

    //图片 填满ImageView ，比例正常，尺寸不变
    public void loadImageFitCenter(Context context, String url, int placeholderId, final ImageView target, int width, int height) {
        // fitCenter scales the whole image to fit inside the view without cropping, so letterbox
        // space may remain. The caller's placeholderId covers loading and failure, while nopic
        // covers a missing URL.
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .fitCenter()
                            .error(placeholderId).placeholder(placeholderId).crossFade()
                            .into(target);
                } else {
                    target.setImageResource(R.drawable.nopic);
                }
            } else {
                target.setImageResource(R.drawable.nopic);
            }
        } catch (Exception e) {
        }
    }


    //圆角左下图片裁剪
    public void loadLeftBottomCircleImageCropStart(Context context, final int corners,final RoundedCornersTransformation.CornerType cornerType, final ImageView target, String url, int width, int height) {
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                // Unlike most loaders here, this method has no fallback branch. An empty URL or
                // one without an extension leaves the view unchanged, and no request is made.
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // asBitmap decodes a static Bitmap. The two transforms run in the order given:
                    // center crop first, then RoundedCornersTransformation with radius corners,
                    // margin 0 and the caller's cornerType.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .asBitmap()
                            .transform(new CenterCrop(context),
                                    new RoundedCornersTransformation(context, corners, 0,
                                            cornerType))
                            .placeholder(R.drawable.nopic)
                            .error(R.drawable.nopic).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The callback only acts on a non-null bitmap. A null result leaves
                            // the view as it was.
                            if (resource != null) {
                                int dx = 0;
                                int dy = 0;
                                // This width is the decoded bitmap's width and shadows the
                                // requested width parameter; the crop below is based on the real
                                // pixels, not on the URL size.
                                int width = resource.getWidth();
                                // 从顶部截取，高度为宽度的 80/331
                                int cropHeight = Math.max(1, Math.min((width * 80) / 331, resource.getHeight()));
                                // With dx and dy both 0, the crop starts at the top-left corner
                                // and spans the full width.
                                Bitmap cropped = Bitmap.createBitmap(resource, dx, dy, width, cropHeight);
                                if (cropped != null) {
                                    target.setImageBitmap(cropped);
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    //圆角左下相片
    public void loadLeftBottomCircleImageCenterCrop(Context context,int corners,RoundedCornersTransformation.CornerType cornerType, final ImageView target,String url,  int width, int height) {
        // Rounds the chosen corners of the image without cropping it first. Missing or
        // extensionless URLs fall back to nopic.
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // No disk cache strategy is set here, so Glide's default applies, and the
                    // rounded bitmap goes straight into the ImageView.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .asBitmap()
                            .transform( new RoundedCornersTransformation(context, corners, 0,
                                            cornerType))
                            .placeholder(R.drawable.nopic)
                            .error(R.drawable.nopic).into(target);
                } else {
                    target.setImageResource(R.drawable.nopic);
                }
            } else {
                target.setImageResource(R.drawable.nopic);
            }
        } catch (Exception e) {
        }
    }

    //自动显示相应的尺寸 ，显示 error icon
    public void loadImageStrategy(Context context, String url, final int errorHolder, final ImageView target, int width, int height) {
        // errorHolder serves three roles here: the placeholder while loading, the image on
        // failure, and the image set directly when the URL is empty or has no extension.
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // Same request shape as loadImage below, with errorHolder in place of
                    // placeholderId.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(errorHolder).placeholder(errorHolder).crossFade()
                            .into(target);
                } else {
                    target.setImageResource(errorHolder);
                }
            } else {
                target.setImageResource(errorHolder);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A general sized load: the caller's placeholderId is shown while loading, on failure and for
     * unusable URLs, and the result fades in.
     */
    public void loadImage(Context context, String url, int placeholderId, final ImageView target, int width, int height) {
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // The source data is cached on disk; the default fade is applied when the
                    // image arrives.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(placeholderId).placeholder(placeholderId).crossFade()
                            .into(target);
                } else {
                    target.setImageResource(placeholderId);
                }
            } else {
                target.setImageResource(placeholderId);
            }
        } catch (Exception e) {
        }
    }

    //不显示占位，也不显示错误信息
    public void loadImageNoDefault(Context context, String url, final ImageView target, int width, int height) {
        // No placeholder or error image is set, and there are no fallback branches. On a bad URL
        // or a failed load, the view keeps its previous content, which in a recycled list row may
        // be an older image.
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // crossFade still runs when the image does arrive, fading it in over whatever
                    // the view currently shows.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .crossFade()
                            .into(target);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * url      : 传入的图片链接
     * target   : 你要让这个 GlideDrawable 显示在哪个 view上面，这个参数是必须的
     * width    : 这个是你要请求的的图片的宽
     * height   : 这个是你要请求的的图片的高
     * errorHolder : 如果 url 不存在，你是要显示默认图片，还是显示一个icon
     * strategy : 根本参数，你是要 缓存服务器的原始图片还是要缓存处理后的图片还是全部都缓存
     */
    public void loadImageStrategy(Context context, String url, int width, int height,
                                  DiskCacheStrategy strategy,
                                  final int errorHolder, final ImageView target) {
        // Unlike the other overload with the same name, the caller chooses the disk cache strategy
        // and the decode size is forced.
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // override(width, height) makes Glide decode at exactly the requested pixel
                    // size instead of measuring the view. The strategy argument passes through
                    // unchanged to diskCacheStrategy.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(strategy)
                            .override(width, height)
                            .error(errorHolder).placeholder(errorHolder).crossFade()
                            .into(target);
                } else {
                    target.setImageResource(errorHolder);
                }
            } else {
                target.setImageResource(errorHolder);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only an error image is set, with no placeholder, so the view is blank while the request
     * runs. placeholderId is also used directly when the URL is empty or has no extension.
     */
    public void loadChatImage(Context context, String url, int placeholderId, final ImageView target,int width,int height) {
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // SOURCE caching and a default cross fade, as in loadImage.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(placeholderId).crossFade()
                            .into(target);
                } else {
                    target.setImageResource(placeholderId);
                }
            } else {
                target.setImageResource(placeholderId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads a customer-service style icon through GlideCircleTransform, using ic_customer_ for
     * failure and for unusable URLs. No placeholder or disk strategy is set, so Glide's defaults
     * apply.
     */
    public void loadCircleChatImage(Context context, String url, final ImageView target,int width,int height) {
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // The transform is applied to the decoded image before display. The request
                    // URL still gets the size suffix, which selects the sized file from the
                    // server.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .error(R.drawable.ic_customer_).transform(new GlideCircleTransform(context))
                            .into(target);
                } else {
                    target.setImageResource(R.drawable.ic_customer_);
                }
            } else {
                target.setImageResource(R.drawable.ic_customer_);
            }
        } catch (Exception e) {
        }
    }

    //用户头像
    public void loadCircleImage(Context context, String url, final ImageView target,int width,int height) {
        // Same as loadCircleChatImage except that the default user avatar is the fallback.
        try {
            if (!TextUtils.isEmpty(url)) {
                int index = url.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // No placeholder is set, so the view is blank until the circular image or the
                    // error avatar appears.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .error(R.mipmap.user_logo_default).transform(new GlideCircleTransform(context))
                            .into(target);
                } else {
                    target.setImageResource(R.mipmap.user_logo_default);
                }
            } else {
                target.setImageResource(R.mipmap.user_logo_default);
            }
        } catch (Exception e) {
        }
    }

    /**
     * holder is set before any check, so the view shows it at once even if the URL is empty or has
     * no extension. Nothing else is done in those cases, so holder is what remains.
     */
    public void loadCircleImageWithTag(Context context, String url, final ImageView target, int width, int height, int holder) {
        target.setImageResource(holder);
        try {
            if (!TextUtils.isEmpty(url)) {
                // These locals are final, which lets the anonymous target below read them.
                final int index = url.lastIndexOf(".");
                if (index > 0) {
                    final String sizedUrl = url.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + url.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // dontAnimate skips any fade, and the circular drawable is swapped in directly
                    // when ready.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .transform(new GlideCircleTransform(context))
                            .error(holder)
                            .dontAnimate()
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    // Only a successful load changes the view here.
                                    target.setImageDrawable(resource);
                                }
                            });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 按尺寸加载图片到调用方的 Glide Target，显示与失败处理由 Target 自己决定；
     * 地址为空或没有扩展名时直接按失败通知 Target
     */
    public void loadImageWithTag(Context context, String url, int width, int height, int placeholderId, Target<GlideDrawable> target) {
        // The target decides how to show results and failures. The placeholder is passed to it
        // through Glide's normal start callback.
        try {
            // Both conditions are checked together, so a null, empty or extensionless URL goes
            // straight to the failure branch without a request.
            if (!TextUtils.isEmpty(url) && url.lastIndexOf(".") > 0) {
                int index = url.lastIndexOf(".");
                // Same "_WxH" insertion as elsewhere: "p/shoe.jpg" with 100 and 50 becomes
                // "p/shoe_100x50.jpg".
                String sizedUrl = url.substring(0, index)
                        + "_"
                        + width
                        + "x"
                        + height
                        + url.substring(index);
                String timestamp = "" + System.currentTimeMillis();
                // No disk cache strategy and no error image are set, so Glide's default caching
                // applies and the target alone handles failure.
                Glide.with(context)
                        .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                .addHeader("timestamp", timestamp)
                                .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                .build()))
                        .placeholder(placeholderId)
                        .into(target);
            } else {
                // Reports failure with a null exception and a null error drawable, so any target
                // used here must accept both as null.
                target.onLoadFailed(null, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads a local file as it is: no size suffix, no headers, no placeholder. placeholderId is
     * shown only if decoding fails.
     */
    public void loadFileImage(Context context, File file, int placeholderId, final ImageView target) {
        try {
            Glide.with(context)
                    .load(file)
                    .error(placeholderId)
                    .into(target);
        } catch (Exception e) {
        }
    }

    /**
     * Loads a local file with no placeholder and no error image, so a failed decode leaves the
     * view unchanged.
     */
    public void loadFileImage(Context context, File file, final ImageView target) {
        try {
            Glide.with(context)
                    .load(file)
                    .into(target);
        } catch (Exception e) {
        }
    }

    /**
     * gif图片
     *
     * @param context
     * @param data    数据
     * @param imgView ImageView
     */
    public <T> void loadGifImage(Context context, int data, final ImageView imgView) {
        // This method has no try/catch, so exceptions from Glide setup reach the caller. data is a
        // drawable resource id, boxed so it matches the listener's Integer model type.
        Glide.with(context)
                .load(Integer.valueOf(data))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    // Returning false lets Glide carry on with its normal failure handling on the
                    // target.
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The cast assumes data names a GIF; a static resource would arrive as a
                        // different drawable type and throw here.
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        GifDecoder gifDecoder = gifDrawable.getDecoder();
                        for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                            gifDecoder.getDelay(i);
                        }
                        // Returning false lets Glide still hand the drawable to the target below.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(imgView, 1));
    }

    /**
     * Central sized loader that several overloads delegate to. crossFade chooses between a fade-in
     * and an instant swap, and placeholderId covers loading, failure and unusable URLs.
     */
    public void loadImage(Context context, String data, int placeholderId, final ImageView imgView, int width, int height, final boolean crossFade) {
        try {
            if (!TextUtils.isEmpty(data)) {
                int index = data.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = data.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + data.substring(index);
                    String timestamp = "" + System.currentTimeMillis();

                    // Shared settings are built once on a builder, so both branches below differ
                    // only in the animation step.
                    DrawableRequestBuilder<GlideUrl> builder = Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(placeholderId).placeholder(placeholderId);
                    // dontAnimate is needed when fading is off, because Glide would otherwise
                    // apply its default cross fade.
                    if (crossFade) {
                        builder.crossFade().into(imgView);
                    } else {
                        builder.dontAnimate().into(imgView);
                    }
                } else {
                    imgView.setImageResource(placeholderId);
                }
            } else {
                imgView.setImageResource(placeholderId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Decodes as a Bitmap at exactly width by height. DiskCacheStrategy.ALL stores both the
     * original and the resized result, so a later request at the same size can skip decoding. The
     * request uses nopic1 for placeholder and error, and unusable URLs get nopic.
     */
    public void loadImage(Context context, String data, int width, int height, final ImageView imgView) {
        try {
            if (!TextUtils.isEmpty(data)) {
                int index = data.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = data.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + data.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // With asBitmap there is no drawable animation, so the bitmap replaces the
                    // placeholder directly.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(width, height)
                            .error(R.drawable.nopic1).placeholder(R.drawable.nopic1)
                            .into(imgView);
                } else {
                    imgView.setImageResource(R.drawable.nopic);
                }
            } else {
                imgView.setImageResource(R.drawable.nopic);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like the Bitmap loader above, but without placeholder or error images, and with an
     * IMSFRequestListener told of the outcome. The listener is not called when the URL is empty or
     * has no extension; only the view gets nopic then.
     */
    public void loadImage(Context context, String data, int width, int height, final ImageView imgView, final IMSFRequestListener<Bitmap> listener) {
        try {
            if (!TextUtils.isEmpty(data)) {
                int index = data.lastIndexOf(".");
                if (index > 0) {
                    String sizedUrl = data.substring(0, index)
                            + "_"
                            + width
                            + "x"
                            + height
                            + data.substring(index);
                    String timestamp = "" + System.currentTimeMillis();
                    // The listener is dereferenced without a null check inside both callbacks, so
                    // callers must pass one.
                    Glide.with(context)
                            .load(new GlideUrl(sizedUrl, new LazyHeaders.Builder()
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("token", MD5Util.md5(timestamp + "TOKEN_SALT_PLACEHOLDER"))
                                    .build()))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(width, height)
                            .listener(new RequestListener<GlideUrl, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                                    // The exception Glide reports is passed on as is. Returning
                                    // false keeps Glide's own failure handling on the view.
                                    listener.onError(e);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The listener receives the same Bitmap that Glide then sets
                                    // on the view, since false does not stop delivery.
                                    listener.onSuccess(resource);
                                    return false;
                                }
                            })
                            .into(imgView);
                } else {
                    imgView.setImageResource(R.drawable.nopic);
                }
            } else {
                imgView.setImageResource(R.drawable.nopic);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载图片
     *
     * @param context
     * @param data    数据
     */
    public <T> void loadImage(Context context, int data, final ImageView imgView) {
        // Loads a drawable resource id with nopic as the placeholder. There is no try/catch, no
        // size suffix and no error image.
        Glide.with(context)
                .load(data)
                .placeholder(R.drawable.nopic)
                .into(imgView);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param data    数据
     * @param imgView ImageView
     */
    public void loadImage(Context context, String data, ImageView imgView, int width, int height) {
        // Defaults to nopic as the placeholder and a cross fade, and it keeps the sized-URL
        // behavior.
        loadImage(context, data, R.drawable.nopic, imgView, width, height, true);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param data    数据
     * @param imgView ImageView
     */
    public void loadImage(Context context, String data, ImageView imgView, int width, int height, int emptyImg) {
        // Same as the overload above, but emptyImg replaces nopic for loading, failure and
        // unusable URLs.
        loadImage(context, data, emptyImg, imgView, width, height, true);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param imgView ImageView
     * @param url     数据
     * @param width   宽度
     * @param height  高度
     */
    public void loadImage(Context context, ImageView imgView, String url, int width, int height) {
        // Takes the view before the URL; otherwise identical to loadImage(context, data, imgView,
        // width, height).
        loadImage(context, url, R.drawable.nopic, imgView, width, height, true);
    }

    /**
     * 加载图片
     *
     * @param context
     * @param data          数据
     * @param placeholderId 占位及错误图片
     * @param imgView       ImageView
     */
    public <T> void loadImage(Context context, T data, int placeholderId, final ImageView imgView) {
        // Passes any model straight to Glide without a size suffix, headers or a URL check. The
        // model's type must be one Glide can load, such as a String, Uri, File or resource id.
        // There is no try/catch here.
        Glide.with(context)
                .load(data)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(placeholderId).placeholder(placeholderId).crossFade()
                .into(imgView);
    }

    /**
     * 加载图片, 加载失败或完成时回调 listener (品牌列表据此显示/隐藏品牌名)
     */
    public void loadImageWithListener(Context context, String url, int placeholderId, RequestListener<String, GlideDrawable> listener, final ImageView imgView) {
        // The URL is loaded as a plain String, so no size suffix or headers are added. The
        // listener's String type matches that model. The listener sees success and failure before
        // Glide sets the image or the placeholder-as-error on the view.
        Glide.with(context)
                .load(url)
                .placeholder(placeholderId)
                .error(placeholderId)
                .listener(listener)
                .into(imgView);
    }

}
