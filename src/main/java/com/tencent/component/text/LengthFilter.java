package com.tencent.component.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps text at maxLength units of the chosen counter, or at plain chars when no counter is set.
 */
public class LengthFilter implements InputFilter {

	/**
	 * 最大长度
	 */
	private final int maxLength;

	/**
	 * 截断监听
	 */
	private final TruncateListener listener;

	private CharCounter counter = null;

	public LengthFilter(int max, TruncateListener truncateListener) {
		maxLength = max;
		listener = truncateListener;
	}

	public void setCounter(CharCounter c) {
		counter = c;
	}

	@Override
	public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int destStart, int destEnd) {
		// Read once into a local so one call measures with a single counter throughout.
		final CharCounter counter = this.counter;
		int maxV;
		final int sourceV;
		final int destVLeft;
		final int destVRight;

		if (counter != null) {
			// measure dest on both sides of the replaced range
			destVLeft = counter.measure(dest, 0, destStart);
			destVRight = counter.measure(dest, destEnd, dest.length());

			// measure the inserted source
			sourceV = counter.measure(src, start, end);
		} else {
			// completely ignore the selected part which is replaced by the
			// sourceStr
			destVLeft = dest.length() - (destEnd - destStart);
			destVRight = 0;

			// measure the inserted source
			sourceV = end - start;
		}

		// This is the left space of dest string excluding the selected range,
		// which maybe negative
		final int leftLength = maxLength - (destVLeft + destVRight);

		// Returning "" rejects the whole insertion, and the listener still fires.
		if (leftLength <= 0) { // cannot put more data
			notifyTruncated();
			return "";
		}

		if (leftLength >= sourceV) {
			// put all source string into dest string, return null;
			return null;
		} else {
			// put partial source string into dest string

			notifyTruncated();

			if (counter != null) {
				// Turns the remaining width into a char count from start; 3 units left over "中中"
				// gives 1.
				maxV = counter.offsetForWidth(src, start, start + leftLength);

				// It will skip all characters when no character fits
				if (maxV <= 0) {
					return "";
				}
			} else {
				maxV = leftLength;
			}

			// keep as many characters as possible from start,
			// without splitting a surrogate pair
			int keepLen = start + maxV;
			// Drops a trailing high surrogate. If nothing is left, the insertion is rejected; e.g.
			// an emoji with one char of room inserts nothing.
			if (Character.isHighSurrogate(src.charAt(keepLen - 1)) && --keepLen == start) {
				return "";
			}
			return src.subSequence(start, keepLen);
		}
	}

	/**
	 * Reports the configured limit, not the amount dropped.
	 */
	private void notifyTruncated() {
		if (listener != null) {
			listener.onTruncated(maxLength);
		}
	}
}
