package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

/**
 * 富文本工具类，用以使部分文字变大
 */
public class SpannableUtil {

	/**
	 * 把字符串中的第一个字改成不同的大小
	 * 
	 * @param string
	 *            字符串
	 * @param sizeDP
	 *            尺寸大小
	 * @return
	 */
	public static SpannableString buildSizedText(Context context, CharSequence string, float sizeDP) {
		SpannableString span = new SpannableString(string);
		// The dp size is converted to pixels and truncated to an int. The span covers only index 0
		// to 1, so the string must not be empty.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) ScreenUtils.dpToPx(context, sizeDP));
		//int startIndex, int endIndex,中板索引从0开始 startIndex是数字则是第几个位置开始,endIndex是结束位置,注意:endIndex所在的位置不变化
		span.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return span;
	}
	
	/**
	 * 把字符串中的某个范围字改成不同的大小
	 *
	 * @param string
	 *            字符串
	 * @param sizeDP
	 *            尺寸大小
	 * @return
	 */
	public static SpannableString buildSizedTextRange(Context context, CharSequence string, float sizeDP, int start, int end) {
		SpannableString span = new SpannableString(string);
		// start and end are character indices with end exclusive. Both must lie within the
		// string's length.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) ScreenUtils.dpToPx(context, sizeDP));
		//int startIndex, int endIndex,中板索引从0开始 startIndex是数字则是第几个位置开始,endIndex是结束位置,注意:endIndex所在的位置不变化
		span.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return span;
	}
}
