package com.tencent.oscar.media;

import android.support.annotation.NonNull;

/**
 * Surface events of a RenderView: created (with its size when known, else 0, 0), changed and
 * destroyed. The holder pairs the view with the surface current at the event.
 */
public interface SurfaceCallback
{
	void onSurfaceCreated(@NonNull RenderHolder holder, int width, int height);

	void onSurfaceChanged(@NonNull RenderHolder holder, int format, int width, int height);

	void onSurfaceDestroyed(@NonNull RenderHolder holder);
}
