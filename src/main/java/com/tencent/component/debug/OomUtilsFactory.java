/*
 * LazyInstance factory that builds an OomUtils from the Context passed to OomUtils.getInstance.
 * create only forwards to createOomUtils.
 */
package com.tencent.component.debug;

import android.content.Context;

import com.tencent.component.utils.LazyInstance;

final class OomUtilsFactory extends LazyInstance<OomUtils, Context> {
    OomUtilsFactory() {
        super();
    }

    @Override
    protected OomUtils create(Context context) {
        return this.createOomUtils(context);
    }

    protected OomUtils createOomUtils(Context context) {
        return new OomUtils(context);
    }
}
