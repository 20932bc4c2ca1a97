/*
 * Wraps a decode's Options so that cancel() asks BitmapFactory to stop the decode using them.
 */
package com.tencent.component.cache.decode;

import android.graphics.BitmapFactory.Options;

import com.tencent.component.task.Cancelable;

class BitmapDecodeCancel implements Cancelable
{
    Options opts = null;
    public BitmapDecodeCancel(Options opts)
    {
        this.opts = opts;
    }

    @Override
    public void cancel() {
        opts.requestCancelDecode();
    }
}
