/*
 * Routes events, keyed by source name and event number, to registered observers. register stores a
 * Subscription per event number under an EventSource key while holding the write lock. postEvent
 * pushes events onto a per-thread queue and, unless the thread is already posting, drains it, so
 * an event posted from inside a callback is dispatched after the current one rather than nested.
 * dispatch snapshots filters and subscriptions under the read lock, stops if a filter claims the
 * event, and dispatchByMode either invokes each subscriber directly or hands it to a poster, which
 * later calls deliverPending.
 */
package com.tencent.component.utils.event;

import com.tencent.component.utils.Logger;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.component.utils.collect.SparseMultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 事件中心
 * EventCenter
 *
 */
public class EventCenter
{
    /** 默认的EventCenter对象 */
    public static final EventCenter DEFAULT = new EventCenter();

    /** 事件的监听器 */
    private EventHook hook;

    /** 锁 */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /** 事件注册表 */
    private ConcurrentHashMap<EventSource, SparseMultiMap<Subscription>> subscriptions = new ConcurrentHashMap<EventSource, SparseMultiMap<Subscription>>();

    /** 事件过滤器 */
    private List<EventFilter> filters = Collections.synchronizedList(new ArrayList<EventFilter>());

    /** 事件队列 */
    private final ThreadLocal<List<Object>> pendingQueue;

    /** 事件的状态 */
    private final ThreadLocal<PostingState> postingState;

    /** 主线程的事件发送器 */
    private final MainThreadPoster mainPoster;

    /** 子线程的事件发送器 */
    private final BackgroundPoster backgroundPoster;

    /** 异步的事件发送器 */
    private final AsyncPoster asyncPoster;

