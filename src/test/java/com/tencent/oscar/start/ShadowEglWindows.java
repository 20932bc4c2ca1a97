package com.tencent.oscar.start;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host side: EGL draws nothing under Robolectric, and its window surfaces all share one handle.
 * Here each window surface gets a handle of its own, keeps the time eglPresentationTimeANDROID
 * gives it, and a swap hands that frame (blank: nothing draws) on to the Surface's consumer, an
 * encoder's input surface ({@link ShadowSurfaceCodec}).
 */
@Implements(EGL14.class)
public class ShadowEglWindows extends ShadowEGL14 {
    private static final AtomicLong handles = new AtomicLong(1000);
    private static final Map<Long, Surface> windows = new ConcurrentHashMap<>();
    private static final Map<Long, Long> times = new ConcurrentHashMap<>();

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay dpy, EGLConfig config, Object win, int[] attribList, int offset) {
        long handle = handles.incrementAndGet();
        if (win instanceof Surface) {
            windows.put(handle, (Surface) win);
        }
        return ReflectionHelpers.callConstructor(EGLSurface.class, ReflectionHelpers.ClassParameter.from(long.class, handle));
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay dpy, EGLSurface surface) {
        Surface window = windows.get(surface.getNativeHandle());
        if (window != null) {
            Long time = times.remove(surface.getNativeHandle());
            ShadowSurfaceCodec.frameSwapped(window, time != null ? time : System.nanoTime());
        }
        return true;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay dpy, EGLSurface surface) {
        windows.remove(surface.getNativeHandle());
        times.remove(surface.getNativeHandle());
        return true;
    }

    @Resetter
    public static void reset() {
        windows.clear();
        times.clear();
    }

    /** The time, in ns, of the frame next swapped onto a window surface. */
    @Implements(EGLExt.class)
    public static class PresentationTime {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay dpy, EGLSurface surface, long time) {
            times.put(surface.getNativeHandle(), time);
            return true;
        }
    }
}
