/*
 * Fills itself with a CENTER_CROP ImageView showing a blurred, one-third-size copy of an image.
 * init loads the bitmap from imageUri, adds the image view and registers a global layout listener.
 * refreshPreview runs applyBlur, which downsamples the source, blurs it and sets the result on the
 * image view. Only the Context constructor calls init.
 */
package com.tencent.oscar.module.text.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.oscar.R;
import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.utils.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

public class FontEditView extends RelativeLayout {
	public FontEditView(Context context) {
		super(context);
		init();
	}

	public FontEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FontEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Read by loadBitmap, so it has to be set before init runs for the image to load.
	 */
	public Uri imageUri;

	public void init() {
		rootView = this;
		try {
			sourceBitmap = loadBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageView = new ImageView(AppContext.getContext());

		LayoutParams params = new LayoutParams(-1, -1);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(Color.BLACK);
		addView(imageView, params);

		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
	}

    Bitmap sourceBitmap;

	ImageView imageView;

	/**
	 * Decodes the full image (inSampleSize 1) and closes the stream in every case; any failure is
	 * printed and null is returned.
	 */
	public Bitmap loadBitmap() {
        Bitmap result = null;

        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        InputStream is = null;
        try {
            is = contentResolver.openInputStream(imageUri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            result = BitmapFactory.decodeStream(is, null, opts);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
	}

	final void refreshPreview() {
		applyBlur(sourceBitmap, this);
	}

    @Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
    }

	View rootView;
	Bitmap resultBitmap;

	private void applyBlur(Bitmap sourceBitmap, View rootView) {
        long t1 = System.currentTimeMillis();

		// A failed or skipped load falls back to a bundled drawable.
		if(sourceBitmap == null)
			sourceBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.bb3);
		// Example: a 1080x1920 source gives a 360x640 result.
		resultBitmap = Bitmap.createBitmap((int)((float)sourceBitmap.getWidth() / 3.0f), (int)((float)sourceBitmap.getHeight() / 3.0f), Bitmap.Config.ARGB_8888);
        float radius = 30f;
        Canvas canvas1 = new Canvas(resultBitmap);
		// The translate comes before the scale, so the view's left and top move the drawn image by
		// a third of their value; a left of 30 px shifts it 10 px. Drawing through the 1/3 scale
		// with bitmap filtering downsamples the source before the blur.
		canvas1.translate(-rootView.getLeft() / 3.0f, -rootView.getTop() / 3.0f);
        canvas1.scale(1 / 3.0f, 1 / 3.0f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas1.drawBitmap(sourceBitmap, 0, 0, paint);

        // Blurs with radius 30 at one-third size, then shows the result in the image view.
        resultBitmap = ImageUtils.blurBitmap(resultBitmap, (int) radius, true);
        imageView.setImageBitmap(resultBitmap);
        long elapsed = System.currentTimeMillis() - t1;
    }
}
