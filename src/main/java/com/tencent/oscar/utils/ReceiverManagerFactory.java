/*
 * Supplies the LazyInstance creation hook for LogoutReceiverManager. create delegates to
 * createManager, which builds the manager from the given context and can be overridden in a
 * subclass.
 */
package com.tencent.oscar.utils;

import android.content.Context;

import com.tencent.component.utils.LazyInstance;

final class ReceiverManagerFactory extends LazyInstance<LogoutReceiverManager, Context> {

    @Override
    protected LogoutReceiverManager create(Context param) {
        return createManager(param);
    }

    protected LogoutReceiverManager createManager(Context context) {
        return new LogoutReceiverManager(context);
    }

}
