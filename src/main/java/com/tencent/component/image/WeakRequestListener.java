/*
 * Forwards loader events to a weakly held ImageDisplayer, so an outstanding request does not keep
 * the displayer alive. Each callback checks that the displayer still exists and that the task is
 * its current request, dropping events from superseded loads.
 */
package com.tencent.component.image;

import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

final class WeakRequestListener implements RequestListener {
	private final WeakReference<ImageDisplayer> displayerRef;

	public WeakRequestListener(ImageDisplayer displayer) {
		displayerRef = new WeakReference<ImageDisplayer>(displayer);
	}

	@Override
	public void onCancelled(LoadTask task) {
		ImageDisplayer displayer = displayerRef.get();
		if ((displayer != null) && (task == displayer.request)) {
			// Cleared before notifying, so the callback sees no current request.
			displayer.request = null;

			displayer.notifyLoadCleared();
		}
	}

	@Override
	public void onError(LoadTask task) {
		ImageDisplayer displayer = displayerRef.get();
		if ((displayer != null) && (task == displayer.request)) {
			// Tasks started by ImageDisplayer carry DisplayOptions, which this cast relies on.
			displayer.showErrorImage((DisplayOptions) task.getImageOptions(), false);
			displayer.notifyLoadFailed();
		}
	}

	@Override
	public void onLoaded(LoadTask task, boolean isFinal) {
		ImageDisplayer displayer = displayerRef.get();
		// Final results pass even when they are not the current request, because a synchronous
		// cache hit arrives before the displayer stores the task.
		if ((displayer != null) && ((task == displayer.request) || (isFinal))) {
			Drawable drawable = task.getDrawable();
			displayer.setDrawable(drawable, isFinal);

			displayer.notifyLoadSuccess();
		}
	}

	@Override
	public void onProgress(LoadTask task, float progress) {
		ImageDisplayer displayer = displayerRef.get();
		if ((displayer != null) && (task == displayer.request))
			displayer.notifyProgress(progress);
	}
}
