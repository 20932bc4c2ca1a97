/*
 * Takes the base path and cuts it at the first '#', so "/a.jpg#v2" becomes "/a.jpg".
 */
package com.tencent.component.image;

import android.text.TextUtils;

public class FragmentStrippingUrlParser extends BaseUrlParser {

	@Override
	public String parse(String url, ImageOptions options) {
		final String key = super.parse(url, options);
		if (!TextUtils.isEmpty(key)) {
			final int index = key.indexOf('#');
			// A null or empty key from the base parser is returned unchanged.
			if (index > 0) {
				return key.substring(0, index);
			}
		}
		return key;
	}
}
