/*
 * Turns an image URL and its options into a string. The implementations here return the URL's path
 * part, or null.
 */
package com.tencent.component.image;

public abstract interface UrlParser {
	public abstract String parse(String url, ImageOptions options);
}
