/*
 * Lazily builds the single MediaStateReceiver that ExternalStorage registers, passing this factory
 * to the receiver.
 */
package com.tencent.component.utils;

import android.content.BroadcastReceiver;

final class MediaReceiverFactory extends LazyInstance<BroadcastReceiver, Void> {

    @Override
    protected BroadcastReceiver create(Void param) {
        return createReceiver(param);
    }

    protected BroadcastReceiver createReceiver(Void param) {
        return new MediaStateReceiver(this);
    }

}
