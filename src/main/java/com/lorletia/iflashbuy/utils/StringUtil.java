/*
 * String helpers. parseQuery splits "k=v&k2=v2" text into a map, and parseIdParams and
 * getIdFromUrl cut a URL down to its id part before passing it to parseQuery. The other methods
 * build display text: a masked file name, an inserted substring, a row of drawable labels placed
 * ahead of a tag as image spans, and a price prefixed with ¥ whose symbol gets its own size.
 */
package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;
import com.lorletia.module.mashanghua.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringUtil {
   

    public static Map<String, Object> parseIdParams(String path) {
        // lastIndexOf finds the last "/id=", and the +1 skips the slash: "x/id=7&n=2" gives {id=7,
        // n=2}. Without a match the map is empty.
        int startIndex = path.lastIndexOf("/id=");
        if (startIndex != -1) {
            return parseQuery(path.substring(startIndex + 1));
        }else {
            return parseQuery("");
        }
    }

    public static String getIdFromUrl(String meetupUrl) {
    	try {
    		// The match must not be at index 0, so a bare "id=5" yields "". Replacing "?" with "&"
    		// keeps the length, so the second indexOf finds the same spot: "p?id=42&k=v" becomes
    		// "id=42&k=v" and then "42". Any exception, including one from a null URL, returns "".
    		if(meetupUrl.indexOf("id=")>0){
            	meetupUrl = meetupUrl.replace("?", "&");
            	Map<String, Object> meetupMap = parseQuery(meetupUrl.substring(meetupUrl.indexOf("id=")));  
            	return (String) meetupMap.get("id");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

   
    /**
     * Each piece is trimmed and blank pieces are skipped. A piece without "=" maps to "", and a
     * repeated key keeps its last value. Every value is a String despite the Object type.
     */
    public static Map<String, Object> parseQuery(String query) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (query.length() > 0) {
            String[] keyValues = query.split("&");
            for (int i = 0; i < keyValues.length; i++) {
                String keyValue = keyValues[i].trim();
                if (keyValue.length() > 0) {
                    int location = keyValue.indexOf('=');
                    if (location != -1) {
                        params.put(keyValue.substring(0, location).trim(),
                                keyValue.substring(location + 1).trim());
                    } else {
                        params.put(keyValue, "");
                    }
                }
            }
        }
        return params;
    }


    public static String obscureBaseName(String filename) {
        String[] array = filename.split("\\.");
        String baseName = array[0];
        String postfix = "";
        if (array.length > 1) {
            postfix = "." + array[1];
        }
        // 根据文件名长度做处理
        if (baseName.length() == 1) {
            return filename;
        } else if (baseName.length() == 2 || baseName.length() == 3) {
            StringBuffer name = new StringBuffer(baseName);
            name.replace(1, 2, "?");
            return name.append(postfix).toString();
        } else {
            StringBuffer name = new StringBuffer(baseName);
            name.replace(baseName.length() - 2, baseName.length() - 1, "?");
            return name.append(postfix).toString();
        }

    }
    /**
     * Inserts source before index offset of base: insertAt("X", "abc", 1) is "aXbc". offset must
     * be between 0 and base.length().
     */
    public static String insertAt(String source, String base, int offset) {
        StringBuffer sb = new StringBuffer(base);
        sb.insert(offset, source);
        return sb.toString();
    }

    /**
     * Holds the result of the most recent buildDrawableText call; each call replaces it.
     */
    private static Spannable cachedSpannable = null;

    public static Spannable buildDrawableText(Context context, List<Drawable> drawables, String tag, int heightDp) {
        String space = "";

        // Prepends two placeholder characters per drawable, one for the image and one for the
        // spacer after it. Two drawables turn "tag" into "sssstag", and an empty list leaves the
        // tag without spans.
        for(int i = 0; i < drawables.size() * 2; i++) {
            if(i != drawables.size() * 2 - 1) {
                space += "s";
            } else {
                tag = space + "s" + tag;
            }
        }

        cachedSpannable = new SpannableStringBuilder(tag);
        for(int i = 0; i < drawables.size(); i++) {
            Drawable image = drawables.get(i);
            // With no intrinsic size, the width is used as it is and is converted from dp only on
            // XXHIGH screens. The height is heightDp converted by dpToPxRounded.
            if(image.getIntrinsicWidth() == 0 || image.getIntrinsicHeight() == 0) {
                DisplayMetrics m = context.getResources().getDisplayMetrics();
                if (m.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
                    image.setBounds(0, 0, ScreenUtils.dpToPxRounded(context, image.getIntrinsicWidth()), ScreenUtils.dpToPxRounded(context, heightDp));
                } else {
                    image.setBounds(0, 0, image.getIntrinsicWidth(), ScreenUtils.dpToPxRounded(context, heightDp));
                }
            } else {
                // Otherwise the image keeps its aspect ratio at the target height: a 60×20 image
                // with an edge of 48 px gets bounds of 144×48.
                float rate = (1.0f * image.getIntrinsicWidth()) / (image.getIntrinsicHeight());
                int edge = ScreenUtils.dpToPxRounded(context, heightDp);
                image.setBounds(0, 0, (int) (edge * rate), edge);
            }

            CenterAlignImageSpan span = new CenterAlignImageSpan(image, DynamicDrawableSpan.ALIGN_BASELINE);
            cachedSpannable.setSpan(span, i * 2, i * 2 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            Drawable empty = context.getResources().getDrawable(R.drawable.ic_label_empty);
            // The spacer is 12 px wide at every density, which gives a fixed gap after each label.
            empty.setBounds(0, 0, 12, ScreenUtils.dpToPxRounded(context, heightDp));
            CenterAlignImageSpan emptySpan = new CenterAlignImageSpan(empty, DynamicDrawableSpan.ALIGN_BASELINE);
            cachedSpannable.setSpan(emptySpan, i * 2 + 1, i * 2 + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        
        return cachedSpannable;
    }

    public static void setPriceText(TextView tv, String str, int size) {
        Context context = tv.getContext();

        String resutlStr = "";
        DecimalFormat df = new DecimalFormat("#0.00");
        // Double.valueOf throws on null or non-numeric text. "#0.00" pads to two decimals, so "5"
        // becomes "¥5.00".
        resutlStr = df.format(Double.valueOf(str));
        // 重新组装文本
        resutlStr = "\u00A5" + resutlStr;
        // 开始变更文本
        SpannableString span = new SpannableString(resutlStr);
        // Only the ¥ at index 0 gets this dp size; the digits keep the TextView's own text size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dip2px(context, size));
        // int startIndex, int endIndex,中板索引从0开始
        // startIndex是数字则是第几个位置开始,endIndex是结束位置
        span.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(span);
    }
}
