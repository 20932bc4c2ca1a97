package com.tencent.oscar.module.preview;

import rx.functions.Func1;

/**
 * Rx mapper that hands its input, cast to Integer, with the held activity to a static
 * PreviewActivity method.
 */
final class PreviewPageMapper
  implements Func1
{
    private final PreviewActivity activity;

    private PreviewPageMapper(PreviewActivity activity)
    {
        this.activity = activity;
    }

    public static Func1 create(PreviewActivity activity) {
        return new PreviewPageMapper(activity);
    }

    public Object call(Object value)
    {
        return this.activity.generateCoverFrames((Integer)value);
    }
}
