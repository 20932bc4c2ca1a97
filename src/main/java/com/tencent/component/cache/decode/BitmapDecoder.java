/*
 * Runs BitmapFactory decodes from a file descriptor, stream or byte array, first registering the
 * decode's Options with the CancelTracker so a cancel can stop the decode partway. The bounds
 * methods set inJustDecodeBounds, which fills size fields in Options without returning pixels,
 * then reset it.
 */
package com.tencent.component.cache.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.tencent.component.task.CancelTracker;
import com.tencent.component.utils.Preconditions;

import java.io.FileDescriptor;
import java.io.InputStream;

public final class BitmapDecoder
{
	public static Bitmap decodeFileDescriptor(CancelTracker cancelTracker, FileDescriptor fd, Options opts) {
	    if (opts == null) {
	        // A fresh Options is made so the cancel hook always has an object to act on.
	        opts = new Options();
	    }
	    
	    // Registered before the call because the decode blocks until it finishes or is cancelled.
	    cancelTracker.setCancelable(new BitmapDecodeCancel(opts));

	    return BitmapFactory.decodeFileDescriptor(fd, null, opts);
	}

	public static Bitmap decodeStream(CancelTracker cancelTracker, InputStream is, Options opts) {
	    if (opts == null) {
	        opts = new Options();
	    }
	    
	    cancelTracker.setCancelable(new BitmapDecodeCancel(opts));
	    return BitmapFactory.decodeStream(is, null, opts);
	}

	public static Bitmap decodeByteArray(CancelTracker cancelTracker, byte[] data, int offset, int length, Options opts) {
	    if (opts == null) {
	        opts = new Options();
	    }
	    
	    cancelTracker.setCancelable(new BitmapDecodeCancel(opts));

	    return BitmapFactory.decodeByteArray(data, offset, length, opts);
	}

	public static void decodeStreamBounds(CancelTracker cancelTracker, InputStream is, Options opts) {
	    Preconditions.ensure(opts != null);
		opts.inJustDecodeBounds = true;

	    cancelTracker.setCancelable(new BitmapDecodeCancel(opts));
		BitmapFactory.decodeStream(is, null, opts);
		// Reset so the same Options can be passed straight on to a full decode.
		opts.inJustDecodeBounds = false;
	}

	public static void decodeByteArrayBounds(CancelTracker cancelTracker, byte data[], Options opts) {
		// Reads bounds over the whole array, from offset 0 to data.length.
		readByteArrayBounds(cancelTracker, data, 0, data.length, opts);
	}

	public static void readByteArrayBounds(CancelTracker cancelTracker, byte[] data, int offset, int length, Options opts) {
	    Preconditions.ensure(opts != null);
		opts.inJustDecodeBounds = true;

	    cancelTracker.setCancelable(new BitmapDecodeCancel(opts));
		BitmapFactory.decodeByteArray(data, offset, length, opts);
		opts.inJustDecodeBounds = false;
	}
}
