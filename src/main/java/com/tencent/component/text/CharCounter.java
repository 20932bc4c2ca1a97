package com.tencent.component.text;

/**
 * 字符计数器，用于计算文本长度或所占的屏幕宽度
 */
public abstract interface CharCounter {

	/**
	 * 按字符数(length)来计算文本长度的计数器
	 * 按汉字宽度(width)来计算文本的计数器
	 */
	static final CharCounter LENGTH_COUNTER = new LengthCounter();
	/**
	 * LENGTH_COUNTER counts chars, while WIDTH_COUNTER counts a CJK char as two. Both shown
	 * counters accept start and end in either order.
	 */
	static final CharCounter WIDTH_COUNTER = new CjkWidthCounter();

	/**
	 * 计算文本字符串{@code s}中下标范围在[{@code start}, {@code end})的部分的的长度
	 * 
	 * @return 下标范围对应的长度
	 */
	public abstract int measure(CharSequence s, int start, int end);

	/**
	 * 以{@code start}作为起始位置，计算出输入文本字符串{@code s}表征长度为{@code end - start}所对应的字符数
	 * 
	 * @return 返回相对于起始位置的字符数
	 */
	public abstract int offsetForWidth(CharSequence s, int start, int end);
}
