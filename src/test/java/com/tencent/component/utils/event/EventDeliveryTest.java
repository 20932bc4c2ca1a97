package com.tencent.component.utils.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventDeliveryTest {

    /** Records each event it gets, with the thread it got it on. */
    static class Recorder implements EventObserver {
        final List<Integer> whats = Collections.synchronizedList(new ArrayList<Integer>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        final CountDownLatch latch;
        EventSource nested;

        Recorder(int expected) {
            latch = new CountDownLatch(expected);
        }

        private void record(Event event) {
            whats.add(event.what);
            threads.add(Thread.currentThread());
            if (nested != null && event.what == 1) {
                EventCenter.DEFAULT.post(nested, 3, EventPriority.NORMAL);
            }
            latch.countDown();
        }

        @Override
        public void onEventMainThread(Event event) {
            record(event);
        }

        @Override
        public void onEventBackgroundThread(Event event) {
            record(event);
        }

        @Override
        public void onEventPostThread(Event event) {
            record(event);
        }

        @Override
        public void onEventAsync(Event event) {
            record(event);
        }
    }

    @Test
    public void postThreadDeliversInlineAndQueuesNestedPostsAfterTheCurrentOne() {
        EventSource source = new EventSource("test.order");
        Recorder first = new Recorder(3);
        Recorder second = new Recorder(3);
        first.nested = source;
        EventCenter.DEFAULT.register(first, source, ThreadMode.PostThread, 1, 2, 3);
        EventCenter.DEFAULT.register(second, source, ThreadMode.PostThread, 1, 2, 3);

        EventCenter.DEFAULT.post(source, 1, EventPriority.NORMAL);
        EventCenter.DEFAULT.post(source, 2, EventPriority.NORMAL);

        assertEquals("[1, 3, 2]", first.whats.toString());
        assertEquals("[1, 3, 2]", second.whats.toString());
        assertSame(Thread.currentThread(), first.threads.get(0));
    }

    @Test
    public void mainThreadSubscriberGetsBackgroundPostsOnTheMainLooperInOrder() throws Exception {
        final EventSource source = new EventSource("test.main");
        Recorder recorder = new Recorder(2);
        EventCenter.DEFAULT.register(recorder, source, ThreadMode.MainThread, 1, 2);

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventCenter.DEFAULT.post(source, 1, EventPriority.NORMAL);
                EventCenter.DEFAULT.post(source, 2, EventPriority.NORMAL);
            }
        });
        poster.start();
        poster.join();
        assertTrue(recorder.whats.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[1, 2]", recorder.whats.toString());
        assertSame(Looper.getMainLooper().getThread(), recorder.threads.get(1));
    }

    @Test
    public void backgroundSubscriberGetsMainThreadPostsOffTheMainThread() throws Exception {
        EventSource source = new EventSource("test.background");
        Recorder recorder = new Recorder(2);
        EventCenter.DEFAULT.register(recorder, source, ThreadMode.BackgroundThread, 5, 6);

        EventCenter.DEFAULT.post(source, 5, EventPriority.NORMAL);
        EventCenter.DEFAULT.post(source, 6, EventPriority.NORMAL);

        assertTrue(recorder.latch.await(5, TimeUnit.SECONDS));
        assertEquals("[5, 6]", recorder.whats.toString());
        assertTrue(recorder.threads.get(0) != Looper.getMainLooper().getThread());
    }
}
