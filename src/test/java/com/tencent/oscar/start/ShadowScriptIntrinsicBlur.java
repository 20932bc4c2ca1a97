package com.tencent.oscar.start;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host side: RenderScript's blur runs in the phone's native RenderScript driver; Robolectric's
 * RenderScript computes nothing. This blurs the input allocation's bitmap into the output's in
 * Java, a Gaussian of the given radius (sigma 0.4 * radius + 0.6, as the intrinsic takes it),
 * across the rows and then down the columns.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        this.input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        Bitmap from = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap to = ReflectionHelpers.getField(aout, "mBitmap");
        int w = from.getWidth();
        int h = from.getHeight();
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] weights = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            weights[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += weights[i + r];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        int[] pixels = new int[w * h];
        from.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pixels, w, h, weights, r, 1, w);
        pixels = pass(pixels, w, h, weights, r, w, 1);
        to.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** One pass along rows (step 1) or columns (step w); edges repeat the border pixel. */
    private static int[] pass(int[] in, int w, int h, float[] weights, int r, int step, int lineStep) {
        int[] out = new int[in.length];
        int length = step == 1 ? w : h;
        int lines = step == 1 ? h : w;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, red = 0, green = 0, blue = 0;
                for (int k = -r; k <= r; k++) {
                    int c = in[base + Math.min(length - 1, Math.max(0, i + k)) * step];
                    float weight = weights[k + r];
                    a += (c >>> 24) * weight;
                    red += ((c >> 16) & 0xff) * weight;
                    green += ((c >> 8) & 0xff) * weight;
                    blue += (c & 0xff) * weight;
                }
                out[base + i * step] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(green) << 8) | Math.round(blue);
            }
        }
        return out;
    }
}
