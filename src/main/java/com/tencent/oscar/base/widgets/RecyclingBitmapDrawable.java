/*
 * Bitmap drawable that counts how often it is displayed and recycles its bitmap once neither
 * display nor cache references remain. It does so only after it has been shown at least once.
 * Example: setDisplayed(true) then setDisplayed(false) brings displayRefCount back to 0, so the
 * bitmap is recycled; a drawable never displayed is never recycled here.
 */
package com.tencent.oscar.base.widgets;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.oscar.base.utils.Logger;

public class RecyclingBitmapDrawable
        extends BitmapDrawable
{
    private int cacheRefCount;
    private int displayRefCount;
    private boolean hasBeenDisplayed;

    public void setDisplayed(boolean isDisplayed)
    {
        // The count change and checkState both lock this object, so concurrent callers do not lose
        // updates.
        synchronized (this) {
            if (isDisplayed) {
                this.displayRefCount += 1;
                this.hasBeenDisplayed = true;
            } else {
                this.displayRefCount -= 1;
            }
        }

        checkState();
    }

    private synchronized void checkState()
    {
        Logger.trace("RecyclingBitmapDrawable", "checkState(), cacheRefCount = %d, displayRefCount = %d, mHasBeenDisplayed = %b, hasValidBitmap = %b", new Object[] { Integer.valueOf(this.cacheRefCount), Integer.valueOf(this.displayRefCount), Boolean.valueOf(this.hasBeenDisplayed), Boolean.valueOf(hasValidBitmap()) });
        if ((this.cacheRefCount <= 0) && (this.displayRefCount <= 0) && (this.hasBeenDisplayed) && (hasValidBitmap())) {
            Logger.debug("RecyclingBitmapDrawable", "No longer being used or cached so recycling = " + toString());

            // hasValidBitmap above ensures a bitmap that is already recycled is not recycled
            // again.
            getBitmap().recycle();
        }
    }

    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return (bitmap != null) && (!bitmap.isRecycled());
    }
}
