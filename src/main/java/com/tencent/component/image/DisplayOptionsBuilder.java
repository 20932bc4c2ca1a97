/*
 * Display options builder that adds loading and error placeholders (a drawable or a resource id,
 * with 0 meaning none), flags to skip the processor on them, and a memory-only mode.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;

public class DisplayOptionsBuilder extends OptionsBuilder<DisplayOptionsBuilder> {
	ImageLoader loader;
	boolean memoryOnly = false;

	int loadingResId = 0;
	Drawable loadingDrawable = null;
	boolean skipLoading = false;

	int errorResId = 0;
	Drawable errorDrawable = null;
	boolean skipError = false;

	@Override
	public ImageOptions build() {
		return createDisplayOptions();
	}

	public DisplayOptions createDisplayOptions() {
		return new DisplayOptions(this);
	}
}
