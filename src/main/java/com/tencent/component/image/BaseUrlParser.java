/*
 * UrlParser that returns the part of a URL from the first slash after the scheme and host,
 * ignoring options.
 */
package com.tencent.component.image;

import com.tencent.component.utils.StringUtils;

public class BaseUrlParser implements UrlParser {

	@Override
	public String parse(String url, ImageOptions options) {
		int index;
		if (StringUtils.startsWith(url, "http://")) {
			index = url.indexOf("/", "http://".length());
		} else if (StringUtils.startsWith(url, "https://")) {
			index = url.indexOf("/", "https://".length());
		} else {
			index = url.indexOf("/");
		}
		return index != -1 ? url.substring(index) : null;
	}
}
