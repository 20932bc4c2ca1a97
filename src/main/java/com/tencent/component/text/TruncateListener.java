/*
 * Callback that LengthFilter calls with its maximum whenever it drops or shortens input.
 */
package com.tencent.component.text;

public interface TruncateListener {

	void onTruncated(int maxLength);
}
