/*
 * Builds the NetworkThread returned by LifePlayApplication.getSenderManager. That getter passes a
 * null Void key, which the factory ignores.
 */
package com.tencent.oscar.app;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.utils.network.NetworkThread;

final class SenderManagerProvider extends LazyInstance<NetworkThread, Void> {
    @Override
    protected NetworkThread create(Void key) {
        return createSender(key);
    }

    protected NetworkThread createSender(Void void1) {
        return new NetworkThread();
    }
}
