package com.raldaro.toad.reactive;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.broker.SynchronousDispatcher;
import com.raldaro.toad.event.specific.reactive.IReactiveEvent;
import com.raldaro.toad.event.specific.reactive.ReactiveEvent;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.UsageDataPreferences;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage data service of the Product Improvement Program. It takes the reactive events posted on
 * the event broker; those that come before the initialization events are queued (before sign-in
 * the participation is not settled) are held back, later ones are recorded at once. Events are
 * recorded only while the user takes part, otherwise they are dropped. No usage data service is
 * linked into this build, so recording writes the event to the log.
 */
public final class ReactiveService {

    /**
     * Holder idiom: the instance, and with it the broker subscription, is made on the first
     * getInstance call, once, by class initialization.
     */
    private static final class LazyHolder {
        private static final ReactiveService INSTANCE = new ReactiveService();
    }

    private final List<IReactiveEvent> heldBack = new ArrayList<>();
    /**
     * Volatile because accept and queueInitializationEvents read it outside the lock while
     * updateParticipation may write it.
     */
    private volatile boolean participating;
    /**
     * Read and written only under the lock of heldBack.
     */
    private boolean initialized;

    private ReactiveService() {
        updateParticipation();
        EventBroker.getInstance().subscribe(ReactiveEvent.class, new SynchronousDispatcher(this::accept));
    }

    public static ReactiveService getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Reads the participation choice again, e.g. after the preference page was closed.
     */
    public void updateParticipation() {
        participating = UsageDataPreferences.getInstance().getOptedInStatus();
    }

    public boolean isFirstStart() {
        return EdgePreferences.getInstance().isFirstStart();
    }

    /**
     * Ends the holding back: the events held so far are recorded if the user takes part and
     * dropped otherwise.
     */
    public void queueInitializationEvents() {
        List<IReactiveEvent> events;
        // Setting the flag under the same lock as the check in accept means each event is either
        // held and taken here or recorded directly; none falls between the two.
        synchronized (heldBack) {
            initialized = true;
            events = new ArrayList<>(heldBack);
            heldBack.clear();
        }
        // Recorded outside the lock, so events posted meanwhile are not kept waiting; held events
        // are dropped when the user does not take part.
        if (participating) {
            events.forEach(this::record);
        }
    }

    private void accept(IEvent event) {
        synchronized (heldBack) {
            if (!initialized) {
                heldBack.add((IReactiveEvent) event);
                return;
            }
        }
        // Participation is read when the event arrives, so events arriving after an opt-out are
        // dropped.
        if (participating) {
            record((IReactiveEvent) event);
        }
    }

    private void record(IReactiveEvent event) {
        Logger.getLogger(getClass()).debug("Usage event " + event.getEventType() + " " + event.getEventText() + " " + event.getOptionalValues());
    }
}
