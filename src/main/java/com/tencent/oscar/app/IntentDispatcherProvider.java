/*
 * Builds the AppIntentDispatcher behind LifePlayApplication.getIntentDispatcher. That getter
 * passes a null Void key, which the factory ignores.
 */
package com.tencent.oscar.app;

import com.tencent.component.utils.LazyInstance;
import com.tencent.oscar.common.AppIntentDispatcher;

final class IntentDispatcherProvider extends LazyInstance<AppIntentDispatcher, Void> {
    @Override
    protected AppIntentDispatcher create(Void key) {
        return createIntentDispatcher(key);
    }

    protected AppIntentDispatcher createIntentDispatcher(Void void1) {
        return new AppIntentDispatcher();
    }
}
