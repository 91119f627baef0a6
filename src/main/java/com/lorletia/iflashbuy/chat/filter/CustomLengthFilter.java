/*
 * Limits typed text to maxLength units as InputLengthUtil.getLength counts them, using the
 * InputFilter results: null keeps the input, "" rejects it, and any other value replaces it. When
 * the input holds emoji or does not fit, chars that getEmojiLength reports as emoji are dropped,
 * and plain chars are kept one per remaining unit.
 */
package com.lorletia.iflashbuy.chat.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorletia.iflashbuy.chat.emo.util.InputLengthUtil;

/**
 * 控制文本输入长度
 */
@SuppressWarnings("javadoc")
public class CustomLengthFilter implements InputFilter {

	private int maxLength;

	public CustomLengthFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		int sourceCount = 0;
		
		if (dend > dstart) {
			String destChar = dest.subSequence(dstart, dend).toString();
			sourceCount = InputLengthUtil.getLength(destChar);
		}
		
		int destCount = 0;
		String destCharSeq = dest.toString();
		destCount = InputLengthUtil.getLength(destCharSeq);
		
		// Room left after the replaced span is freed. For example, with maxLength 10, a field of 8
		// and 2 being replaced, 10 - (8 - 2) = 4.
		int surPlus = maxLength - (destCount - sourceCount);
		if (surPlus <= 0) {
			return "";
		}


		boolean hasEmoji = InputLengthUtil.containsEmoji(source);
		
		String inputCharSeq = source.subSequence(start, end).toString();
		int inputCount = InputLengthUtil.getLength(inputCharSeq);

		if (!hasEmoji && surPlus >= inputCount) {
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < source.length(); i++) {
			// A two-char window lets getEmojiLength see a surrogate pair; at the last char the
			// window is one char.
			int j = i + 2;
			CharSequence cs = null;
			
			if (j <= source.length()) {
				cs = source.subSequence(i, j);
			} else if( (j-1) <= source.length()) {
				cs = source.subSequence(i, j-1);
			}

			int c = InputLengthUtil.getEmojiLength(cs);
			
			if (c > 0) {
				if (c > 1) {
					i++;
				}
			} else {
				char one = source.charAt(i);
				// Each kept plain char costs exactly one unit here, whatever weight getLength
				// would give it.
				surPlus --;
				if (surPlus < 0) {
					return sb;
				}
				sb.append(one);
            }

			if (surPlus < 0) {
				break;
			}
		}
		
		return sb;
	}
}
