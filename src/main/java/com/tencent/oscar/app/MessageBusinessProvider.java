/*
 * Builds the ChatRequests returned by LifePlayApplication.getMessageBusiness. That getter passes a
 * null Void key, which the factory ignores.
 */
package com.tencent.oscar.app;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.module.chat.ChatRequests;

final class MessageBusinessProvider extends LazyInstance<ChatRequests, Void> {
    @Override
    protected ChatRequests create(Void key) {
        return createMessage(key);
    }

    protected ChatRequests createMessage(Void void1) {
        return new ChatRequests();
    }
}
