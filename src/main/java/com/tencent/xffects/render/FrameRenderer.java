/*
 * Owns the GL pipeline that turns each frame arriving on a SurfaceTexture into an output texture
 * for a RenderTarget. Construction posts setup to the shared render thread, which creates three
 * textures. The SurfaceTexture writes into the first, a pre-filter draws it with its transform
 * matrix into the second, and an output filter renders into the third, which the host reads. The
 * output filter is optionally chained with the current effect's filter. Style and watermark
 * changes are queued from any thread and applied at the start of the next renderFrame.
 */
package com.tencent.xffects.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.tencent.filter.BaseFilter;
import com.tencent.filter.Frame;
import com.tencent.filter.GLSLRender;
import com.tencent.filter.SurfaceTextureFilter;
import com.tencent.view.RenderThread;
import com.tencent.xffects.utils.EffectLogger;
import com.tencent.xffects.effects.Effect;
import com.tencent.xffects.effects.ExportListener;
import com.tencent.xffects.model.Lyric;
import com.tencent.xffects.render.source.FrameSource;
import com.tencent.xffects.render.target.RenderTarget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class FrameRenderer {
    final static String TAG = FrameRenderer.class.getSimpleName();

    RenderTarget host;
    /**
     * Filled by postTask and drained by runPending, both synchronizing on this queue itself.
     */
    private final Queue<Runnable> pendingTasks = new LinkedList<Runnable>();
    /**
     * 4x4 matrix from the SurfaceTexture, refreshed for every frame.
     */
    private final float[] transformMatrix = new float[16];

    private final SurfaceTextureFilter preFilter = new SurfaceTextureFilter();
    private final Frame drawFrame = new Frame();
    private final BaseFilter outputFilter = new BaseFilter(GLSLRender.DEFAULT_FRAGMENT_SHADER);
    private final Frame finalFrame = new Frame();

    ExportListener listener;

    FrameSource timeSource;
    Effect style;
    /**
     * Both stay -1 until initTextures runs on the render thread.
     */
    private int textureA = -1;
    private int textureB = -1;
    private int outputTexture;
    private SurfaceTexture surfaceTexture;
    ArrayList<Lyric> lyrics;
    Bitmap bitmap;

    public FrameRenderer(RenderTarget host) {
        this.host = host;
        // Texture creation needs the render thread's GL context, so it is posted;
        // getSurfaceTexture returns null until it has run.
        postToRenderThread(new InitTask(this));
    }

    final void initTextures() {
        int[] textures = new int[3];
        GLES20.glGenTextures(textures.length, textures, 0);
        textureA = textures[0];
        textureB = textures[1];
        outputTexture = textures[2];
        preFilter.ApplyGLSLFilter(false, 0, 0);
        outputFilter.ApplyGLSLFilter(false, 0, 0);
        surfaceTexture = new SurfaceTexture(textureA);
        // Each frame arriving on textureA triggers FrameAvailableListener, which calls renderFrame
        // and then requests the next frame.
        surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this));
    }

    public void setTimeSource(FrameSource timeSource) {
        this.timeSource = timeSource;
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    public void setLyrics(ArrayList<Lyric> lyrics) {
        this.lyrics = lyrics;
    }

    public void setStyle(Effect effect) {
        // Queued rather than applied, so the switch happens between frames on the render path.
        postTask(new StyleSwitchTask(this, effect));
    }

    final int getOutputTexture() {
        return outputTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    final void renderFrame() {
        // Queued style and bitmap changes are applied first, so this frame already uses them.
        runPending(pendingTasks);

        // updateTexImage latches the newest frame into textureA; the matrix read next belongs to
        // that frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        drawFrame.clear();
        preFilter.nativeUpdateMatrix(transformMatrix);
        //绘制到另一个buffer
        preFilter.RenderProcess(textureA, host.getWidth(), host.getHeight(), host.getWidth(), host.getHeight(), textureB, 0.0, drawFrame);

        BaseFilter next = null;

        if (null != style && style.isInitialized()) {
            long outMs = timeSource.getCurrentTimeUs() / 1000;
            // Below 1 ms no effect filter is chained: 999 us rounds down to 0 ms and the plain
            // frame is rendered.
            if (outMs > 0) {
                next = style.buildFilter(textureB, outMs);
            }

        }

        // A null next filter drops any chain left from the previous frame.
        outputFilter.setNextFilter(next, null);


        finalFrame.clear();

        outputFilter.RenderProcess(textureB, host.getWidth(), host.getHeight(), getOutputTexture(), 0.0, finalFrame);

        // Blocks until GL work finishes, so the output texture is complete before the caller
        // notifies the host.
        GLES20.glFinish();


    }

    private void runPending(Queue<Runnable> tasks) {
        // Tasks are copied out under the lock and run outside it, so postTask never waits for a
        // task to run. Tasks posted during the run wait for the next frame.
        Queue<Runnable> cache = new LinkedList<Runnable>();
        synchronized (tasks) {
            cache.addAll(tasks);
            tasks.clear();
        }

        while (!cache.isEmpty()) {
            cache.poll().run();
        }

    }

    protected void postTask(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
    }

    /**
     * Failure paths pass false and report onError themselves. The render thread is released last,
     * after the host, SurfaceTexture, filters, textures and style.
     */
    public void release(boolean notifyCompletion) {
        EffectLogger.info(TAG, "frames filter stop");
        if (host != null) {
            host.release();
        }

        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        preFilter.ClearGLSL();
        drawFrame.clear();
        outputFilter.ClearGLSL();
        finalFrame.clear();

        int[] textures = new int[]{textureA, textureB, outputTexture};
        GLES20.glDeleteTextures(textures.length, textures, 0);

        if (null != style) {
            style.clear();
        }

        if (null != listener && notifyCompletion)
            listener.onCompleted();

        RenderThread.getInstance().release();
    }

    public void postToRenderThread(Runnable runnable) {
        RenderThread.getInstance().post(runnable);
    }

    public void setBitmap(Bitmap bitmap) {
        postTask(new SetBitmapTask(this, bitmap));
    }
}
