package com.raldaro.toad.event.broker;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.util.logging.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * EventBroker - implementation of observer pattern.
 *
 * This event brocker performs two type of dispatches:
 * 1. Synchronous dispatch:
 *      Every event that is received goes into queue,
 *      and dispatcher transfers it one by one to all
 *      listeners. This way it is guaranteed that
 *      listeners get different event only after all
 *      listeners "digest" first event.
 *
 * 2. Asynchronous execution:
 *      This one posts event and returns immediately.
 *      This way, there is not guaranty that event
 *      will be dispatched before next event in queue.
 *
 */
@Creatable @Singleton
public class EventBroker {
    /**
     * Both static helpers route through the shared instance, so subscribers registered on another
     * EventBroker object never see these events.
     */
    public static void sendEvent(IEvent e) { getInstance().send(e); }
    public static void postEvent(IEvent e) { getInstance().post(e); }

    private static final ExecutorService pool = Executors.newCachedThreadPool();


    /**
     * Building the instance during class initialization starts its dispatch thread as soon as the
     * class is first used.
     */
    private static EventBroker instance = new EventBroker();
    public static EventBroker getInstance() { return instance; }

    /**
     * Field initializers run before this body, so the queue and the thread already exist when the
     * thread is started.
     */
    public EventBroker() {
        serviceThread.start();
    }
    
    /**
     * Keys are exact event classes; an event reaches only subscribers of its own runtime class,
     * not those of its supertypes or interfaces.
     */
    private final Map<Class<? extends IEvent>, List<ISubscriber>> subs = new ConcurrentHashMap<>();

    private final BlockingQueue<IEvent> synchronousEvents = new LinkedBlockingDeque<>();


    /**
     * A single thread drains the queue, so sent events reach subscribers one at a time in the
     * order they were queued.
     */
    private final Thread serviceThread = new Thread("EventBroker synchronous events dispatch thread") {
        @Override
        public void run() {
            while (!currentThread().isInterrupted()) {
                try {
                    IEvent e = synchronousEvents.take();
                    dispatch(e);
                } catch (InterruptedException ex) {
                    // Restoring the interrupt flag makes the loop condition false, which ends the
                    // thread.
                    currentThread().interrupt();
                } catch (Exception ex) {
                    // Any other failure is logged, and the loop continues with the next event.
                    Logger.getLogger(getClass()).error(ex);
                }
            }
        }
    };

    public void send(IEvent e) {
        try {
            synchronousEvents.put(e);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The list copies itself on each write, so dispatch can iterate it while subscribers are being
     * added or removed.
     */
    public void subscribe(Class<? extends IEvent> eventClass, ISubscriber visitor) {
        if(!subs.containsKey(eventClass)) {
            subs.putIfAbsent(eventClass, new CopyOnWriteArrayList<>());
        }

        subs.get(eventClass).add(visitor);
    }

    public void unsubscribe(Class<? extends IEvent> eventClass, ISubscriber visitor) {
        // The subscriber is closed before it is removed, so an event dispatched in between may
        // still be handed to a closed subscriber.
        visitor.close();
        subs.get(eventClass).remove(visitor);
    }

    /**
     * Each posted event runs on a pooled thread, so posted events have no ordering among
     * themselves or with sent events.
     */
    public void post(IEvent e) {
        pool.execute(() -> {
            try {
                dispatch(e);
            } catch (Exception ex) {
                Logger.getLogger(getClass()).error(ex);
            }
        });
    }

    private void dispatch(IEvent e) {
        if(!subs.containsKey(e.getClass())) return;

        for (ISubscriber sub : subs.get(e.getClass())) {
            sub.dispatch(e);
        }
    }

}
