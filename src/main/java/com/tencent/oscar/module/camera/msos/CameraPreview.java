/*
 * Renders camera frames through a BeautyRenderer on this view's GL thread, drawing only when a
 * render is requested. Setters called from the UI side hand their work to the GL thread with
 * queueEvent, and GL callbacks hand listener notifications back to the UI thread with post. Until
 * startDrawing sets drawEnabled, each frame is just cleared to black. Each drawn frame is counted
 * by FpsManager, whose updates are passed back into the renderer. A one-shot flag turns the next
 * drawn frame into an upright Bitmap for the listener.
 */
package com.tencent.oscar.module.camera.msos;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.common.mediacodec.HCRecorder;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.module.camera.fps.FpsInfo;
import com.tencent.oscar.module.camera.fps.FpsListener;
import com.tencent.oscar.module.camera.fps.FpsManager;
import com.tencent.xffects.model.FilterDesc;
import com.tencent.xffects.utils.StringUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraPreview extends GLSurfaceView implements GLSurfaceView.Renderer, FpsListener
{
	private static String TAG = CameraPreview.class.getSimpleName();

	protected BeautyRenderer renderer;
	protected PreviewListener previewListener;
	protected FpsManager fpsMgr;

	/**
	 * Set when a filter change has been queued and cleared on the GL thread once it is applied;
	 * requests that arrive in between are dropped, not queued.
	 */
	private volatile boolean filterBusy;
	private final int previewWidth = 720;
	private final int previewHeight = 1280;
	private String filterDir, filterPath = "";
	private int filterId = -1, filterParam = -1;

	protected boolean drawEnabled = false;
	protected int surfaceWidth = 320, surfaceHeight = 480;
	/**
	 * Size for recorded video, derived in setPreviewSize; until that runs it is 720x1280.
	 */
	protected int videoOutWidth = previewWidth, videoOutHeight = previewHeight;

	private boolean takeBitmapFlag = false;

	public CameraPreview(Context context)
	{
		super(context);
		initView();
	}

	public CameraPreview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		renderer = new BeautyRenderer();
		setEGLContextClientVersion(2);
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		setRenderer(this);
		// Frames are drawn only when requestRender is called, not continuously.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		fpsMgr = new FpsManager();
	}

	public void setPreviewSize(int width, int height)
	{
		// The renderer gets the raw size; only the video output size below is cropped.
		renderer.setPreviewSize(width, height);

		float ratio = (float) height / width;
		// Taller than 9:16 trims the height, otherwise the width is trimmed; ">> 1 << 1" rounds
		// down to even. For 720x1600 (ratio 2.22) the height becomes 720/9*16 = 1280. For
		// 1080x1440 the width becomes 1440/16*9 = 810, and the caps then give 720x1280.
		if (ratio > 16.0f / 9) //strict size limit 9/16
			height = (int) (width / 9.0f * 16) >> 1 << 1;
		else
			width = (int) (height / 16.0f * 9) >> 1 << 1;

		videoOutWidth = Math.min(previewWidth, width);
		videoOutHeight = Math.min(previewHeight, height);
	}

	public void setPreviewListener(PreviewListener listener)
	{
		this.previewListener = listener;
	}

	public SurfaceTexture getInputSurfaceTexture()
	{
		return renderer.getInputSurfaceTexture();
	}

	public void flushPreview()
	{
		queueEvent(new Runnable() {
			@Override
			public void run()
			{
				renderer.flush();
			}
		});
	}

	public void setTakeBitmapFlag(boolean flag)
	{
		takeBitmapFlag = flag;
	}

	public void startDrawing(final int dataType, final int resId)
	{
		drawEnabled = true;
		queueEvent(new Runnable() {
			@Override
			public void run()
			{
				renderer.startDrawing(dataType, resId);
			}
		});
		requestRender();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void setupRecorder(final HCRecorder recorder)
	{
		queueEvent(new Runnable() {
			@Override
			public void run()
			{
				renderer.setupRecorder(recorder);
			}
		});
	}

	public synchronized void setFilter(FilterDesc desc)
	{
		if (filterBusy || desc == null) return;
		// A request matching the current category, first type, extra and name does nothing;
		// desc.types must hold at least one element.
		if (desc.category == filterId && desc.types[0] == filterParam && StringUtils.isEqual(filterDir, desc.extra) && StringUtils.isEqual(desc.name, filterPath))
			return;
		filterBusy = true;
		// The fields change before the GL thread applies the filter, so getFilterId reports the
		// new id straight away.
		filterPath = desc.name;
		filterId = desc.category;
		filterParam = desc.types[0];
		filterDir = desc.extra;
		queueEvent(() -> applyFilter(desc));
	}

	private void applyFilter(FilterDesc desc)
	{
		renderer.setFilter(desc);
		filterBusy = false;
	}

	public int getVideoOutWidth() {
		return videoOutWidth;
	}

	public int getVideoOutHeight() {
		return videoOutHeight;
	}

	public FpsManager getFpsMgr() {
		return this.fpsMgr;
	}

	public synchronized int getFilterId(){  return filterId; }
	
	public void setIgnoreBeautyFilter(boolean ignored)
	{
	    renderer.setIgnoreBeautyFilter(ignored);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Logger.e(TAG, "[onPause]");
		fpsMgr.pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Logger.e(TAG, "[onResume]");
		// The renderer and FPS counting resume after the GL thread does, and this view starts
		// receiving FPS updates.
		renderer.onResume();
		fpsMgr.resume();
		fpsMgr.setListener(this);
	}

	public void releaseResources()
	{
		// Runs on the calling thread, not through queueEvent; each step is skipped if the renderer
		// is null.
		destroyFilter();
		releaseCamera();
		releaseBuffers();
		fpsMgr.setListener(null);
	}

	private void destroyFilter()
	{
		if (renderer != null)
		{
			renderer.destroyFilter();
		}
	}

	private void releaseBuffers()
	{
		if (renderer != null)
		{
			renderer.releaseBuffers();
		}
	}

	private void releaseCamera()
	{
		if (renderer != null)
		{
			renderer.releaseCamera();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// onSurfaceCreated runs whenever the EGL context is created again, so buffers from an
		// earlier context are dropped before initGL builds new ones.
		renderer.releaseBuffers();
		renderer.initGL();
		post(new Runnable() {
			@Override
			public void run()
			{
				if (previewListener != null)
				{
					previewListener.onSurfaceCreated();
				}
			}
		});
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// drawFrame and the bitmap capture both read these sizes.
		surfaceWidth = width;
		surfaceHeight = height;
		post(new Runnable()
		{
			@Override
			public void run()
			{
				if (previewListener != null)
					previewListener.onSurfaceChanged(width, height);
			}
		});
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		if (drawEnabled)
		{
			renderer.drawFrame(surfaceWidth, surfaceHeight);
			fpsMgr.onFrameDrawn();
			// The flag is cleared even when capture fails, so one request gives at most one
			// callback.
			if (takeBitmapFlag)
			{
				Bitmap tempBitmap = getCurrentPreviewBitMap();
				if(tempBitmap != null){
					post(new Runnable()
					{
						@Override
						public void run()
						{
							if (previewListener != null)
								previewListener.onPreviewBitmap(tempBitmap);
						}
					});
				}
				takeBitmapFlag = false;
			}
		}
		else
		{
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			GLES20.glFinish();
		}
	}

	@Override
	public void onFpsUpdate(final FpsInfo fps)
	{
		// Listener is registered in onResume and removed in releaseResources.
		if (renderer != null)
		{
			renderer.setFpsInfo(fps);
		}
	}

	/**
	 * 获取当前预览帧图片
	 */
	private Bitmap getCurrentPreviewBitMap()
	{
		Bitmap bmp = null;
		try
		{
			// Four bytes per RGBA pixel; a 320x480 surface needs 614,400 bytes.
			final ByteBuffer buf = ByteBuffer.allocateDirect(surfaceWidth * surfaceHeight * 4);
			buf.position(0);
			GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
			bmp = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
			bmp.copyPixelsFromBuffer(buf);
			// glReadPixels returns rows bottom-up, so mirror vertically to get an upright image.
			Matrix flip = new Matrix();
			flip.preScale(1.0f, -1.0f);
			Bitmap flipped = Bitmap.createBitmap(bmp, 0, 0, surfaceWidth, surfaceHeight, flip, false);
			// createBitmap may return the same instance, so the source is recycled only when a new
			// bitmap was made.
			if (flipped != bmp)
			{
				bmp.recycle();
			}
			bmp = flipped;
		}
		catch (OutOfMemoryError e)
		{
			Logger.e(TAG, "getCurrentPreviewBitMap,OutOfMemoryError:", e);
			// A null result makes onDrawFrame skip the listener callback for this frame.
			bmp = null;
		}
		return bmp;
	}
}
