package com.tencent.component.text;

/**
 * Width equals char count, so both methods ignore s and return |end - start|; (s, 5, 2) gives 3.
 */
final class LengthCounter implements CharCounter {

	LengthCounter() {
	}

	@Override
	public int measure(CharSequence s, int start, int end) {
		// caution here: the index parameter may be inverted
		// which makes the length to be negative value.
		final int delta = end - start;
		return delta < 0 ? -delta : delta;
	}

	@Override
	public int offsetForWidth(CharSequence s, int start, int end) {
		// caution here: the index parameter may be inverted
		// which makes the length to be negative value.
		final int delta = end - start;
		return delta < 0 ? -delta : delta;
	}
}
