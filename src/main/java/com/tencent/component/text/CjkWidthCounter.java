/*
 * CharCounter that gives width 2 to each character in the CJK, general punctuation or
 * half/full-width blocks, and width 1 to every other character. measure sums widths over a range,
 * and offsetForWidth counts how many characters fit a width budget.
 */
package com.tencent.component.text;

import java.lang.Character.UnicodeBlock;

final class CjkWidthCounter implements CharCounter {

	CjkWidthCounter() {
	}

	@Override
	public int measure(CharSequence s, int start, int end) {
		// caution here: the index parameter may be inverted
		final int min = start <= end ? start : end;
		end = start > end ? start : end;
		start = min;

		int length = 0;
		// Indices past s.length() are not examined, yet end - start still counts each of them as
		// width 1.
		for (int index = start; index < end && index < s.length(); index++) {
			final char c = s.charAt(index);
			length = isCjk(c) ? length + 1 : length;
		}

		final int cjks = length;
		// Each CJK character adds 1 on top of the range length; for "ab中文" over 0..4, that is 2 +
		// 4 = 6.
		length = cjks + (end - start);
		return length;
	}

	@Override
	public int offsetForWidth(CharSequence s, int start, int end) {
		// caution here: the index parameter may be inverted
		final int min = start <= end ? start : end;
		end = start > end ? start : end;
		start = min;

		int length = 0;
		for (int index = start; index < s.length(); index++) {
			final char c = s.charAt(index);
			length = isCjk(c) ? length + 1 : length;
			// With start 0 and budget 2 on "中文": at index 0 the width is 2, not over the budget;
			// at index 1 it reaches 4, so 1 character is returned.
			if (index + length >= end) {
				return index - start;
			}
		}
		// If the text ends before the budget is exceeded, 0 is returned.
		return 0;
	}

	private boolean isCjk(char c) {
		final UnicodeBlock ub = UnicodeBlock.of(c);
		// General punctuation and half/full-width forms are counted double along with the
		// ideographs.
		return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

}
