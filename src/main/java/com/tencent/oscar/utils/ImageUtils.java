/*
 * Image helpers that turn strings into Uris, build the two blur postprocessors, and implement two
 * blurs. blurBitmap is a pure-Java stack blur. It runs a horizontal pass from pix into separate
 * per-channel arrays, then a vertical pass from those arrays back into pix. blurBitmapRenderScript
 * uses the platform blur intrinsic at a fixed radius on API 17 and later. The postprocessors in
 * this package call back into these two methods.
 */
package com.tencent.oscar.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.tencent.oscar.base.app.App;

import java.lang.reflect.Array;

public class ImageUtils {

    public static Uri toUri(String str) {
        // A null input is not passed through; it is parsed as an empty string instead.
        if (str == null) {
            return Uri.parse("");
        }
        if (str.startsWith("assets://")) {
            str = "asset:///" + str.substring("assets://".length());
        }
        return Uri.parse(str);
    }

    public static SmallBlurPostprocessor createSmallBlurProcessor() {
        return new SmallBlurPostprocessor();
    }

    // 堆栈模糊：先横向再纵向处理像素
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        // Without reuse, a mutable copy with the same config is blurred, so the caller's bitmap is
        // untouched. With reuse, the input must itself be mutable for setPixels to succeed.
        Bitmap targetBitmap = canReuseInBitmap ? bitmap : bitmap.copy(bitmap.getConfig(), true);
        Bitmap result;
        // A radius below 1 returns null, not the input or the copy.
        if (radius < 1) {
            result = null;
        } else {
            int w = targetBitmap.getWidth();
            int h = targetBitmap.getHeight();
            int[] pix = new int[w * h];
            targetBitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;
            // div is the window width. For example, radius 3 gives div 7: three pixels on each
            // side plus the centre.
            int div = radius + radius + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vMin = new int[Math.max(w, h)];
            // divSum is the sum of the triangular weights, ((div+1)/2)^2. For radius 3 that is 4*4
            // = 16 = 1+2+3+4+3+2+1.
            int divSum = (div + 1) >> 1;
            divSum *= divSum;
            // dv maps a weighted channel sum, which is at most 255*divSum, straight to its
            // average, so no division is needed per pixel.
            int[] dv = new int[divSum * 256];
            for (int i = 0; i < divSum * 256; i++) {
                dv[i] = i / divSum;
            }
            // stack is a circular buffer of div RGB triples holding the pixels currently inside
            // the window.
            int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
            int r1 = radius + 1;
            int yw = 0;
            int yi = 0;
            for (int y = 0; y < h; y++) {
                int rInSum = 0;
                int gInSum = 0;
                int bInSum = 0;
                int rOutSum = 0;
                int gOutSum = 0;
                int bOutSum = 0;
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                for (int i = -radius; i <= radius; i++) {
                    // Indices are clamped to 0..wm, so edge pixels repeat. The first window of a
                    // row holds radius+1 copies of pixel 0.
                    int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                    int[] sir = stack[i + radius];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    // The weight falls linearly from r1 at the centre to 1 at either end of the
                    // window.
                    int rbs = r1 - Math.abs(i);
                    rSum += sir[0] * rbs;
                    gSum += sir[1] * rbs;
                    bSum += sir[2] * rbs;
                    // The in-sums cover the right half (i > 0), and the out-sums cover the left
                    // half plus the centre. Keeping these halves lets the weighted sum change in
                    // constant time per step.
                    if (i > 0) {
                        rInSum += sir[0];
                        gInSum += sir[1];
                        bInSum += sir[2];
                    } else {
                        rOutSum += sir[0];
                        gOutSum += sir[1];
                        bOutSum += sir[2];
                    }
                }
                int stackPointer = radius;
                for (int x = 0; x < w; x++) {
                    // Results go to r, g and b rather than pix because this pass keeps reading pix
                    // ahead of x. The vertical pass then reads these arrays.
                    r[yi] = dv[rSum];
                    g[yi] = dv[gSum];
                    b[yi] = dv[bSum];
                    // Moving the window right lowers every left-side weight by one, which equals
                    // subtracting the out-sum.
                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;
                    // This slot holds the leftmost pixel, which is leaving the window; it is
                    // removed from the out-sum and overwritten by the incoming pixel.
                    int[] sir = stack[(stackPointer - radius + div) % div];
                    rOutSum -= sir[0];
                    gOutSum -= sir[1];
                    bOutSum -= sir[2];
                    // The clamped incoming index depends only on x, so it is computed during the
                    // first row and reused for every later row.
                    if (y == 0) {
                        vMin[x] = Math.min(x + radius + 1, wm);
                    }
                    int p = pix[yw + vMin[x]];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;
                    stackPointer = (stackPointer + 1) % div;
                    // The new centre pixel moves from the in-sum to the out-sum, keeping the two
                    // halves consistent for the next step.
                    sir = stack[stackPointer % div];
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                    rInSum -= sir[0];
                    gInSum -= sir[1];
                    bInSum -= sir[2];
                    yi++;
                }
                yw += w;
            }
            for (int x = 0; x < w; x++) {
                int rInSum = 0;
                int gInSum = 0;
                int bInSum = 0;
                int rOutSum = 0;
                int gOutSum = 0;
                int bOutSum = 0;
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                // yp starts radius rows above the top, and max(0, yp) clamps those rows to row 0,
                // mirroring the horizontal edge handling.
                int yp = -radius * w;
                for (int i = -radius; i <= radius; i++) {
                    yi = Math.max(0, yp) + x;
                    int[] sir = stack[i + radius];
                    sir[0] = r[yi];
                    sir[1] = g[yi];
                    sir[2] = b[yi];
                    int rbs = r1 - Math.abs(i);
                    rSum += r[yi] * rbs;
                    gSum += g[yi] * rbs;
                    bSum += b[yi] * rbs;
                    if (i > 0) {
                        rInSum += sir[0];
                        gInSum += sir[1];
                        bInSum += sir[2];
                    } else {
                        rOutSum += sir[0];
                        gOutSum += sir[1];
                        bOutSum += sir[2];
                    }
                    // yp stops advancing once i reaches hm, so rows past the bottom repeat the
                    // last row. For example, with h = 2 and radius 3, the entries for i = 1..3 all
                    // read row 1.
                    if (i < hm) {
                        yp += w;
                    }
                }
                yi = x;
                int stackPointer = radius;
                for (int y = 0; y < h; y++) {
                    // 保留原有的 alpha 通道
                    pix[yi] = (0xff000000 & pix[yi]) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];
                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;
                    int[] sir = stack[(stackPointer - radius + div) % div];
                    rOutSum -= sir[0];
                    gOutSum -= sir[1];
                    bOutSum -= sir[2];
                    if (x == 0) {
                        // The bottom-clamped row index is premultiplied by w, so it can be used
                        // directly as an offset into r, g and b.
                        vMin[y] = Math.min(y + r1, hm) * w;
                    }
                    int p = x + vMin[y];
                    sir[0] = r[p];
                    sir[1] = g[p];
                    sir[2] = b[p];
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;
                    stackPointer = (stackPointer + 1) % div;
                    sir = stack[stackPointer];
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                    rInSum -= sir[0];
                    gInSum -= sir[1];
                    bInSum -= sir[2];
                    yi += w;
                }
            }
            // Pixels are written back only after both passes finish, in a single call.
            targetBitmap.setPixels(pix, 0, w, 0, 0, w, h);
            result = targetBitmap;
        }
        return result;
    }

    public static BlurPostprocessor createBlurProcessor() {
        return new BlurPostprocessor();
    }

    /**
     * The input is only read, and a new ARGB_8888 bitmap of the same size is returned. 25 is the
     * largest radius the blur intrinsic accepts.
     */
    @TargetApi(17)
    public static Bitmap blurBitmapRenderScript(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // A RenderScript context is created for each call and destroyed before returning, so
        // nothing is kept between calls.
        RenderScript rs = RenderScript.create(App.get());
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation from = Allocation.createFromBitmap(rs, bitmap);
        Allocation to = Allocation.createFromBitmap(rs, result);
        intrinsicBlur.setRadius(25);
        intrinsicBlur.setInput(from);
        intrinsicBlur.forEach(to);
        // copyTo moves the output from the allocation into the Java bitmap, and it must run before
        // rs.destroy.
        to.copyTo(result);
        rs.destroy();
        return result;
    }

}
