/*
 * Records what the system reports about the surface and builds a fresh SurfaceRenderHolder for
 * each event, so that every callback gets a holder tied to the current surface. surfaceCreated and
 * surfaceDestroyed reset the cached format and size to 0, and only surfaceChanged fills them.
 * addCallback replays the cached state to a callback that registers late.
 */
package com.tencent.oscar.media;

import android.support.annotation.NonNull;
import android.view.SurfaceHolder;

import com.tencent.oscar.base.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches the latest surface state and passes surface events on to SurfaceCallback callbacks. The
 * ConcurrentHashMap, used as a set, lets callbacks be added or removed while an event is being
 * dispatched.
 */
final class SurfaceStateHolder implements SurfaceHolder.Callback
{
	private SurfaceHolder surfaceHolder;
	/**
	 * True only after surfaceChanged and until the next create or destroy; addCallback uses it to
	 * decide whether to replay a change event.
	 */
	private boolean changed;
	private int format;
	private int width;
	private int height;

	private Map<SurfaceCallback, Object> callbacks = new ConcurrentHashMap<>();
    /**
     * Weak, so this holder does not keep the view alive; get returns null once the view is
     * collected, and that null is passed on to SurfaceRenderHolder.
     */
    private WeakReference<SurfaceRenderView> viewRef;

	public SurfaceStateHolder(@NonNull SurfaceRenderView view)
	{
		viewRef = new WeakReference<>(view);
	}

	public void addCallback(@NonNull SurfaceCallback callback)
	{
		callbacks.put(callback, callback);
        SurfaceRenderHolder renderHolder = null;
        // Replays events in the live order, created and then changed. After a surfaceChanged, the
        // replayed create event carries the cached size (for example 1080x1920), whereas a live
        // surfaceCreated always sends 0x0.
        if (surfaceHolder != null)
		{
			renderHolder = new SurfaceRenderHolder(viewRef.get(), surfaceHolder);
			callback.onSurfaceCreated(renderHolder, width, height);
		}
		if (changed)
		{
			if (renderHolder == null)
			{
				renderHolder = new SurfaceRenderHolder(viewRef.get(), surfaceHolder);
			}
			callback.onSurfaceChanged(renderHolder, format, width, height);
		}
	}

	public void removeCallback(@NonNull SurfaceCallback callback)
	{
		callbacks.remove(callback);
	}

	@Override
    public void surfaceCreated(SurfaceHolder holder)
    {
		Logger.debug(SurfaceRenderView.TAG, "surfaceCreated");
        surfaceHolder = holder;
        changed = false;
        format = 0;
        width = 0;
        height = 0;
        SurfaceRenderHolder renderHolder = new SurfaceRenderHolder(viewRef.get(), surfaceHolder);
        for (SurfaceCallback callback : callbacks.keySet())
		{
       		callback.onSurfaceCreated(renderHolder, 0, 0);
		}
    }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Logger.debug(SurfaceRenderView.TAG, "surfaceDestroyed");
		// Cleared before the render holder is built, so callbacks get a holder that wraps null.
		surfaceHolder = null;
		changed = false;
		format = 0;
		width = 0;
		height = 0;
		SurfaceRenderHolder renderHolder = new SurfaceRenderHolder(viewRef.get(), surfaceHolder);
		for (SurfaceCallback callback : callbacks.keySet())
		{
			callback.onSurfaceDestroyed(renderHolder);
		}
	}

	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
		Logger.debug(SurfaceRenderView.TAG, "surfaceChanged");
        surfaceHolder = holder;
        changed = true;
        this.format = format;
        this.width = width;
        this.height = height;
        SurfaceRenderHolder renderHolder = new SurfaceRenderHolder(viewRef.get(), surfaceHolder);
        for (SurfaceCallback callback : callbacks.keySet())
		{
        	callback.onSurfaceChanged(renderHolder, format, width, height);
		}
    }
}