    /**
     * Private, so DEFAULT is the only instance this class creates; the main poster yields after 10
     * ms of delivery per message.
     */
    private EventCenter()
    {
        pendingQueue = new EventQueueLocal(this);
        postingState = new PostingStateLocal(this);

        mainPoster = new MainThreadPoster(this, Looper.getMainLooper(), 10);
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);
    }

    /**
     * 注册事件
     * <p>注意</p>
     *      本方法不是将整个observer对象进行注册，而是将该对象的onNotify方法注册为接收eventSource和whats中所有事件的回调函数<br>
     * @param observer EventObserver若不是全局使用,请使用弱引用,否则容易出现内存泄露
     * @param eventSrc 事件来源
     * @param mode 事件执行的线程环境
     * @param whats 注册的多个事件类型
     */
    public void register(EventObserver observer, String eventSrc, ThreadMode mode, int... whats)
    {
        // Wraps the name in a sender-less EventSource; since equality uses only the name, this
        // reaches the same table entry as any other source with that name.
        register(observer, new EventSource(eventSrc), mode, whats);
    }

    /**
     * 注册事件
     * <p>注意</p>
     * <pre>
     *      本方法不是将整个observer对象进行注册，而是将该对象的onNotify方法注册为接收eventSource和whats中所有事件的回调函数
     *  </pre>
     * @param observer  EventObserver若不是全局使用,请使用弱引用,否则容易出现内存泄露
     * @param eventSource 事件来源
     * @param mode 事件执行的线程环境
     * @param whats 注册的多个事件类型
     */
    public void register(EventObserver observer, EventSource eventSource, ThreadMode mode, int... whats)
    {
        // A null method name makes registerInternal fall back to onNotify.
        registerInternal(observer, null, eventSource, mode, whats);
    }

    /**
     * 注册事件
     * @param observingObject 接收对象
     * @param observingMethod 接收方法
     * @param eventSource 事件来源
     * @param mode 事件的线程环境
     * @param whats 注册的事件列表
     */
    private void registerInternal(Object observingObject, String observingMethod, EventSource eventSource, ThreadMode mode, int... whats)
    {
        if (observingObject == null)
        {
            throw new NullPointerException("observingObject must not be null!");
        }
        if (eventSource == null || TextUtils.isEmpty(eventSource.getName()))
        {
            throw new NullPointerException("you must specified eventSource!");
        }
        // A null varargs array registers nothing; an empty one adds no subscription but still
        // creates the source's map below.
        if (whats == null)
        {
            return;
        }
        if (observingMethod == null)
        {
            observingMethod = "onNotify";
        }

        Lock wLock = lock.writeLock();

        try
        {
            wLock.lock();

            // One Subscription is shared by every number in whats, and it records the registering
            // source's sender.
            Subscription subscription = new Subscription(observingObject, eventSource.getSender(), observingMethod, mode);
            SparseMultiMap<Subscription> subscriptionMap = null;
            // The get and put run under the write lock, so two registrations for a new source
            // cannot each create a map and lose one.
            subscriptionMap = subscriptions.get(eventSource);
            if (subscriptionMap == null)
            {
                subscriptionMap = new SparseMultiMap<Subscription>();
                subscriptions.put(eventSource, subscriptionMap);
            }

            for (int what : whats)
            {
                // SparseMultiMap.add replaces an equal subscription already listed for that
                // number, so whether duplicates pile up depends on Subscription.equals.
                subscriptionMap.add(what, subscription);
            }

        }
        finally
        {
            wLock.unlock();
        }
    }

    /**
     * 执行发送事件
     * @param eventSource 事件来源
     * @param what 事件类型
     * @param rank 事件优先级
     * @param params 事件参数
     */
    public void post(EventSource eventSource, int what, EventPriority rank, Object params)
    {
        // A null rank becomes NORMAL.
        postEvent(Event.obtain(what, eventSource, params, rank == null ? EventPriority.NORMAL : rank));
    }

    /**
     * 快照事件过滤器
     * @return 事件过滤器的快照
     */
    private ArrayList<EventFilter> snapshotFilters()
    {
        // Copies the filter list and skips null entries, so filters can run after the read lock is
        // released.
        ArrayList<EventFilter> filterList = new ArrayList<EventFilter>();
        for (EventFilter filter : filters)
        {
            if (filter != null)
            {
                filterList.add(filter);
            }
        }
        return filterList;
    }

    /**
     * 查询订阅事件
     * @param event 事件
     * @return 事件订阅者
     */
    private Collection<Subscription> findSubscriptions(Event event)
    {
        EventSource eventSource = event.source;
        SparseMultiMap<Subscription> subscriptionMap = subscriptions.get(eventSource);
        if (subscriptionMap != null)
        {
            List<Subscription> subscriptionList = subscriptionMap.getList(event.what);
            if (subscriptionList != null)
            {
                // Returns a copy so registrations made after the read lock is released do not
                // affect the loop in dispatch; null means no subscribers.
                return new ArrayList<Subscription>(subscriptionList);
            }
        }

        return null;
    }

    /**
     * 发送事件
     * @param event 事件
     */
    public void postEvent(Event event)
    {
        if (event == null)
        {
            throw new NullPointerException("Event cannot be null");
        }
        EventSource eventSource = event.source;
        if (eventSource == null || TextUtils.isEmpty(eventSource.getName()))
        {
            throw new NullPointerException("EventSource cannot be null");
        }

        // Each thread has its own queue and posting flag through the ThreadLocal subclasses.
        List<Object> eventQueue = pendingQueue.get();
        eventQueue.add(event);

        PostingState postingState = this.postingState.get();
        // If this thread is already inside the loop below, for example because an observer posts
        // from its callback, the event only waits in the queue and the outer loop dispatches it
        // after the current event.
        if (!postingState.isPosting)
        {
            // Looper.myLooper() returns null on a thread without a looper, so such threads count
            // as background.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            postingState.isPosting = true;
            try
            {
                while (!eventQueue.isEmpty())
                {
                    // remove(0) takes the oldest event first. Example: if A's first subscriber
                    // posts B, A's remaining subscribers still run before B.
                    dispatch((Event) eventQueue.remove(0), isMainThread);
                }
            }
            finally
            {
                // Reset in finally so an exception from a callback leaves the thread able to post
                // again; events still queued stay in the list and run on this thread's next post.
                postingState.isPosting = false;
            }
        }
    }

    /**
     * 开始分发事件。
     * <pre>
     *      1、过滤器有一个过滤掉则不发送
     *      2、相应的observer 观察的event what符合
     *  </pre>
     * @param event 事件
     * @param isMainThread 当前是否在主线程
     */
    private void dispatch(Event event, boolean isMainThread)
    {
        final Lock rLock = lock.readLock();
        ArrayList<EventFilter> filterList;
        Collection<Subscription> subscribersList;
        try
        {
            rLock.lock();

            filterList = snapshotFilters();
            subscribersList = findSubscriptions(event);
        }
        finally
        {
            rLock.unlock();
        }
        // The first filter returning true drops the event for every subscriber.
        if (filterList != null)
        {
            for (EventFilter filter : filterList)
            {
                if (filter != null && filter.filter(event))
                {
                    return;
                }
            }
        }

        if (subscribersList == null)
        {
            return;
        }

        for (Subscription subscriber : subscribersList)
        {
            dispatchByMode(subscriber, event, isMainThread);
        }

    }

    /**
     * 根据线程环境来分发事件
     * @param subscription 事件订阅者
     * @param event 事件
     * @param isMainThread 当前是否在主线程
     */
    private void dispatchByMode(Subscription subscription, Event event, boolean isMainThread)
    {
        switch (subscription.mode)
        {
        case PostThread:
            invokeSubscriber(subscription, event);
            break;
        // MainThread runs inline when already on the main thread and otherwise goes through the
        // main poster's handler.
        case MainThread:
            if (isMainThread)
            {
                invokeSubscriber(subscription, event);
            }
            else
            {
                mainPoster.enqueue(subscription, event);
            }
            break;
        // BackgroundThread runs inline on any non-main thread, pool threads included, and uses the
        // background poster only to leave the main thread.
        case BackgroundThread:
            if (isMainThread)
            {
                backgroundPoster.enqueue(subscription, event);
            }
            else
            {
                invokeSubscriber(subscription, event);
            }
            break;
        // Async always goes to the pool, even when posted from a background thread.
        case Async:
            asyncPoster.enqueue(subscription, event);
            break;
        default:
            throw new IllegalStateException("Unknown thread mode: " + subscription.mode);
        }
    }

    /**
     * 分发待决事件
     * @param pendingPost 待决事件
     */
    void deliverPending(PendingPost pendingPost)
    {
        Event event = (Event) pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        // Both fields are read into locals before the post is given to PendingPost.release, so the
        // callback no longer depends on it.
        PendingPost.release(pendingPost);
        invokeSubscriber(subscription, event);
    }

    /**
     * 调用订阅者的回调函数
     * @param subscription 订阅者
     * @param event 事件
     */
    void invokeSubscriber(Subscription subscription, Event event)
    {
        // Reads the hook field once so the before and after calls use the same hook.
        EventHook hook = this.hook;
        // Identity comparison that only logs when an observer receives an event whose source
        // sender is itself; the event is still delivered.
        if (subscription.getObserver() == event.source.getSender())
        {
            Logger.e("EventCenter", "EventCenter Warning>>>>Observer(" + subscription.getObserver() + ") == Sender("
                    + event.source.getSender() + " EventName:" + event.source.getName() + " EventId:" + event.what + ")");
        }
        if (hook != null)
        {
            hook.beforeEvent(subscription.getObserver(), event);
        }

        // If invoke throws, afterEvent is skipped.
        subscription.invoke(event);

        if (hook != null)
        {
            hook.afterEvent(subscription.getObserver(), event);
        }
    }

    /**
     * 发送不带参数的事件
     * @param es 事件来源
     * @param what 事件类型
     * @param rank 事件优先级
     */
    public void post(EventSource es, int what, EventPriority rank)
    {
        // Posts with null params; a null rank still becomes NORMAL.
        post(es, what, rank, null);
    }

}
