package com.tencent.oscar.module.preview;

import rx.functions.Func1;

/**
 * Rx mapper that hands its input, cast to Integer, to generateCoverFrames on the held
 * PreviewActivity.
 */
final class GenerateCoverFramesFunc
  implements Func1
{
    private final PreviewActivity activity;

    private GenerateCoverFramesFunc(PreviewActivity activity)
    {
        this.activity = activity;
    }

    public static Func1 create(PreviewActivity activity) {
        return new GenerateCoverFramesFunc(activity);
    }

    public Object call(Object value)
    {
        return this.activity.generateCoverFrames((Integer)value);
    }
}
