package com.tencent.oscar.utils.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.oscar.base.app.App;
import com.tencent.oscar.utils.event.message.user.PersonalPageEvent;
import com.tencent.oscar.utils.eventbus.events.feed.FeedDingEvent;
import com.tencent.oscar.utils.executor.ThreadPoolManager;
import com.tencent.oscar.utils.request.event.PersonalPageResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Events posted on the app's buses reach the subscribers registered there, on the thread their
 * method name asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EventBusDeliveryTest {

    public static class FeedScreen {
        final List<FeedDingEvent> received = Collections.synchronizedList(new ArrayList<FeedDingEvent>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());

        public void onEventMainThread(FeedDingEvent event) {
            received.add(event);
            threads.add(Thread.currentThread());
        }
    }

    public static class ProfileScreen {
        final List<PersonalPageResponse> received = new ArrayList<>();

        public void onEventMainThread(PersonalPageResponse event) {
            received.add(event);
        }
    }

    public static class Worker {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile Thread thread;

        public void onEventAsync(FeedDingEvent event) {
            thread = Thread.currentThread();
            latch.countDown();
        }
    }

    private final List<Object> registered = new ArrayList<>();

    @After
    public void unregisterAll() {
        for (Object subscriber : registered) {
            ThreadPoolManager.getDefaultEventBus().unregister(subscriber);
        }
    }

    private void register(Object subscriber) {
        EventBusHolder.getMainBus().register(subscriber);
        registered.add(subscriber);
    }

    @Test
    public void mainThreadSubscriberGetsEventPostedFromAnotherThread() throws Exception {
        FeedScreen screen = new FeedScreen();
        register(screen);
        FeedDingEvent event = new FeedDingEvent(7L, true, "feed-1", null);

        Thread poster = new Thread(() -> EventBusManager.getEventBus().post(event));
        poster.start();
        poster.join();
        assertTrue("delivered only once the main looper runs", screen.received.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.received.size());
        assertSame(event, screen.received.get(0));
        assertSame(Looper.getMainLooper().getThread(), screen.threads.get(0));
        assertEquals("feed-1", screen.received.get(0).id);
        assertEquals(7L, screen.received.get(0).requestId);
    }

    @Test
    public void subclassEventReachesSubscriberOfItsSuperType() {
        ProfileScreen screen = new ProfileScreen();
        register(screen);

        ThreadPoolManager.getDefaultEventBus().post(new PersonalPageEvent(3L, false, null, -1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, screen.received.size());
        assertEquals(3L, screen.received.get(0).requestId);
        assertEquals(-1, ((PersonalPageEvent) screen.received.get(0)).errorCode);
    }

    @Test
    public void asyncSubscriberRunsOnThePool() throws Exception {
        Worker worker = new Worker();
        register(worker);

        ThreadPoolManager.getDefaultEventBus().post(new FeedDingEvent(1L, true, "f", null));

        assertTrue(worker.latch.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), worker.thread);
        assertTrue(worker.thread.getName().startsWith("EventBus"));
    }

    @Test
    public void unregisteredAndOtherBusSubscribersGetNothing() {
        FeedScreen gone = new FeedScreen();
        register(gone);
        ThreadPoolManager.getDefaultEventBus().unregister(gone);
        registered.remove(gone);
        FeedScreen elsewhere = new FeedScreen();
        EventBusHolder.getTertiaryBus().register(elsewhere);
        try {
            EventBusHolder.getMainBus().post(new FeedDingEvent(2L, true, "f", null));
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(gone.received.isEmpty());
            assertTrue(elsewhere.received.isEmpty());
        } finally {
            EventBusHolder.getTertiaryBus().unregister(elsewhere);
        }
    }

    @Test
    public void stickyDataIsHandedToTheNextScreen() {
        ThreadPoolManager.getSecondaryEventBus().postSticky("page data");

        assertEquals("page data", EventBusHolder.getSecondaryBus().getStickyEvent(String.class));
    }
}
