/*
 * Builds the PushMessageHandler returned by LifePlayApplication.getPushBusiness. That getter
 * passes a null Void key, which the factory ignores.
 */
package com.tencent.oscar.app;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.module.message.PushMessageHandler;

final class PushBusinessProvider extends LazyInstance<PushMessageHandler, Void> {
    @Override
    protected PushMessageHandler create(Void key) {
        return createPushBusiness(key);
    }

    protected PushMessageHandler createPushBusiness(Void void1) {
        return new PushMessageHandler();
    }
}
