/*
 * Adapts Mp4SaverUtil.encodeFrames to an RxJava Func1. create binds a frame buffer and a stop
 * listener, and each call casts its input to Mp4Saver and encodes it with that bound pair,
 * emitting null.
 */
package com.tencent.oscar.utils;

import com.tencent.common.Mp4Saver;

import rx.functions.Func1;

final class Mp4SaveFunc implements Func1 {
    private final byte[] data;
    private final Mp4Saver.OnStopRecordCompleteListener listener;

    private Mp4SaveFunc(byte[] bArr, Mp4Saver.OnStopRecordCompleteListener onStopRecordCompleteListener) {
        this.data = bArr;
        this.listener = onStopRecordCompleteListener;
    }

    public static Func1 create(byte[] bArr, Mp4Saver.OnStopRecordCompleteListener onStopRecordCompleteListener) {
        return new Mp4SaveFunc(bArr, onStopRecordCompleteListener);
    }

    @Override
    public Object call(Object obj) {
        // The input must be an Mp4Saver or null, because the cast happens before encodeFrames
        // checks for null.
        return Mp4SaverUtil.encodeFrames(this.data, this.listener, (Mp4Saver) obj);
    }
}
